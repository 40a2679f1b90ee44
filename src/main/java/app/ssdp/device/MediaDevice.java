/*
 * Represents one device built from its description at a location URL, and drives playback on it
 * through a task queue made on first use. create builds an empty device and lets a DeviceLoader
 * fill it, returning whatever the loader returns. Services inherited from the base class are
 * searched by substrings of their ids, and relative URLs such as icon paths are resolved against
 * the location. load queues stop, set URI and play, and does so only when an AV transport service
 * is present.
 */
package app.ssdp.device;

import app.ssdp.device.model.BaseDevice;
import app.ssdp.device.model.BaseService;
import app.ssdp.device.model.DeviceLoader;
import app.ssdp.device.task.DeviceTask;
import app.ssdp.device.task.TaskQueue;
import app.ssdp.device.task.transport.PlayTask;
import app.ssdp.device.task.transport.StopTask;
import app.ssdp.device.task.transport.uri.SetUriTask;
import app.core.util.AppLog;

import app.ssdp.SsdpListener;

import android.content.Context;
import android.os.Handler;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A UPnP device whose description lives at the given location URL.
 */
public class MediaDevice extends BaseDevice {

    /**
     * Caches only a positive AV transport check; while it is false, every call scans the services
     * again.
     */
    private boolean avTransportFound = false;
    private final String location;
    private final Context context;
    private String tag = MediaDevice.class.getSimpleName();
    private TaskQueue taskQueue;

    public MediaDevice(Context context, String location) {
        super();
        new Handler();
        this.context = context.getApplicationContext();
        this.location = location;
    }

    /**
     * The result may be null, or an object other than the one built here, depending on the loader;
     * SsdpLocationTask checks it for null.
     */
    public static MediaDevice create(Context context, String location) {

        MediaDevice mediaDevice = new MediaDevice(context, location);

        DeviceLoader loader = new DeviceLoader(context, location, mediaDevice);

        return loader.load();

    }

    /**
     * Returns the first service whose id contains type as a substring, so "AVTransport" matches
     * any id that holds it; returns null when none does.
     */
    public DeviceService findService(String type) {

        for (DeviceService svc : services)
            if (svc.getServiceId() != null && svc.getServiceId().contains(type))
                return svc;

        return null;
    }

    // Picks the icon URL whose size is closest to the requested one, preferring PNG
    public String getIconUrl(int height, int width) {

        ArrayList<DeviceIcon> icons = getIcons();

        String bestIcon = null;
        String nearPng = null;
        String nearOther = null;
        double nearDelta = Double.MAX_VALUE;
        String farPng = null;
        String farOther = null;
        String exactOther = null;
        double perfectDelta = 0;
        // Sizes are compared by diagonal length. A 48x48 request gives sqrt(4608) ≈ 67.9, which a
        // 48x48 icon matches exactly, while a 32x32 icon (≈45.3) misses by about 22.6.
        double targetDistance = height * height + width * width;

        if (targetDistance == 0) {
            perfectDelta = 0;
        } else {
            perfectDelta = Math.sqrt(targetDistance);
        }

        if (icons != null) {
            for (DeviceIcon icon : icons) {

                int iconHeight = icon.getHeight();
                int iconWidth = icon.getWidth();

                double currentDistance = iconHeight * iconHeight + iconWidth * iconWidth;
                double delta = 0;

                if (currentDistance == 0) {
                    currentDistance = 0;
                } else {
                    delta = Math.sqrt(currentDistance);
                }

                double distanceFromPerfectDelta = Math.abs(perfectDelta - delta);

                boolean isPng = "image/png".equalsIgnoreCase(icon.getMimeType());

                // Each later exact PNG replaces bestIcon, so the last exact PNG wins. An exact
                // non-PNG is kept apart in exactOther.
                if (delta == perfectDelta) {

                    if (isPng) {
                        bestIcon = resolveUrl(icon.getUrl());
                    } else {
                        exactOther = resolveUrl(icon.getUrl());
                    }

                } else if (distanceFromPerfectDelta <= nearDelta) {

                    // nearDelta is shared by both types and ties count as closer, so a PNG kept
                    // here still outranks a nearer non-PNG found later.
                    nearDelta = Math.abs(distanceFromPerfectDelta);

                    if (isPng) {
                        nearPng = resolveUrl(icon.getUrl());
                    } else {
                        nearOther = resolveUrl(icon.getUrl());
                    }

                } else {

                    // These icons are no closer than the best seen so far. Each later one
                    // overwrites the earlier, so farPng holds the last such PNG and not the
                    // nearest one.
                    if (isPng) {
                        farPng = resolveUrl(icon.getUrl());
                    } else {
                        farOther = resolveUrl(icon.getUrl());
                    }

                }
            }

            // The fallback order is the near PNG, then the near non-PNG, then the far ones. An
            // exact non-PNG is used only when no exact PNG was found, and the result is null for a
            // null or empty icon list.
            if (bestIcon == null && exactOther == null) {

                if (nearPng != null) {
                    bestIcon = nearPng;
                } else if (nearOther != null) {
                    bestIcon = nearOther;
                } else if (farPng != null) {
                    bestIcon = farPng;
                } else if (farOther != null) {
                    bestIcon = farOther;
                }

            } else if (bestIcon == null) {
                bestIcon = exactOther;
            }

        }

        return bestIcon;

    }

    /**
     * This overload sets the inherited listener field, while the DeviceTask overload queues a task
     * instead.
     */
    public void setListener(SsdpListener listener) {
        AppLog.trace(tag, "Add " + " [" + this.location + "]");
        this.listener = listener;
    }

    /**
     * A stats or play-state listener is a one-off query, sent after the tasks already queued.
     */
    public void setListener(DeviceTask listener) {
        addTask(listener);
    }

    /**
     * The queue is created on first use, so a device that never gets a task holds none; every task
     * then goes to this one queue.
     */
    public void addTask(DeviceTask... task) {
        if (taskQueue == null)
            taskQueue = new TaskQueue(context);
        taskQueue.execute(task);
    }

    protected String resolveUrl(String relativePath) {

        String url = relativePath;

        try {

            URI uri = URI.create(getLocation());
            // Resolving icon/a.png against a location whose path ends in /dev/desc.xml gives the
            // same scheme and host with the path /dev/icon/a.png.
            uri = uri.resolve(URI.create(relativePath));
            url = String.valueOf(uri);

        } catch (NullPointerException | IllegalArgumentException e) {
            //Not much can be done
        }

        // A null location or path, or one that is no valid URI, leaves the input returned as it
        // was.
        return url;
    }

    public boolean load(String url) {

        // Returns false, queuing nothing, unless both checks pass: hasAvTransport looks for the
        // full standard service id, findService only for the short substring.
        if (!hasAvTransport() || findService("AVTransport") == null)
            return false;

        addTask(new StopTask(this));
        addTask(new SetUriTask(this, url));
        addTask(new PlayTask(this));

        return true;

    }


    public String getLocation() {
        return location;
    }


    public boolean hasAvTransport() {

        if (!avTransportFound) {

            Iterator<DeviceService> it = services.iterator();

            while (it.hasNext()) {

                BaseService baseService = it.next();

                // Matches the standard UPnP AVTransport service id as a substring of each service
                // id.
                if (baseService.getServiceId() != null && baseService.getServiceId().contains("urn:upnp-org:serviceId:AVTransport")) {
                    avTransportFound = true;
                    break;
                }
            }
        }

        return avTransportFound;

    }


}
