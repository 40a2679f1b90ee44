/*
 * Touch listener that forwards only ACTION_UP events to the wrapped TouchListener, which decides
 * whether they are consumed.
 */
package com.jalnelin.player.controls;

import android.view.MotionEvent;
import android.view.View;

class DelegatingTouchListener implements View.OnTouchListener {
    final TouchListener delegate;

    DelegatingTouchListener(PlayerView view, TouchListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return delegate.onTouch(view, event);
        }
        // Down, move and cancel events are reported as unconsumed, so the view's own handling
        // still runs for them.
        return false;
    }
}
