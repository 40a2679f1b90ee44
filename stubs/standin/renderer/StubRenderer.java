/*
 * Acts as a UPnP media renderer on loopback only: a daemon thread answers SSDP searches, a JDK
 * HttpServer serves the description, a PNG icon and AVTransport SOAP control, and synchronized
 * fields hold the URI, transport state and position those actions change.
 */
package standin.renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for a UPnP/DLNA media renderer on loopback: answers M-SEARCH on UDP PORT with its
 * LOCATION, serves a device description with an AVTransport service and a PNG icon (a JPEG one is
 * listed too, not served), and keeps the transport state and position that the SOAP actions set
 * (position runs on the clock while PLAYING; the media lasts `length` seconds, then the state is
 * STOPPED). byeBye() sends ssdp:byebye to every address that searched.
 */
public class StubRenderer {
    /** The UDP port searches go to: -Djalnelin.ssdp.address=127.0.0.1:11900 */
    public static final int PORT = 11900;
    public static final String UUID = "uuid:5f1c0d2e-0000-4000-8000-0000000000a1";
    static final String TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private static StubRenderer running;

    public final String base;
    public final String location;
    /** The media length in seconds, as the renderer reports it for any URI. */
    public volatile int length = 300;
    private final DatagramSocket udp;
    private final Set<SocketAddress> searchers = new CopyOnWriteArraySet<>();
    private final List<String> actions = new ArrayList<>();
    private String uri;
    private String state = "NO_MEDIA_PRESENT";
    private long playedMillis;
    private long playingSince;

    private StubRenderer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        location = base + "/description.xml";
        http.createContext("/description.xml", exchange -> reply(exchange, 200, "text/xml", description()));
        http.createContext("/icon.png", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png);
            reply(exchange, 200, "image/png", png.toByteArray());
        });
        http.createContext("/AVTransport/control", this::control);
        http.start();
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread listen = new Thread(this::listen, "stand-in renderer");
        listen.setDaemon(true);
        listen.start();
    }

    /** Starts the renderer once for the process and returns it. */
    public static synchronized StubRenderer start() throws IOException {
        if (running == null) {
            running = new StubRenderer();
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in renderer: SSDP 127.0.0.1:" + PORT + ", " + start().location);
    }

    private void listen() {
        byte[] buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                String text = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
                Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(text);
                if (!text.startsWith("M-SEARCH") || !st.find()) {
                    continue;
                }
                searchers.add(packet.getSocketAddress());
                if (st.group(1).equals("ssdp:all") || st.group(1).equals("upnp:rootdevice") || st.group(1).equals(TYPE)) {
                    // Gives one reply with the device type as ST and USN, sent at once, even for
                    // ssdp:all or upnp:rootdevice; UPnP devices answer with the searched target,
                    // wait a random share of MX first, and also answer searches for their UUID or
                    // service types, which are ignored here.
                    send("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location
                            + "\r\nSERVER: Java/17 UPnP/1.0 StandIn/1.0\r\nST: " + TYPE + "\r\nUSN: " + UUID + "::" + TYPE + "\r\n\r\n",
                            packet.getSocketAddress());
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Tells every searcher so far that this renderer is leaving. */
    public void byeBye() throws IOException {
        for (SocketAddress searcher : searchers) {
            // Sent by unicast to each address that searched, though the HOST header names the
            // multicast group, where UPnP devices send byebye.
            send("NOTIFY * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nNT: " + TYPE + "\r\nNTS: ssdp:byebye\r\nUSN: "
                    + UUID + "::" + TYPE + "\r\n\r\n", searcher);
        }
    }

    private void send(String text, SocketAddress to) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        udp.send(new DatagramPacket(bytes, bytes.length, to));
    }

    private String description() {
        // Lists SCPD and event URLs, but only the description, icon and control paths are served,
        // so the others get the HttpServer's 404.
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>" + TYPE + "</deviceType><friendlyName>Stand-in Renderer</friendlyName>"
                + "<manufacturer>stand-in</manufacturer><modelName>StubRenderer</modelName><UDN>" + UUID + "</UDN>"
                + "<iconList><icon><mimetype>image/png</mimetype><width>48</width><height>48</height><depth>24</depth><url>/icon.png</url></icon>"
                // A second icon whose path is no valid URI as it stands.
                + "<icon><mimetype>image/jpeg</mimetype><width>120</width><height>120</height><depth>24</depth><url>/album art.jpg</url></icon></iconList>"
                + "<serviceList><service><serviceType>" + AV_TRANSPORT + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                + "<SCPDURL>/AVTransport/scpd.xml</SCPDURL><controlURL>/AVTransport/control</controlURL><eventSubURL>/AVTransport/event</eventSubURL></service>"
                + "</serviceList></device></root>";
    }

    /** The actions received so far, by name, oldest first. */
    public synchronized List<String> actions() {
        return new ArrayList<>(actions);
    }

    /** The URI that SetAVTransportURI set last, or null. */
    public synchronized String uri() {
        return uri;
    }

    /** Forgets the actions and the media, as after a restart. */
    public synchronized void reset() {
        actions.clear();
        uri = null;
        state = "NO_MEDIA_PRESENT";
        playedMillis = 0;
    }

    /** Milliseconds played, ending the media (STOPPED) once it reaches the length. */
    private long played() {
        long millis = playedMillis + ("PLAYING".equals(state) ? System.currentTimeMillis() - playingSince : 0);
        if (millis >= length * 1000L) {
            state = "STOPPED";
            playedMillis = millis = 0;
        }
        return millis;
    }

    private void control(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String soapAction = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
        String action = soapAction.substring(soapAction.indexOf('#') + 1);
        String out;
        synchronized (this) {
            actions.add(action);
            long played = played();
            switch (action) {
                case "Stop":
                    state = uri == null ? "NO_MEDIA_PRESENT" : "STOPPED";
                    playedMillis = 0;
                    out = "";
                    break;
                case "SetAVTransportURI":
                    uri = argument(body, "CurrentURI");
                    state = "STOPPED";
                    playedMillis = 0;
                    out = "";
                    break;
                case "Play":
                    if (uri == null) {
                        fault(exchange, 701, "Transition not available");
                        return;
                    }
                    if (!"PLAYING".equals(state)) {
                        state = "PLAYING";
                        playingSince = System.currentTimeMillis();
                    }
                    out = "";
                    break;
                case "GetPositionInfo":
                    String time = uri == null ? "0:00:00" : clock(played / 1000);
                    out = "<Track>" + (uri == null ? 0 : 1) + "</Track><TrackDuration>" + (uri == null ? "0:00:00" : clock(length))
                            + "</TrackDuration><TrackMetaData></TrackMetaData><TrackURI>" + (uri == null ? "" : escape(uri))
                            + "</TrackURI><RelTime>" + time + "</RelTime><AbsTime>" + time
                            + "</AbsTime><RelCount>2147483647</RelCount><AbsCount>2147483647</AbsCount>";
                    break;
                case "GetTransportInfo":
                    out = "<CurrentTransportState>" + state + "</CurrentTransportState>"
                            + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
                    break;
                // Actions that an AVTransport service must answer, such as Seek or GetMediaInfo,
                // get fault 401 here.
                default:
                    fault(exchange, 401, "Invalid Action");
                    return;
            }
        }
        reply(exchange, 200, "text/xml", envelope("<u:" + action + "Response xmlns:u=\"" + AV_TRANSPORT + "\">" + out + "</u:" + action + "Response>"));
    }

    private static String clock(long seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String argument(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&") : null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String envelope(String content) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + content + "</s:Body></s:Envelope>";
    }

    private static void fault(HttpExchange exchange, int code, String description) throws IOException {
        reply(exchange, 500, "text/xml", envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode><errorDescription>"
                + description + "</errorDescription></UPnPError></detail></s:Fault>"));
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type + "; charset=\"utf-8\"", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
