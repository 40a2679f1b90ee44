package app.ssdp.net;

import app.core.util.AppLog;

import java.net.DatagramPacket;

/**
 * A NOTIFY datagram; its NTS header tells an alive notice from a bye-bye.
 */
public class SsdpNotification {

    private static final String tag = SsdpNotification.class.getSimpleName();

    public static boolean matches(DatagramPacket packet) {
        return SsdpHeaders.lines(packet)[0].regionMatches(true, 0, "NOTIFY ", 0, 7);
    }

    public static boolean isAlive(DatagramPacket packet) {
        return "ssdp:alive".equalsIgnoreCase(SsdpHeaders.getHeader(packet, "NTS"));
    }

    public static boolean isByeBye(DatagramPacket packet) {
        return "ssdp:byebye".equalsIgnoreCase(SsdpHeaders.getHeader(packet, "NTS"));
    }

    /**
     * Logs any other notification (e.g. ssdp:update), which changes nothing here.
     */
    public static void inspect(DatagramPacket packet) {
        AppLog.trace(tag, SsdpHeaders.getHeader(packet, "NTS") + " " + SsdpHeaders.getHeader(packet, "USN"));
    }

}
