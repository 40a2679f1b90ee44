package app.ssdp.net;

import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;

/**
 * Reads the HTTP-style lines of an SSDP datagram.
 */
public class SsdpHeaders {

    /**
     * The datagram's lines; its buffer is valid only up to the packet length.
     */
    static String[] lines(DatagramPacket packet) {
        return new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8).split("\r?\n");
    }

    /**
     * The value of the named header (names are case-insensitive), or null when it is absent.
     */
    public static String getHeader(DatagramPacket packet, String name) {
        for (String line : lines(packet)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name))
                return line.substring(colon + 1).trim();
        }
        return null;
    }

}
