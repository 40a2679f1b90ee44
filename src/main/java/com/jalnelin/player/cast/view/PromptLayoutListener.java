/*
 * Global layout listener for VtnCastActionPromptView that sizes each icon glyph to fill its
 * TextView. It logs every view's size between start and end markers.
 */
package com.jalnelin.player.cast.view;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.core.util.AppLog;

class PromptLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final VtnCastActionPromptView promptView;

  PromptLayoutListener(VtnCastActionPromptView promptView) {
    this.promptView = promptView;
  }

  @Override
  public void onGlobalLayout() {
    AppLog.verbose("JalnelinIcons", "========CAST PROMPT STARTED======");
    for (TextView iconView : promptView.iconViews) {

      int width = iconView.getWidth();
      int height = iconView.getHeight();
      // The text size in pixels is the smaller side. A 48x32 view gets 32px text, and a view not
      // yet laid out (0x0) gets 0.
      iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          Math.min(width, height));
      AppLog.verbose("JalnelinIcons: " + iconView.getTag(), "WxH: " + width + "x" + height);

    }
    AppLog.verbose("JalnelinIcons", "========CAST PROMPT ENDED======");

  }
}
