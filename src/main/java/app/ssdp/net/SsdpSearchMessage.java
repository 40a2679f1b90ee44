package app.ssdp.net;

/**
 * An M-SEARCH for the given search target line, e.g. "ST: ssdp:all".
 */
public class SsdpSearchMessage {

    private final String target;

    public SsdpSearchMessage(String target) {
        this.target = target;
    }

    /**
     * The whole datagram.
     */
    @Override
    public String toString() {
        return "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\n" + target + "\r\n\r\n";
    }

}
