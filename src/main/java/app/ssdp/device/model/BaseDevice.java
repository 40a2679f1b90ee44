package app.ssdp.device.model;

import app.ssdp.SsdpListener;
import app.ssdp.device.DeviceService;
import app.ssdp.device.DeviceIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * What a UPnP device description tells: name, UDN, services and icons. DeviceLoader fills it.
 */
public class BaseDevice {

    protected final List<DeviceService> services = new ArrayList<DeviceService>();
    protected final ArrayList<DeviceIcon> icons = new ArrayList<DeviceIcon>();
    protected SsdpListener listener;
    protected String name;
    protected String id;

    public ArrayList<DeviceIcon> getIcons() {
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
