package com.jalnelin.ad.loader.model;

/**
 * One Creative: its id, its AdID (the creative class), and which kind it holds (Linear,
 * NonLinearAds or CompanionAds). Only a Linear is read further.
 */
public class VastCreative {

    String id;
    String creativeClass;
    String type;
    VastLinear linear;

    public String getId() {
        return id;
    }

    public String getCreativeClass() {
        return creativeClass;
    }

    public boolean isSameType(VastCreative other) {
        return other != null && type != null && type.equals(other.type);
    }

    /**
     * A linear creative with a media file.
     */
    public boolean isPlayable() {
        return linear != null && linear.mediaFile != null;
    }

    public VastLinear getLinear() {
        return linear;
    }

}
