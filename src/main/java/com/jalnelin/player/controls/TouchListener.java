/*
 * Retry action contract: an enabled check plus a touch handler for a view.
 */
package com.jalnelin.player.controls;

import android.view.MotionEvent;
import android.view.View;

interface TouchListener {
    public boolean isEnabled();
    public boolean onTouch(View view, MotionEvent event);
}
