package app.ssdp.device.model;

/**
 * A service of a device description; the control URL is already resolved against the location.
 */
public class BaseService {

    protected String serviceType;
    protected String serviceId;
    protected String controlUrl;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getControlUrl() {
        return controlUrl;
    }

}
