/*
 * Item click listener whose click does nothing; the dialog passed to the constructor is not kept.
 */
package com.jalnelin.player.cast.view;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {

  EmptyItemClickListener(CastPromptDialog castPromptDialog) {
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

  }
}
