package app.network;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Finds the interface SSDP multicast goes out on.
 */
public class NetworkInterfaceFinder {

    /**
     * The first interface that is up, not loopback, supports multicast and has an IPv4 address; null
     * when there is none.
     */
    public static NetworkInterface find() throws SocketException {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            if (ni.isUp() && !ni.isLoopback() && ni.supportsMulticast())
                for (InetAddress address : Collections.list(ni.getInetAddresses()))
                    if (address instanceof Inet4Address)
                        return ni;
        return null;
    }

}
