/*
 * Fetches the description XML from the location URL and parses it namespace-aware. It writes the
 * friendly name, the UDN, each service and each icon straight into the MediaDevice given at
 * construction. It can set BaseDevice's protected fields because it is in the same package. Any
 * I/O or runtime failure is logged and makes the whole load return null, even though the device
 * may already be partly filled.
 */
package app.ssdp.device.model;

import android.content.Context;

import app.core.util.AppLog;
import app.ssdp.device.DeviceService;
import app.ssdp.device.MediaDevice;
import app.ssdp.device.DeviceIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the UPnP device description at a location into a MediaDevice.
 */
public class DeviceLoader {

    private static final String tag = DeviceLoader.class.getSimpleName();

    private final String location;
    private final MediaDevice device;

    public DeviceLoader(Context context, String location, MediaDevice device) {
        this.location = location;
        this.device = device;
    }

    /**
     * The device, or null when the description can't be read.
     */
    public MediaDevice load() {
        // The try-with-resources closes the stream on both the success path and the failure path.
        try (InputStream in = new URL(location).openStream()) {
            Element root = parse(in).getDocumentElement();
            device.name = text(root, "friendlyName");
            device.id = text(root, "UDN");
            // The "*" namespace matches service elements whatever their prefix. The search covers
            // all descendants of the root, not only its direct children.
            NodeList nodes = root.getElementsByTagNameNS("*", "service");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element node = (Element) nodes.item(i);
                DeviceService service = new DeviceService();
                service.serviceType = text(node, "serviceType");
                service.serviceId = text(node, "serviceId");
                service.controlUrl = URI.create(location).resolve(text(node, "controlURL")).toString();
                device.services.add(service);
            }
            nodes = root.getElementsByTagNameNS("*", "icon");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element node = (Element) nodes.item(i);
                DeviceIcon icon = new DeviceIcon();
                icon.mimeType = text(node, "mimetype");
                // A missing or non-numeric width or height throws NumberFormatException. That
                // exception ends the whole load with null, not just this icon.
                icon.width = Integer.parseInt(text(node, "width"));
                icon.height = Integer.parseInt(text(node, "height"));
                icon.url = text(node, "url");
                device.icons.add(icon);
            }
            return device;
        } catch (IOException | RuntimeException e) {
            AppLog.error(tag, location + ": " + e);
            return null;
        }
    }

    /**
     * The trimmed text of the first element of that name under the given one, or null.
     */
    public static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS("*", name);
        // getTextContent joins the text of all descendants before trimming.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    public static Document parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness gives elements local names, which the "*"-namespace lookups in
            // load and text match against.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            // Parser configuration and SAX errors are wrapped, so callers only handle IOException.
            throw new IOException(e);
        }
    }

}
