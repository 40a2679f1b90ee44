/*
 * Self-rescheduling retry loop for the player view's error state. While an error is pending and
 * the error bar is still in the layout, each run counts an attempt, logs it and re-posts itself on
 * the view's handler with a growing delay. It stops once the retry policy is disabled or 20
 * attempts are reached.
 */
package com.jalnelin.player.controls;

import com.jalnelin.player.R;
import app.core.util.AppLog;

class ErrorRetryTask implements Runnable {
    final String errorSource;
    final PlayerView view;
    final TouchListener retryPolicy;
    public int retryCount;

    ErrorRetryTask(PlayerView view, String errorSource, TouchListener listener) {
        this.view = view;
        this.errorSource = errorSource;
        this.retryPolicy = listener;
        retryCount = 0;
    }

    @Override
    public void run() {
        if (!view.errorPending) {return;}

        // Every pending callback and message on the handler is cleared first, so only the post
        // made below stays queued.
        view.handler.removeCallbacksAndMessages(null);
        // An IllegalStateException from the lookup or the post is swallowed, which ends the chain.
        try {
            if (view.rootView == null || view.rootView.findViewById(R.id.vtn_error_bar) == null) {
                return;
            }
            retryCount++;
            AppLog.info(view.tag, "onErrorBackoff(" + retryCount + ") fired for: " + errorSource);

            // The check comes after the increment, so the run that counts 20 logs and then stops
            // without posting.
            if (!retryPolicy.isEnabled() || retryCount >= 20) {
                return;
            }

            // wait longer after each failure, up to 30 seconds
            int backoff = 3000 * Math.max(1, Math.min(10, retryCount));

            // Example: retryCount 1 waits 3000 ms, 4 waits 12000 ms, and 10 through 19 each wait
            // 30000 ms.
            view.handler.postDelayed(this, backoff);
        } catch(IllegalStateException exception) {
        }
    }

}
