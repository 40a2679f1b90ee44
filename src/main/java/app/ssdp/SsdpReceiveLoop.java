/*
 * Blocks on the client's socket in an endless loop. Search responses go to the location handler,
 * notifications go to the notification handler, and any other packet is dropped.
 */
package app.ssdp;

import app.ssdp.net.SsdpNotification;
import app.ssdp.net.SsdpSearchResponse;
import app.core.util.AppLog;

import java.io.IOException;
import java.net.DatagramPacket;

class SsdpReceiveLoop implements Runnable {

    final SsdpClient client;

    SsdpReceiveLoop(SsdpClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // This needs a non-null socket, and the start task launches the loop only after
                // the socket opened.
                DatagramPacket packet = client.socket.receive();

                if (SsdpSearchResponse.matches(packet))
                    client.handleLocationPacket(packet);
                else if (SsdpNotification.matches(packet))
                    client.handleNotification(packet);
            } catch (IOException e) {
                // An I/O error is logged and the loop goes on receiving, so it never returns.
                AppLog.error(client.tag, e.getLocalizedMessage());
            }
        }
    }

}
