package com.jalnelin.ad.loader.model;

/**
 * The Wrapper of an Ad: like an InLine without media, plus the VASTAdTagURI that leads on. Its
 * description is that url.
 */
public class VastWrapper extends VastDocument {

    String tagUri;

}
