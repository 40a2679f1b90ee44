/*
 * A dialog fragment that lets the user pick a cast device and, when a video is passed in, send
 * that video to the device or queue it there. The dialog has up to three tabs: Devices, Action and
 * Player. onCreateDialog inflates the layout, adds the tabs, and wires the device list, the prompt
 * buttons and the player tab. onStart binds to VtnCastService through a CastServiceConnection, and
 * onResume registers a CastMessageReceiver for cast-event broadcasts. Both helpers are built with
 * this fragment, so they can reach its package-private refresh and tab methods. castManager is
 * null until it is assigned from outside this class, so most methods check it before use.
 */
package com.jalnelin.player.cast.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalnelin.cast.CastDevice;
import com.jalnelin.cast.VtnCastService;
import com.jalnelin.cast.service.CastServiceCallbacks;
import com.jalnelin.player.R;
import com.jalnelin.player.adapter.DeviceAdapter;
import com.jalnelin.player.adapter.PlaylistAdapter;
import com.jalnelin.player.adapter.PlaylistItem;
import app.image.VolleyManager;
import app.core.util.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CastPromptDialog extends DialogFragment {

  /**
   * Puts the three values in the argument bundle, so the fragment framework keeps them when it
   * re-creates the fragment. Every later reader fetches them by the same keys. A null videoKey
   * reduces the dialog to the Devices tab alone.
   */
  static public CastPromptDialog newInstance(
                                    final String videoKey,
                                    final String title, 
                                    final String thumb) {
    final CastPromptDialog dialogFragment = new CastPromptDialog();

    final Bundle args = new Bundle();
    args.putString("videoKey", videoKey);
    args.putString("title",    title);
    args.putString("thumb",    thumb);
    dialogFragment.setArguments(args);

    return dialogFragment;
  }

  View dialogView;

  /**
   * Package-private and never assigned in this class. The tab, status and refresh methods each
   * guard against it being null.
   */
  CastServiceCallbacks castManager;
  /**
   * Backs playlistAdapter. refreshPlaylist clears and refills this list in place, so the adapter
   * keeps holding the same list object.
   */
  List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
  PlaylistAdapter playlistAdapter;
  private ListView playlistView;

  private View playButton;
  private View pauseButton;
  private TextView statusText;
  
  /**
   * Backs deviceAdapter. refreshDevices rebuilds its contents from the cast manager's device map.
   */
  List<CastDevice> castDevices = new ArrayList<CastDevice>();
  private ListView deviceList;
  DeviceAdapter deviceAdapter;

  String tag = CastPromptDialog.class.getSimpleName();

  private ServiceConnection serviceConnection = new CastServiceConnection(this);

  private BroadcastReceiver castEventReceiver = new CastMessageReceiver(this);

  private Context context;
  /**
   * onStop unbinds the service only while this is true, then clears it.
   */
  boolean bound;

  private TabHost tabHost;

  /**
   * Tab index 1 is the Action tab, which only exists when a video key was given. That is why both
   * the connection and the key are checked before switching.
   */
  final void showActionTab() {
    if (this.tabHost!=null && this.castManager!=null) {
      if (this.castManager.isConnectedToCastDevice() 
              && this.hasVideoKey()) {
         this.tabHost.setCurrentTab(1);
      }
    }
  }

  private void hideControls(final boolean spinner) {
    this.playButton.setVisibility(View.INVISIBLE);
    this.pauseButton.setVisibility(View.INVISIBLE);
  }

  /**
   * When connected, the status text is refreshed even without a video key. The switch to the
   * Player tab (index 2) still needs the key.
   */
  final void showPlayerTab() {
    if (this.tabHost!=null && this.castManager!=null) {
      if (this.castManager.isConnectedToCastDevice()) {
        if (this.hasVideoKey()) {
           this.tabHost.setCurrentTab(2);
        }
        this.updateConnectionStatus();
      }
    }
  }

  private boolean hasVideoKey() {
    final String videoKey = getArguments().getString("videoKey");
    return videoKey!=null;
  }

  /**
   * Returns false when there is no video key or no cast manager. Otherwise the cast manager
   * decides whether the key is already queued.
   */
  private boolean isVideoEnqueued() {
    final String videoKey = getArguments().getString("videoKey");
    if (videoKey!=null) {
      if (this.castManager!=null) {
        return this.castManager.isEnqueued(videoKey);
      }
    }
    return false;
  }

  /**
   * The content runnable is posted to the view's UI queue, so it runs after this call returns. For
   * example, with a connected device and a key that is already enqueued, the Player tab is
   * selected; if the key is not enqueued, the Action tab is selected instead.
   */
  final void updateTabs() {
    if (this.dialogView!=null) { this.dialogView.post(new ShowContentRunnable(this)); }
    if (this.tabHost!=null && this.castManager!=null) {
      if (this.castManager.isConnectedToCastDevice() 
             && this.hasVideoKey()) {
        // jump to the player tab when the video is already queued on the device
        if (this.isVideoEnqueued()) {
          this.tabHost.setCurrentTab(2);
        } else {
          this.tabHost.setCurrentTab(1);
        }
      }
    }
    this.refreshPlaylist();
  }

  /**
   * The loader and content views are only swapped here when a cast manager is already present at
   * setup time; otherwise the loader stays visible.
   */
  private void setupPromptButtons() {

    final String videoKey = getArguments().getString("videoKey");
    final String title = getArguments().getString("title");
    final String thumb = getArguments().getString("thumb");

    if (castManager!=null) {
      this.dialogView.findViewById(R.id.loader).setVisibility(View.GONE);
      this.dialogView.findViewById(R.id.content).setVisibility(View.VISIBLE);
    }

    if (thumb!=null) {
      AppLog.trace(tag, "cast thumb poster: "+thumb);
      final NetworkImageView posterView = (NetworkImageView) this.dialogView.findViewById(R.id.vtn_cast_prompt_poster);
      // Volley's shared image loader is obtained from the application context, not the activity.
      final ImageLoader loader = VolleyManager.getInstance(dialogView.getContext().getApplicationContext()).getImageLoader();

      posterView.setImageUrl(thumb, loader);
    }
    // One item is shared by all three click listeners.
    final PlaylistItem item = new PlaylistItem(videoKey, title, thumb);

    final View playView = this.dialogView.findViewById(R.id.vtn_cast_prompt_play);
    playView.setOnClickListener(new LoadVideoClickListener(this, videoKey, item));

    final View playNext = this.dialogView.findViewById(R.id.vtn_cast_prompt_play_next_icon);
    playNext.setOnClickListener(new QueueNextClickListener(this, videoKey, item));

    final View playQueue = this.dialogView.findViewById(R.id.vtn_cast_prompt_queue);
    playQueue.setOnClickListener(new QueueClickListener(this, videoKey, item));
  }

  /**
   * statusText and both buttons must be looked up before updateConnectionStatus, because that
   * method dereferences all three.
   */
  private void setupPlayerTab() {
    final String videoKey = getArguments().getString("videoKey");
    final String title = getArguments().getString("title");
    final String thumb = getArguments().getString("thumb");

    this.statusText = (TextView) this.dialogView.findViewById(R.id.vtn_cast_player_status);
    this.playButton = this.dialogView.findViewById(R.id.vtn_btn_cast_play);
    this.pauseButton = this.dialogView.findViewById(R.id.vtn_btn_cast_pause);

    this.updateConnectionStatus();

    if (thumb!=null) {
      AppLog.trace(tag, "cast player poster: "+thumb);
      final NetworkImageView posterView = (NetworkImageView) this.dialogView.findViewById(R.id.vtn_cast_player_poster);
      final ImageLoader loader = VolleyManager.getInstance(dialogView.getContext().getApplicationContext()).getImageLoader();

      posterView.setImageUrl(thumb, loader);
    }

    this.playlistView = (ListView) this.dialogView.findViewById(R.id.castplaylist);
    // this.context was stored in onAttach, which the fragment lifecycle runs before
    // onCreateDialog.
    this.playlistAdapter = new CastQueueAdapter(this, this.context, this.playlist);

    this.playlistView.setAdapter(playlistAdapter);
    this.playlistView.setOnItemClickListener(new EmptyItemClickListener(this));
  }

  private void setupDeviceList() {
    this.deviceList = (ListView) this.dialogView.findViewById(R.id.list);
    this.deviceAdapter = new DeviceAdapter(this.context, this.castDevices);

    this.deviceList.setAdapter(this.deviceAdapter);
    this.deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
  }

  final void refreshStatus() {
    this.updateConnectionStatus();
  }

  /**
   * The playlist returned by the cast manager is copied into the shared list. The adapter refresh
   * is then posted to the UI thread through dialogView.
   */
  final void refreshPlaylist() {
    if (this.castManager!=null) {
      this.playlist.clear();
      this.playlist.addAll((Collection<? extends PlaylistItem>) this.castManager.getPlaylist());
      this.dialogView.post(new ShowPlaylistRunnable(this));
    }
  }

  /**
   * The list is cleared before refilling, so devices missing from the new map disappear. A null
   * map leaves the list empty. Order follows HashMap iteration, which is unspecified. The UI
   * update is posted only once the dialog view exists.
   */
  final void refreshDevices() {
    if (this.castManager==null) { return; }
    this.castDevices.clear();
    final HashMap<String,CastDevice> castDevices = this.castManager.getCastDevices();
    if (castDevices!=null) {
      for (Map.Entry<String,CastDevice> deviceEntry: castDevices.entrySet()){
        final CastDevice device = deviceEntry.getValue();
        this.castDevices.add(device);
      }
    }
    if (dialogView==null) { return; }
    dialogView.post(new UpdateRunnable(this));
  }

  final void refreshDeviceAdapter() {
    if (this.deviceAdapter!=null) {
      this.deviceAdapter.setDevices(this.castDevices);
    }
  }

  /**
   * Shows "connected to" followed by the device name, or the waiting message. Both branches leave
   * the play and pause buttons invisible.
   */
  private void updateConnectionStatus() {
    if (this.castManager!=null && this.castManager.isConnectedToCastDevice()) {
      this.statusText.setText(getString(R.string.vstr_connected_to)+" "+castManager.getCastPlayerState().getDeviceName());

      this.hideControls(false);

    } else {

      this.statusText.setText(R.string.vstr_waiting_for_connection);

      this.playButton.setVisibility(View.INVISIBLE);
      this.pauseButton.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);

    this.context = activity;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public Dialog onCreateDialog(final Bundle savedInstanceState) {

    final LayoutInflater inflater = getActivity().getLayoutInflater();

    // Inflated without a parent, because the AlertDialog built below supplies the container.
    this.dialogView = inflater.inflate(R.layout.vtn_cast_prompt, null);

    this.tabHost = (TabHost) this.dialogView.findViewById(R.id.tabhost);

    // A TabHost found by id must have setup() called before tabs are added.
    this.tabHost.setup();

    final TabSpec spec1 = this.tabHost.newTabSpec("Tab One");
    spec1.setContent(R.id.tab1);
    spec1.setIndicator("Devices");
    this.tabHost.addTab(spec1);

    // the action and player tabs only make sense when a video was passed in
    if (this.hasVideoKey()) {
      final TabSpec spec2 = this.tabHost.newTabSpec("Tab Two");
      spec2.setContent(R.id.tab2);
      spec2.setIndicator("Action");
      this.tabHost.addTab(spec2);

      // Selecting index 1 is valid at this point, because the Action tab was just added.
      if (this.castManager!=null && this.castManager.isConnectedToCastDevice()) {
        this.tabHost.setCurrentTab(1);
      }

      final TabSpec spec3 = this.tabHost.newTabSpec("Tab Three");
      spec3.setContent(R.id.tab3);
      spec3.setIndicator("Player");
      this.tabHost.addTab(spec3);
    }

    // All three setups read views from dialogView, so they must run after it is inflated above.
    this.setupDeviceList();

    this.setupPromptButtons();

    this.setupPlayerTab();

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setView(dialogView);
    return builder.create();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void onPause() {
    // Unregisters the receiver that onResume registers, keeping the two calls paired.
    getActivity().unregisterReceiver(castEventReceiver);
    super.onPause();
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void onResume() {
    super.onResume();
    getActivity().registerReceiver(castEventReceiver, new IntentFilter("VTN_INTENT_FILTER_CAST_EVENTS"));
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void onStart() {
    super.onStart();
    final Intent intent = new Intent(getActivity(), VtnCastService.class);

    // BIND_AUTO_CREATE starts the service if it is not already running. The connection callback
    // arrives asynchronously.
    getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void onStop() {
    super.onStop();
    if (bound) {
      getActivity().unbindService(serviceConnection);
      bound = false;
    }
  }
}
