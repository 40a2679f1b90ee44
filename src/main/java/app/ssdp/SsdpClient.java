package app.ssdp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.ssdp.device.MediaDevice;
import app.ssdp.net.SsdpHeaders;
import app.ssdp.net.SsdpNotification;
import app.ssdp.net.SsdpSearchMessage;
import app.ssdp.net.SsdpSocket;

import app.core.util.AppLog;

import java.net.DatagramPacket;
import java.util.HashMap;
import java.util.Map;

public class SsdpClient {


    String tag = SsdpClient.class.getSimpleName();

    final Context context;
    SsdpSocket socket;
    SsdpListener listener;

    /**
     * Locations seen so far, guarded by its own lock because the receive thread updates it.
     */
    private Map<String, String> discoveredLocations = new HashMap<String, String>();
    Map<String, MediaDevice> devices = new HashMap<String, MediaDevice>();
    /**
     * Location by device UUID (the USN before "::"), since a bye-bye carries no LOCATION. Used on
     * the receive thread only.
     */
    private final Map<String, String> uuidLocations = new HashMap<String, String>();
    Runnable receiveRunnable = new SsdpReceiveLoop(this);

    /**
     * Device loading and the listener calls run on a thread of their own: Android allows no
     * network access on the main thread.
     */
    Handler handler;

    public SsdpClient(Context context) {
        // The application context keeps this client from holding an activity alive.
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread(tag);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private void rememberLocation(String location) {

        // A repeated alive notice or search response is ignored, so each location loads once until
        // forgotten.
        synchronized (this.discoveredLocations) {

            if (this.discoveredLocations.containsKey(location)) {
                return;
            }

            this.discoveredLocations.put(location, location);
            handler.post(new SsdpLocationTask(this, location));

        }
    }

    /**
     * The packet's LOCATION, or for a packet without one the location last seen for its device.
     */
    private String locate(DatagramPacket packet) {
        String location = SsdpHeaders.getHeader(packet, "LOCATION");
        String usn = SsdpHeaders.getHeader(packet, "USN");
        if (usn == null)
            return location;
        String uuid = usn.split("::")[0];
        if (location == null)
            return uuidLocations.get(uuid);
        uuidLocations.put(uuid, location);
        return location;
    }

    void handleNotification(DatagramPacket packet) {

        String mediaDeviceLocation = locate(packet);

        if (SsdpNotification.isAlive(packet))
            rememberLocation(mediaDeviceLocation);
        else if (SsdpNotification.isByeBye(packet))
            forgetLocation(mediaDeviceLocation);
        else
            SsdpNotification.inspect(packet);
    }

    private void forgetLocation(String location) {

        synchronized (this.discoveredLocations) {

            // Unknown locations are ignored; a known one is forgotten even when no device was
            // loaded for it.
            if (this.discoveredLocations.containsKey(location)) {

                // Posted like the load, so it runs after a load still pending for this location.
                handler.post(() -> {
                    MediaDevice mediaDevice = devices.remove(location);

                    if (mediaDevice != null) {
                        AppLog.trace(tag, "Remove " + mediaDevice.getName() + " [" + location + "]");

                        if (listener != null)
                            listener.onDeviceLost(mediaDevice);

                    }
                });

                this.discoveredLocations.remove(location);

            }

        }

    }

    void handleLocationPacket(DatagramPacket packet) {
        String mediaDeviceLocation = locate(packet);
        this.rememberLocation(mediaDeviceLocation);
    }

    final void search(String query) {

        SsdpSearchMessage message;
        int attempt = 1;

        // Sends the search message three times, three seconds apart
        for (message = new SsdpSearchMessage(query); attempt <= 3; ++attempt) {

            socket.send(message.toString());

            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {/* Ignore sleep interrupts */}
        }

    }

    public void start() {
        // Searches on a background thread using the socket opened by startDiscovery, if it opened.
        if (socket != null)
            new SsdpSearchTask(this).execute();
    }

    public void setListener(SsdpListener listener) {
        this.listener = listener;
    }

    public void startDiscovery() {
        // Entry point: opens the socket, starts the receive loop, then sends the searches.
        new SsdpStartTask(this).execute();
    }

}
