/*
 * Touch listener for a playlist row's remove control. It passes the row's item to the adapter's
 * onRemove when a press begins.
 */
package com.jalnelin.player.adapter;

import android.view.MotionEvent;
import android.view.View;

class RemoveTouchListener implements View.OnTouchListener {
        final PlaylistAdapter adapter;
        final int position;

        RemoveTouchListener(PlaylistAdapter adapter, int pos) {
            this.adapter = adapter;
            position = pos;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on the down event only, so one gesture calls onRemove once.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PlaylistItem item = this.adapter.getItem(position);
                adapter.onRemove(item);
            }
            // Returning false leaves the touch unconsumed.
            return false;
        }
    }
