package app.ssdp.device.model;

/**
 * An icon of a device description; the URL is as written there, often relative.
 */
public class BaseIcon {

    protected String mimeType;
    protected int width;
    protected int height;
    protected String url;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

}
