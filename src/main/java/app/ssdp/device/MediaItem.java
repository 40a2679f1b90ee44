package app.ssdp.device;

import app.ssdp.device.model.BaseIcon;

public class MediaItem extends BaseIcon {
}
