/*
 * Global-layout listener that only logs a vtnUpdateLayout event on each layout pass; it keeps no
 * reference to the view it is given.
 */
package com.jalnelin.player.view;

import android.view.ViewTreeObserver;

import app.core.util.AppLog;

class VtnVideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		
		VtnVideoLayoutListener(VtnVideoView vtnVideoView) {
		}
		
		@Override
	    public void onGlobalLayout() {
	    	AppLog.logEvent("vtnUpdateLayout");
	    }
	}
