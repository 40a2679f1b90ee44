package com.jalnelin.ad.loader;

/**
 * Plain settings read directly by the loader. AdRequester builds its own fallback when given none,
 * with useHttps turned on.
 */
public class RequestOptions {

    public boolean enableLogging = false;

    /**
     * Maximum number of VAST wrappers to follow.
     */
    public int maxWrapperDepth = 4;

    /**
     * A custom name of the ad request source.
     */
    public String sourceName = "JALNELIN";

    /**
     * Whether ad tracking should be limited.
     * When set, the ad request is sent as GET without user data.
     */
    public boolean limitAdTracking = false;

    /**
     * Generic cache buster
     */
    public boolean cacheEnabled = true;

    /**
     * Set to true to follow VAST wrappers of any depth
     */
    public boolean followWrappers = true;

    public boolean debugMode = false;

    /**
     * Whether request urls should use https protocol for any wrapper responses
     */
    public boolean useHttps = false;

}
