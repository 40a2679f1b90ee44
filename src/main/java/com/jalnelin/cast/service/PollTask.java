/*
 * Runnable posted by schedulePoll. It refreshes every component, then calls schedulePoll again, so
 * polling repeats until the handler's callbacks are cleared.
 */
package com.jalnelin.cast.service;

class PollTask implements Runnable {

    final CastService service;

    PollTask(CastService service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (ServiceComponent component : this.service.components) {
            component.refresh();
        }
        this.service.schedulePoll();
    }

}
