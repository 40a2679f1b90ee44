/*
 * Binding callback for the cast service. On connect it marks the dialog bound, unwraps the cast
 * manager from the binder and refreshes devices and tabs. On disconnect it only clears the bound
 * flag and leaves castManager in place.
 */
package com.jalnelin.player.cast.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.jalnelin.cast.CastServiceHelper;
import com.jalnelin.cast.VtnCastService;

class CastServiceConnection implements ServiceConnection {

  final CastPromptDialog dialog;

  CastServiceConnection(CastPromptDialog castPromptDialog) {
    this.dialog = castPromptDialog;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    dialog.bound = true;
    // This cast throws ClassCastException if the service hands back any other binder type.
    VtnCastService.CastBinder castBinder = (VtnCastService.CastBinder) service;
    Log.v(dialog.tag, "onServiceConnected");
    // Set before the refresh calls, since the listeners here check castManager before using it.
    dialog.castManager = CastServiceHelper.unwrap(castBinder);
    dialog.refreshDevices();
    dialog.updateTabs();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    dialog.bound = false;
  }

}
