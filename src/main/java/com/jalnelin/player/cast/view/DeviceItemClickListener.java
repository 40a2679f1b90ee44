/*
 * Device list click handler: it connects the cast manager to the tapped device, redraws the device
 * list and switches the dialog to the action tab.
 */
package com.jalnelin.player.cast.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalnelin.cast.CastDevice;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

  final CastPromptDialog dialog;

  DeviceItemClickListener(CastPromptDialog castPromptDialog) {
    this.dialog = castPromptDialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes castDevices directly, so that list must be in adapter order; null entries
    // are ignored.
    CastDevice device = dialog.castDevices.get(position);
    if (device != null) {
      dialog.castManager.connectToDevice(device);
      dialog.deviceAdapter.notifyDataSetChanged();
      dialog.showActionTab();
    }
  }
}
