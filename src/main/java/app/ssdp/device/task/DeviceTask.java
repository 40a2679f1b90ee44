/*
 * Each subclass fixes an action name and its argument pairs. TaskQueue calls send on its worker
 * thread, then calls onResponse on the main thread with the result. send finds the device's
 * AVTransport service and builds a SOAP envelope: InstanceID 0 followed by the escaped arguments.
 * It posts the envelope to the service's control URL with a SOAPACTION header. It returns the
 * element children of the response element, keyed by local name.
 */
package app.ssdp.device.task;

import app.ssdp.device.DeviceService;
import app.ssdp.device.MediaDevice;
import app.ssdp.device.model.DeviceLoader;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One AVTransport action (SOAP) sent to the device's control URL, for instance 0.
 */
public abstract class DeviceTask {

    protected final MediaDevice device;
    private final String action;
    private final String[] arguments;

    /**
     * @param arguments argument names and values, in pairs
     */
    protected DeviceTask(MediaDevice device, String action, String... arguments) {
        // The device is protected so that subclasses can reach it.
        this.device = device;
        this.action = action;
        // Names and values alternate. For example, PlayTask passes {"Speed", "1"}, which becomes
        // <Speed>1</Speed> after InstanceID.
        this.arguments = arguments;
    }

    /**
     * Sends the action; returns the response's out arguments by name. Runs on the queue's thread.
     */
    Map<String, String> send() throws IOException {
        // Without an AVTransport service, the task fails with an IOException before any connection
        // is opened.
        DeviceService service = device.findService("AVTransport");
        if (service == null)
            throw new IOException(device.getName() + " has no AVTransport");
        String type = service.getServiceType();
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:")
                .append(action).append(" xmlns:u=\"").append(type).append("\"><InstanceID>0</InstanceID>");
        for (int i = 0; i < arguments.length; i += 2)
            body.append('<').append(arguments[i]).append('>').append(escape(arguments[i + 1])).append("</").append(arguments[i]).append('>');
        body.append("</u:").append(action).append("></s:Body></s:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(service.getControlUrl()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        // The header value is the quoted "type#action" pair, for example "<serviceType>#Play" in
        // quotes.
        connection.setRequestProperty("SOAPACTION", "\"" + type + "#" + action + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            // The body is encoded as UTF-8, matching the charset declared in Content-Type.
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 ends the task with an IOException without reading the body.
        // That includes a 500 carrying a SOAP fault.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException(action + ": HTTP " + connection.getResponseCode());
        Map<String, String> values = new HashMap<String, String>();
        try (InputStream in = connection.getInputStream()) {
            NodeList response = DeviceLoader.parse(in).getElementsByTagNameNS("*", action + "Response");
            // When no <action>Response element is found, the empty list itself is iterated, so the
            // result is an empty map rather than an error.
            NodeList nodes = response.getLength() == 0 ? response : response.item(0).getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
                    values.put(nodes.item(i).getLocalName(), nodes.item(i).getTextContent());
        }
        return values;
    }

    /**
     * Called on the main thread with the out arguments once the device has answered.
     */
    protected void onResponse(Map<String, String> values) {
    }

    private static String escape(String text) {
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again. For example, "<a&b>" becomes "&lt;a&amp;b&gt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

}
