/*
 * On each global layout, sets the text size of every icon TextView collected by
 * VtnVideoInfoWrapperView. The size, in pixels, is the smaller of the view's width and height, and
 * each size is logged between start and end markers.
 */
package com.jalnelin.player.view;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.core.util.AppLog;

class VtnInfoWrapperLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		
		final VtnVideoInfoWrapperView infoWrapper;
		
		VtnInfoWrapperLayoutListener(VtnVideoInfoWrapperView aInfoWrapper) {
			infoWrapper=aInfoWrapper;
		}
		
		@Override
	    public void onGlobalLayout() {
	    	AppLog.logTagged("JalnelinIcons","========INFO STARTED======");
	    	// A view that has not been laid out yet reports 0x0 and gets text size 0 until a later
	    	// pass.
	    	for( TextView tView:infoWrapper.infoViews) {
		        final int width = tView.getWidth();
		        final int height = tView.getHeight();
		        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(width,height));
		        AppLog.logTagged("JalnelinIcons: " + tView.getTag(), "WxH: " + width + "x" + height);
	    	}
	    	AppLog.logTagged("JalnelinIcons","========INFO ENDED======");
	    }
	}
