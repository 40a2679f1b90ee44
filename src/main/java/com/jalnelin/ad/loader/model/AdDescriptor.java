package com.jalnelin.ad.loader.model;

/**
 * The media file a linear creative plays: the first MediaFile with a url. The name is the file's
 * apiFramework attribute ("GoogleIMA" marks an ad played through IMA).
 */
public class AdDescriptor {

    private final String url;
    private final String mimeType;
    private final String name;

    AdDescriptor(String url, String mimeType, String name) {
        this.url = url;
        this.mimeType = mimeType;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

}
