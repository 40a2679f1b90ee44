/*
 * Runnable whose run resumes the shared session's playback through resumePlayback.
 */
package com.jalnelin.player.controls;

class ResumeRunnable implements Runnable {
    final BasePlayerSession session;

    ResumeRunnable(BasePlayerSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.resumePlayback();
    }
}
