/*
 * A device service type that adds nothing to BaseService's fields.
 */
package app.ssdp.device;

import app.ssdp.device.model.BaseService;

public class DeviceService extends BaseService {
}
