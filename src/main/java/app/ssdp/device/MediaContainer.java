package app.ssdp.device;

import app.ssdp.device.model.BaseService;

public class MediaContainer extends BaseService {
}
