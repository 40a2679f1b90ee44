package app.ssdp.net;

import java.net.DatagramPacket;

/**
 * The unicast answer to an M-SEARCH.
 */
public class SsdpSearchResponse {

    public static boolean matches(DatagramPacket packet) {
        return SsdpHeaders.lines(packet)[0].startsWith("HTTP/1.1 200");
    }

}
