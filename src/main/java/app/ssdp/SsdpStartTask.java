/*
 * Opens the SSDP socket in the background, then back on the UI thread starts the receive loop and
 * the search.
 */
package app.ssdp;

import android.os.AsyncTask;

import app.ssdp.net.SsdpSocket;

import app.core.util.AppLog;

import java.io.IOException;

class SsdpStartTask extends AsyncTask<Void, Void, Void> {

    final SsdpClient client;

    SsdpStartTask(SsdpClient client) {
        this.client = client;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            // If this fails, the socket stays null, and both later steps check for that.
            client.socket = new SsdpSocket();
        } catch (IOException e) {
            AppLog.error(client.tag, e.getLocalizedMessage());
        }

        return null;

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The receive loop and the search need a socket; start sends nothing without one.
        if (client.socket != null)
            new Thread(client.receiveRunnable).start();

        client.start();

    }

}
