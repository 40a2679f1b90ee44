/*
 * Layout listener for one VtnTextViewJalnelinFont. On each pass it sets the text size in pixels to
 * the smaller side of the view, so 48x32 gives 32px, and logs the size under the view's tag.
 */
package com.jalnelin.player.view;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

import app.core.util.AppLog;

class VtnTextFontResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
		
		final VtnTextViewJalnelinFont fontView;
		
		VtnTextFontResizeListener(VtnTextViewJalnelinFont aFontView) {
			fontView=aFontView;
		}
		
		@Override
	    public void onGlobalLayout() {
	        final int width = fontView.viewRef.getWidth();
	        final int height = fontView.viewRef.getHeight();
	        // Icon glyph fills the smaller side of the view
	        fontView.viewRef.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(width,height));
	        AppLog.logTagged("VtnTextViewJalnelinFont: " + fontView.viewRef.getTag(), "WxH: " + width + "x" + height);
	    }
	}
