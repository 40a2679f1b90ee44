/*
 * Base layout for the player: it creates a PlayerController, inflates vtn_player_root into itself,
 * and lets a subclass call buildPlayerLayout with an access key and optional custom UI and info
 * views. buildPlayerLayout wires a VideoPlayer over a regular and a live VideoView and gives the
 * controller a PlayerView, filling each empty slot with the built-in wrapper layout. After that
 * the view only forwards lifecycle calls: the host calls onPause, onResume and destroy, and
 * detaching from the window also stops the controller.
 */
package com.jalnelin.player.view;

import app.core.util.AppInitializer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jalnelin.player.R;
import com.jalnelin.player.VtnPlayerListener;
import com.jalnelin.player.VtnVideoInfoView;
import com.jalnelin.player.VtnVideoUiView;
import com.jalnelin.player.controls.PlayerController;
import com.jalnelin.player.controls.PlayerView;
import com.jalnelin.player.playback.VideoPlayer;

public abstract class VtnBasePlayerView extends RelativeLayout {
    
	/**
	 * Created in init before anything is inflated, so every constructor leaves it non-null;
	 * buildPlayerLayout configures it and the lifecycle methods forward to it.
	 */
	protected PlayerController mVtnVideoPlayerController;
	
	public VtnBasePlayerView(Context context) {
		super(context);
		init(context);
	}

	public VtnBasePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VtnBasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VtnBasePlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * Shared by all four constructors. Inflates vtn_player_root with attach set to true, so the
	 * ids that buildPlayerLayout looks up become children of this view. AppInitializer is given
	 * the application context, not the view's context.
	 */
	private void init(Context context) {		
		
		mVtnVideoPlayerController = new PlayerController(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.vtn_player_root, this, true);	        
		AppInitializer.initialize(context.getApplicationContext());
	}
	
	private VtnPlayerListener getPlayerListener() {
        return null;
    }
	
	
	/**
	 * Must run after init, because it finds views that init inflated. It sets the key, builds a
	 * VideoPlayer over the regular (vtn_player) and live (vtn_live_player) video views and their
	 * holders, then hands the controller a PlayerView. A null videoUiView or videoInfoView fills
	 * that slot's fallback container with the built-in wrapper; a non-null one hides the
	 * container.
	 */
	protected void buildPlayerLayout(String accessKey, VtnVideoUiView videoUiView, VtnVideoInfoView videoInfoView) {

		mVtnVideoPlayerController.setAppKey(accessKey);
		
		View videoRootView = findViewById(R.id.vtn_player_hld);
		VideoView videoView =(VideoView)findViewById(R.id.vtn_player);
		
		View videoLiveRootView = findViewById(R.id.vtn_live_player_hld);
		VideoView videoLiveView =(VideoView)findViewById(R.id.vtn_live_player);
		
		VideoPlayer videoPlayer = new VideoPlayer(videoRootView, videoView, videoLiveRootView, videoLiveView );

		mVtnVideoPlayerController.setPlayerListener(getPlayerListener());
		mVtnVideoPlayerController.setVideoPlayer(videoPlayer);
		
		// Both fallback containers are emptied first, so a second call does not stack another
		// inflated wrapper on top of the first.
		ViewGroup vtnPlayerDefaultUiContainer = (ViewGroup)findViewById(R.id.vtn_player_fallback_ui_container);
		vtnPlayerDefaultUiContainer.removeAllViews();
		
		ViewGroup vtnPlayerDefaultInfoContainer = (ViewGroup)findViewById(R.id.vtn_player_fallback_info_container);
		vtnPlayerDefaultInfoContainer.removeAllViews();
		
		// Fall back to the built-in UI when no custom view is supplied
		if( videoUiView == null ) {
		    
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    inflater.inflate(R.layout.vtn_videoui_wrapper_view, vtnPlayerDefaultUiContainer, true);            
            vtnPlayerDefaultUiContainer.setVisibility(View.VISIBLE);
		} 
		else
		{
		    vtnPlayerDefaultUiContainer.setVisibility(View.GONE);
		}
		
		if( videoInfoView == null ) {
            
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.vtn_videoinfo_wrapper_view, vtnPlayerDefaultInfoContainer, true);            
            vtnPlayerDefaultInfoContainer.setVisibility(View.VISIBLE);
        } 
        else
        {
            vtnPlayerDefaultInfoContainer.setVisibility(View.GONE);
        }
		
		// The third argument is true exactly when the built-in UI was inflated above. The info
		// slot gets no such flag; only its view is passed.
		PlayerView vtnPlayerView = new PlayerView(
		                            (videoUiView==null? vtnPlayerDefaultUiContainer : videoUiView ), 
		                            this, 
		                            (videoUiView==null),
		                            (videoInfoView==null?vtnPlayerDefaultInfoContainer : videoInfoView ) );
		mVtnVideoPlayerController.setView(vtnPlayerView);
		
	}
	

    /**
     * Stops playback through the controller. Detaching from the window calls stop as well, so the
     * controller can receive stop twice.
     */
    public void destroy() {
        mVtnVideoPlayerController.stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVtnVideoPlayerController.stop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Marks the controller paused before calling its onPause. Nothing in this view hooks the
     * host's lifecycle, so the host must forward its pause and resume here.
     */
    public void onPause() {
        mVtnVideoPlayerController.setPaused(true);
        mVtnVideoPlayerController.onPause();        
    }
    
    /**
     * Clears fullscreen before the controller resumes.
     */
    public void onResume() {  
    	mVtnVideoPlayerController.setFullscreen(false);
        mVtnVideoPlayerController.onResume();        
    }

	
}
