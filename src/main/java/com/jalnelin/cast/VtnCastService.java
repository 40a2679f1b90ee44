/*
 * Keeps a queue of PlaylistItems and plays them one at a time on the active cast device. The
 * CastControl enqueue methods add an item at the head or the tail, reject duplicates, and call
 * playNext if nothing is being dequeued; playNext removes the head and loads it through a new
 * CastPlaybackController. When the device stops playing, playerStateChanged lets that controller
 * handle it or moves on to the next item. mIsDequeueing links these paths, and each queue change
 * is broadcast as MSG_PLAY_QUEUE_UPDATED.
 */
package com.jalnelin.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.core.util.AppLog;
import com.jalnelin.cast.control.CastControl;
import com.jalnelin.cast.service.CastPlaybackService;
import com.jalnelin.cast.service.CastPlayerState;
import com.jalnelin.cast.service.CastServiceCallbacks;
import com.jalnelin.player.adapter.PlaylistItem;
import com.jalnelin.player.cast.CastPlaybackController;
import com.jalnelin.utils.VtnMeta;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

public class VtnCastService extends CastPlaybackService implements CastControl {

    /**
     * Set by the first enqueue and cleared when playerStateChanged finds the queue empty or a null
     * id is dequeued; while it is set, new items only wait.
     */
    private boolean mIsDequeueing = false;
    private final IBinder binder = new CastBinder();
    /**
     * Pending items in play order; the item now playing has already been removed from it.
     */
    List<PlaylistItem> queue = new ArrayList<PlaylistItem>();
    /**
     * Controller for the item last dequeued; playerStateChanged asks it whether it still handles
     * that item.
     */
    private CastPlaybackController currentPlayer;
    
    @Override
    public IBinder onBind(Intent intent) {
        notifyCastDevicesCount();
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        // A sticky restart can deliver a null intent, and a missing extra keeps the key already
        // set.
        if(intent!=null) {
            String vtnAppKey = intent.getStringExtra("JALNELIN_APP_KEY");
            if(vtnAppKey!=null) {
                AppLog.log(TAG, "app key received");
                setAppKey(vtnAppKey);
            }
        }
        notifyCastDevicesCount();
        return START_STICKY;
    }

    protected void setAppKey(String appKey) {
        JALNELIN_APP_KEY = appKey;
    }
    
    protected String getAppKey() {
        return JALNELIN_APP_KEY;
    }
    
    /**
     * Returns false on null or on an item equal to one already queued. With immediately set, the
     * item goes to the head and plays next. For example, the first item added to an idle service
     * plays at once, while items added during playback wait.
     */
    private boolean enqueue(final PlaylistItem entry, boolean immediately) {
        
        if (entry == null) {
            return false;
        }
        
        for(PlaylistItem e : queue) {
            // return false if the entry with the same id already exists in the queue (no duplicate!)
            if (e.equals(entry)) {
                return false;
            }
        }
        
        if(immediately) {
            queue.add(0, entry);
        } else {    
            queue.add(entry);
        }
        CastUtil.sendCastBroadcast(getApplicationContext(), "MSG_PLAY_QUEUE_UPDATED");
        
        if (!mIsDequeueing) {
            mIsDequeueing = true;
            playNext();
        }
        return true;
    }

    /**
     * With an empty queue it only logs and leaves mIsDequeueing unchanged. A null id drops the
     * item and clears the flag, so the rest of the queue waits for the next enqueue.
     */
    private void playNext() {
        
        if(queue.size() > 0) {
            final String vuuid = queue.remove(0).getId();
                    AppLog.info("dequeue: " + vuuid + ", Pending queue size: " + queue.size());
            
            if(vuuid != null) {
                currentPlayer = new CastPlaybackController(getApplicationContext(), this, getAppKey());
                VtnMeta vtnMeta = new VtnMeta();
                currentPlayer.load(vuuid, vtnMeta);
            } else {
                mIsDequeueing = false;
            }
            CastUtil.sendCastBroadcast(getApplicationContext(), "MSG_PLAY_QUEUE_UPDATED");
        } else {
            AppLog.info("No item in cast queue");
        }
    }
    
    /**
     * loadVideoByKey and queueNextVideoByKey both put the item at the head; videoKey is unused and
     * objects other than PlaylistItem are ignored.
     */
    @Override
    public void loadVideoByKey(String videoKey, Object obj) {
        if(obj instanceof PlaylistItem) {
            enqueue((PlaylistItem) obj, true);
        }
    }

    @Override
    public void queueVideoByKey(String videoKey, Object obj) {
        if(obj instanceof PlaylistItem) {
            enqueue((PlaylistItem) obj, false);
        }
    }

    @Override
    public void queueNextVideoByKey(String videoKey, Object obj) {
        if(obj instanceof PlaylistItem) {
            enqueue((PlaylistItem) obj, true);
        }
    }

    @Override
    public HashMap<String, CastDevice> getCastDevices() {
        return mDevices;
    }

    @Override
    public List<PlaylistItem> getPlaylist() {
        return queue;
    }

    @Override
    public void removeFromQueue(final String vuuid) {
        
        // A probe item holding only the id is compared through equals; the update is broadcast
        // even when nothing was removed.
        PlaylistItem toDel = new PlaylistItem(vuuid, "", "");
        boolean found = false;
        for(PlaylistItem e : queue) {
            if (e.equals(toDel)) {
                found = true;
                break;
            }
        }
        // nothing matches: removing null leaves the queue unchanged
        if (!found) {
            toDel = null;
        }
        
        // A ConcurrentModificationException is logged, and the broadcast is skipped.
        try {
            queue.remove(toDel);
            CastUtil.sendCastBroadcast(getApplicationContext(), "MSG_PLAY_QUEUE_UPDATED");
        } catch (ConcurrentModificationException cme) {
            AppLog.error("Unable to remove video from queue: " + vuuid);
        }
    }

    @Override
    public boolean isEnqueued(final String vuuid) {
        
        // Only pending items count; the one handed to the player is no longer queued.
        PlaylistItem toCheck = new PlaylistItem(vuuid, "", "");
        
        for(PlaylistItem e : queue) {
            if (e.equals(toCheck)) {
                return true;
            }
        }
        
        return false;
    }

    @Override
    public CastPlayerState getCastPlayerState() {
        return mVtnCastPlayerState;
    }
    
    @Override
    public CastDevice getActiveDevice () {
        return mActiveDevice;
    }

    @Override
    public void sendCastBroadcastMessage(Context context, String message) {
        CastUtil.sendCastBroadcast(getApplicationContext(), message);
    }
   

    /**
     * Returned by onBind; CastServiceHelper.unwrap gets this service from it as its callbacks.
     */
    public class CastBinder extends Binder {

        protected CastServiceCallbacks getService() {
            return VtnCastService.this;
        }
    }

    @Override
    public void playerStateChanged() {
        
        AppLog.trace("playerStateChanged");
        
        // Returns early with no active device or while it still plays; a controller whose update
        // returns true keeps the current item.
        if (mActiveDevice == null || mActiveDevice.isPlaying()) {
            return;
        }
        
        AppLog.trace("playerStateChanged: !isInPlayState");
        if(currentPlayer!=null) {
            if(currentPlayer.update()) {
                AppLog.trace("playerStateChanged: moveToNextVideo");
                return;
            } else {
                AppLog.trace("playerStateChanged: moveToNext item");
            }
        }
        
        // Set only while an item is left to play, so an empty queue leaves the flag false and the
        // next enqueue starts playback, while an item that follows keeps later adds queued.
        mIsDequeueing = queue.size() > 0;
        playNext();
    }
    
}
