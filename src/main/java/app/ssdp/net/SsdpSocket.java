package app.ssdp.net;

import app.network.NetworkInterfaceFinder;
import app.core.util.AppLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;

public class SsdpSocket {

    private String tag = SsdpSocket.class.getSimpleName();

    MulticastSocket socket;
    SocketAddress address;
    NetworkInterface networkInterface;

    public SsdpSocket() throws IOException {

        InetAddress localHost = InetAddress.getLocalHost();

        // Standard SSDP multicast group and port, used both for sending searches and for
        // listening. The system property jalnelin.ssdp.address (host:port) sends the searches
        // elsewhere, e.g. to a renderer on this machine.
        String[] target = System.getProperty("jalnelin.ssdp.address", "239.255.255.250:1900").split(":");
        address = new InetSocketAddress(target[0], Integer.parseInt(target[1]));
        boolean multicast = ((InetSocketAddress) address).getAddress().isMulticastAddress();

        networkInterface = NetworkInterfaceFinder.find();

        // Falls back to the interface bound to the local host address when the finder returns
        // none.
        if (networkInterface == null)
            networkInterface = NetworkInterface.getByInetAddress(localHost);

        // Binding the SSDP port itself lets this socket receive notifications sent to the group.
        // A unicast target joins no group: answers and notices come back to an ephemeral port.
        socket = new MulticastSocket(multicast ? 1900 : 0);
        // True disables loopback, so this host's own searches are not received back.
        socket.setLoopbackMode(true);
        if (multicast)
            socket.joinGroup(address, networkInterface);

    }

    public DatagramPacket receive() throws IOException {

        // Datagrams longer than 1024 bytes are cut to the buffer size.
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        socket.receive(packet);

        return packet;

    }

    public void send(String text) {

        byte[] bytes = text.getBytes();
        DatagramPacket packet = new DatagramPacket(bytes, bytes.length, address);

        try {
            socket.send(packet);
        } catch (SocketException e) {
            AppLog.error(tag, e.getLocalizedMessage());
        } catch (IOException e) {
            AppLog.error(tag, e.getLocalizedMessage());
        }

    }

}
