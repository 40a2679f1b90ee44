/*
 * Runnable posted to the UI thread that resumes the owning live session's content, but skips the
 * resume if a newer ad break has set inAdBreak again before it runs.
 */
package com.jalnelin.player.controls;

class AdBreakEndTask implements Runnable {
    final LivePlayerSession owner;
    AdBreakEndTask(LivePlayerSession owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.inAdBreak) {
            owner.resumeContent();
        }
    }
}
