/*
 * Runnable that calls the controller's pollCastProgress, which posts a fresh poller on each run.
 */
package com.jalnelin.player.cast;

class ProgressPoller implements Runnable{

        final CastPlaybackController owner;

        ProgressPoller(CastPlaybackController controller) {
            this.owner = controller;
        }

        @Override
        public void run() {
            this.owner.pollCastProgress();
        }
    }
