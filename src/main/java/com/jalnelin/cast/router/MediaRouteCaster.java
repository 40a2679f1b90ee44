/*
 * Cast service component that scans for media routes through MediaRouter. onCreate builds a
 * selector for the cast app id and the live audio and remote playback categories, then registers
 * an active-scan discovery callback. refresh adds that callback again, and onDestroy removes it.
 * The route callback overrides nothing.
 */
package com.jalnelin.cast.router;

import app.core.util.AppLog;

import android.content.Context;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.jalnelin.cast.service.CastComponent;
import com.jalnelin.cast.service.CastServiceCallbacks;
import com.jalnelin.cast.service.ServiceComponent;

public class MediaRouteCaster extends CastComponent implements ServiceComponent {
    
    private MediaRouteSelector routeSelector;
    private MediaRouter.Callback routeCallback;
    private MediaRouter mediaRouter;
    
    private String tag;
    
    /**
     * Receiver id passed to categoryForCast when the selector is built.
     */
    private String castAppId;
    
    public MediaRouteCaster (Context context, CastServiceCallbacks castService) {
        super(context, castService);
        tag = MediaRouteCaster.class.getSimpleName();
        castAppId = "CAST_APP_ID";
        new CastListener(this);
    }

    @Override
    public void refresh() {
                
        // Before onCreate these fields are null, so refresh does nothing; a NullPointerException
        // from addCallback is caught and ignored.
        if(mediaRouter != null && routeSelector != null && routeCallback != null) {
            try {
                mediaRouter.addCallback(routeSelector, routeCallback,
                        MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN | MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Needs the router, selector and callback that onCreate sets, and is called from there. Adding
     * the same callback again updates its selector and flags instead of adding a second copy.
     */
    public void registerCallback() {
        
        mediaRouter.addCallback(
                routeSelector, 
                routeCallback, 
                MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN | MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        // Reselects the default route if the selected route does not match the selector.
        mediaRouter.updateSelectedRoute(routeSelector);
    }

    @Override
    public void onCreate() {
        
        mediaRouter = MediaRouter.getInstance(context);
        routeSelector = 
                new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(castAppId))
                    .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build();
        routeCallback = new RouteCallback();
        registerCallback();
        AppLog.log(tag, "onCreate");
    }

    @Override
    public void onDestroy() {
        // Guards against onDestroy running without onCreate having run first.
        if (mediaRouter != null) {
            mediaRouter.removeCallback(routeCallback);
        }
    }

    /**
     * Keeps every MediaRouter.Callback method at its default, so route events cause no action
     * here.
     */
    private final class RouteCallback extends MediaRouter.Callback {
    }
    
}
