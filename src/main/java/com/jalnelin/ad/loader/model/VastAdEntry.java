package com.jalnelin.ad.loader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of a response: its InLine document with the wrappers followed to reach it (outermost
 * first), or, when no InLine was reached, the last wrapper.
 */
public class VastAdEntry {

    String id;
    VastDocument document;
    VastWrapper wrapper;
    final List<VastWrapper> wrappers = new ArrayList<>();

    public VastDocument getDocument() {
        return document;
    }

    public List<VastWrapper> getWrappers() {
        return wrappers;
    }

    public VastWrapper getWrapper() {
        return wrapper;
    }

    @Override
    public String toString() {
        return "VastAdEntry{id=" + id + ", " + (document != null ? "InLine: " + document.getDescription()
                : "Wrapper: " + wrapper.getDescription()) + ", wrappers=" + wrappers.size() + "}";
    }

}
