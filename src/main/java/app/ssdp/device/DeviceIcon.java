/*
 * A device icon type that adds nothing to BaseIcon's fields.
 */
package app.ssdp.device;

import app.ssdp.device.model.BaseIcon;

public class DeviceIcon extends BaseIcon {
}
