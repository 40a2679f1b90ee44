/*
 * Runs the client's blocking search for all SSDP targets off the UI thread. The three sends, each
 * followed by a 3-second sleep, keep it busy for about nine seconds.
 */
package app.ssdp;

import android.os.AsyncTask;

class SsdpSearchTask extends AsyncTask<Void, Void, Void> {

    final SsdpClient client;

    SsdpSearchTask(SsdpClient client) {
        this.client = client;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        client.search("ST: ssdp:all");

        return null;
    }

}
