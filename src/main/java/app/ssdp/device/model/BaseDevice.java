package app.ssdp.device.model;

import app.ssdp.SsdpListener;
import app.ssdp.device.MediaContainer;
import app.ssdp.device.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What a UPnP device description tells: name, UDN, services and icons. DeviceLoader fills it.
 */
public class BaseDevice {

    protected final List<MediaContainer> services = new ArrayList<MediaContainer>();
    protected final ArrayList<MediaItem> icons = new ArrayList<MediaItem>();
    protected SsdpListener listener;
    protected String name;
    protected String id;

    public ArrayList<MediaItem> getIcons() {
        return icons;
    }

    /**
     * The friendly name.
     */
    public String getName() {
        return name;
    }

    /**
     * The UDN, e.g. "uuid:...".
     */
    public String getId() {
        return id;
    }

}
