/*
 * Global-layout listener that holds a VtnVideoContainerView at 16:9 by setting its height from its
 * current width on each layout pass. It reads and writes the container's lastWidth and lastHeight
 * fields.
 */
package com.jalnelin.player.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.core.util.AppLog;

class VtnContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		
		final VtnVideoContainerView container;
		
		VtnContainerLayoutListener(VtnVideoContainerView aContainer) {
			container=aContainer;
		}
		
		@Override
	    public void onGlobalLayout() {
	        final ViewGroup.LayoutParams params = container.containerView.getLayoutParams();            
	        // Keep the container at a 16:9 aspect ratio
	        params.height = container.containerView.getWidth()*9/16;
	        // Returns early when nothing changed, because setLayoutParams requests another layout,
	        // which would fire this callback again without end. For example, width 1080 gives
	        // 1080*9/16 = 607 by integer division; the next pass computes 607 again and stops
	        // here.
	        if( (container.lastHeight==params.height) && (container.lastWidth==params.width) ) return;
	        container.lastHeight = params.height;
	        container.lastWidth = params.width;
	        container.containerView.setLayoutParams(params);            
	        AppLog.log("VtnVideoContainerView: " + params.width + "x" + params.height + ", " + container.containerView.getWidth() + "x" + container.containerView.getHeight());
	    }
}
