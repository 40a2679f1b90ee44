/*
 * Drives what the player's controls and overlay show: play, pause and fullscreen buttons, the ad
 * and content bars, progress and timer text, the skip button, the error bar, the loader, the logo,
 * the fallback poster and subtitles. Views are looked up by id in one of three groups: the
 * controls container, the overlay and the root player view. The session and the segment are passed
 * in on each call rather than stored. The state shared across calls is therefore the errorPending
 * flag, the handler that holds the delayed error task, and scratch fields that each update
 * overwrites. Every listener and task created here receives this object.
 */
package com.jalnelin.player.controls;

import app.core.util.AppInitializer;
import app.core.util.AppLog;
import app.image.VolleyManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalnelin.ad.vast.VastAd;
import com.jalnelin.player.R;
import com.jalnelin.player.icon.PlayerIcon;
import com.jalnelin.player.playback.PlaybackConfig;
import com.jalnelin.player.playback.Player;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.view.VtnBasePlayerView;
import com.jalnelin.utils.VtnFullscreenListener;

import java.util.ArrayList;
import java.util.List;

public class PlayerView {
    final String        tag = PlayerView.class.getSimpleName();

    private final ViewGroup controlsView;
    final VtnBasePlayerView         rootView;
    private final boolean           fullscreenAllowed;
    /**
     * While true, refreshErrorHolders hides the hide-on-error holders and showLoading keeps the
     * loader gone; showErrorAction sets it and clearError clears it.
     */
    boolean                         errorPending = false;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the delayed error task
     * runs on that thread; clearError, showErrorAction and cancelPendingTasks each remove
     * everything it holds.
     */
    Handler                         handler = new Handler();
    final ViewGroup overlayView;

    /**
     * The playerView argument becomes the root view that getView returns; the loader, logo and
     * fallback poster are looked up there, not in the controls or the overlay.
     */
    public PlayerView(ViewGroup controlsView, VtnBasePlayerView playerView, boolean fullscreenAllowed, ViewGroup overlayView){
        this.controlsView = controlsView;
        this.rootView = playerView;
        this.fullscreenAllowed = fullscreenAllowed;
        this.overlayView = overlayView;
    }

    protected ViewGroup getContainer() {
        return controlsView;
    }

    public ViewGroup getView() {
        return rootView;
    }

    protected boolean isFullscreenAllowed() {
        return fullscreenAllowed;
    }

    public void reset(){
        // Both play and pause are hidden here; updatePlayPauseButtons is what later makes exactly
        // one of them visible.
        controlsView.findViewById(R.id.vtn_btn_play).setVisibility(View.GONE);
        controlsView.findViewById(R.id.vtn_btn_pause).setVisibility(View.GONE);
        setAdInfoVisible(false, false);
        // The ad progress bar and the content seek bar are zeroed and given a max of 100, which
        // restores a max that populateAdViews may have set to zero.
        this.progressBar = this.overlayView.findViewById(R.id.vtn_ad_progress_bar);
        this.progressBar.setProgress(0);
        this.progressBar.setMax(100);
        this.progressBar.setSecondaryProgress(0);

        this.seekBar = this.controlsView.findViewById(R.id.vtn_seek_bar);
        this.seekBar.setMax(100);
        this.seekBar.setProgress(0);
        this.seekBar.setSecondaryProgress(0);
    }

    /**
     * Drops every pending callback on the handler, including a scheduled ErrorRetryTask.
     */
    public void cancelPendingTasks(){
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Both holder lookups give the same result: invisible while errorPending, visible otherwise.
     * INVISIBLE rather than GONE keeps their layout space. The loader and the logo are hidden
     * whatever the flag is.
     */
    protected synchronized void refreshErrorHolders(){
        this.controlsView.findViewById(R.id.vtn_hide_on_error_holder).setVisibility(this.errorPending ? View.INVISIBLE : View.VISIBLE);
        this.overlayView.findViewById(R.id.vtn_hide_on_error_holder).setVisibility(!this.errorPending ? View.VISIBLE : View.INVISIBLE);
        showLoading(false);
        setLogoVisible(false);
    }

    /**
     * The loader never shows while an error is shown, but the logo follows visible regardless
     * of errorPending.
     */
    protected void showLoading(boolean visible){
        this.getView().findViewById(R.id.vtn_player_loader_view).setVisibility(visible && !this.errorPending ? View.VISIBLE : View.GONE);
        setLogoVisible(visible);
    }

    protected synchronized void setLogoVisible(boolean visible){
        this.getView().findViewById(R.id.vtn_logo_jalnelin).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is reset before refreshErrorHolders so the holders come back. The bar is then
     * hidden, its message emptied and the touch listener detached. Removing the handler's tasks
     * stops a pending retry from showing the error again.
     */
    protected synchronized void clearError(){
        this.errorPending = false;
        refreshErrorHolders();
        this.overlayView.findViewById(R.id.vtn_error_bar).setVisibility(View.INVISIBLE);
        this.textView = this.overlayView.findViewById(R.id.vtn_error_message);
        this.textView.setText("");
        this.textView.setOnTouchListener(null);
        this.handler.removeCallbacksAndMessages(null);
    }

    protected synchronized void showError(TouchListener listener){
        final Context ctx = this.controlsView.getContext();
        // Uses the localized retry-action string as the message and passes the caller's listener
        // on unchanged.
        showErrorAction(ctx.getString(R.string.vstr_network_unavailable_action_retry), listener);
    }

    /**
     * errorPending is set before refreshErrorHolders so the holders and loader are hidden for this
     * error.
     */
    protected synchronized void showErrorAction(final String text, TouchListener listener){
        this.errorPending = true;
        refreshErrorHolders();
        this.overlayView.findViewById(R.id.vtn_error_bar).setVisibility(View.VISIBLE);
        this.textView = this.overlayView.findViewById(R.id.vtn_error_message);
        this.textView.setText(text);
        // Touches on the message go through a DelegatingTouchListener that holds this view and the
        // caller's listener.
        this.textView.setOnTouchListener(new DelegatingTouchListener(this, listener));

        // Any task posted earlier is removed, then an ErrorRetryTask with the same text and
        // listener is posted to run 5000 ms later.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new ErrorRetryTask(this, text, listener), 5000);
    }

    /**
     * A null argument hides all four buttons; true shows only the two exit buttons and false only
     * the two go buttons. Each button exists in both the controls and the overlay, so both copies
     * are set.
     */
    protected void setFullscreenButtons(Boolean isFullscreen){
        final boolean currentValue = isFullscreen != null && isFullscreen.booleanValue();
        final boolean hasValue = isFullscreen != null;

        List<View> views = new ArrayList<>();
        views.add(this.controlsView.findViewById(R.id.vtn_btn_exit_fullscreen));
        views.add(this.overlayView.findViewById(R.id.vtn_btn_exit_fullscreen));
        for(View view : views){
            view.setVisibility((hasValue && currentValue) ? View.VISIBLE : View.GONE);
        }

        views = new ArrayList<>();
        views.add(this.controlsView.findViewById(R.id.vtn_btn_go_fullscreen));
        views.add(this.overlayView.findViewById(R.id.vtn_btn_go_fullscreen));
        for(View view : views){
            view.setVisibility((hasValue && !currentValue) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the fullscreen button that fits the given state.
     */
    protected void updateLayout(boolean isFullscreen){
        // The primitive is boxed to a non-null Boolean, so this path never takes the hide-all case
        // of setFullscreenButtons.
        setFullscreenButtons(isFullscreen);
    }

    /**
     * Shows the loader and logo only if the listener already reports fullscreen. Each exit button
     * copy then gets its own ExitFullscreenTouchListener, and each go button copy its own
     * GoFullscreenTouchListener, all built with this view, the session and the listener.
     */
    protected void setupFullscreenButtons(BasePlayerSession session, VtnFullscreenListener listener){
        showLoading(listener.isVtnVideoInFullscreen());
        List<View> views = new ArrayList<>();
        views.add(this.controlsView.findViewById(R.id.vtn_btn_exit_fullscreen));
        views.add(this.overlayView.findViewById(R.id.vtn_btn_exit_fullscreen));
        for(View view : views){
            view.setOnTouchListener(new ExitFullscreenTouchListener(this, session, listener));
        }

        views = new ArrayList<>();
        views.add(this.controlsView.findViewById(R.id.vtn_btn_go_fullscreen));
        views.add(this.overlayView.findViewById(R.id.vtn_btn_go_fullscreen));
        for(View view : views){
            view.setOnTouchListener(new GoFullscreenTouchListener(this, session, listener));
        }
    }

    /**
     * The content bar shows only outside ads and once the segment has started or its index is
     * above zero; for example, isAd false, started false and index 1 shows it. The ad bars are
     * hidden outside ads or when an ad has neither started nor has a positive lastPosition. They
     * are shown when an ad has started and lastPosition is positive. An ad in any other state
     * leaves them unchanged.
     */
    protected synchronized void updateControlBars(boolean isAd, PlaybackSegment playback){
        this.controlsView.findViewById(R.id.vtn_content_control_bar).setVisibility((isAd == false) && (playback.started || playback.index > 0) ? View.VISIBLE : View.GONE);
        if(isAd == false || (!playback.started && playback.lastPosition <= 0)){
            this.controlsView.findViewById(R.id.vtn_ad_control_bar).setVisibility(View.GONE);
            this.overlayView.findViewById(R.id.vtn_ad_info_bar).setVisibility(View.GONE);
        }

        if(isAd && playback.started && playback.lastPosition > 0) {
            this.controlsView.findViewById(R.id.vtn_ad_control_bar).setVisibility(View.VISIBLE);
            this.overlayView.findViewById(R.id.vtn_ad_info_bar).setVisibility(View.VISIBLE);

            PlaybackConfig adPresenter = playback != null ? playback.adPresenter : null;
            // The IMA check applies only once the ad has started and has a presenter. In that case
            // the skip button, timer text and click-through area become INVISIBLE; in every other
            // case all three are shown.
            boolean isGoogleIma = false;
            if(playback != null && playback.adStarted && adPresenter != null) {
                isGoogleIma = adPresenter.isGoogleIma();
            }

            this.overlayView.findViewById(R.id.vtn_ad_skip_ad).setVisibility(isGoogleIma ? View.INVISIBLE : View.VISIBLE);
            this.overlayView.findViewById(R.id.vtn_ad_timer_text).setVisibility(isGoogleIma ? View.INVISIBLE : View.VISIBLE);
            this.controlsView.findViewById(R.id.vtn_ad_click_through).setVisibility(isGoogleIma ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Both ad bars show only when visible and adMode are both true; any other pair makes them
     * GONE.
     */
    protected synchronized void setAdInfoVisible(boolean visible, boolean adMode){
        this.overlayView.findViewById(R.id.vtn_ad_info_bar).setVisibility(visible && adMode ? View.VISIBLE : View.GONE);
        this.controlsView.findViewById(R.id.vtn_ad_control_bar).setVisibility(visible && adMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one of play and pause is visible. The play button's text comes from PlayerIcon:
     * REPLAY when the segment is both replaying and finished, CENTERPLAY otherwise.
     */
    protected synchronized void updatePlayPauseButtons(boolean playing, PlaybackSegment playback){
        this.controlsView.findViewById(R.id.vtn_btn_play).setVisibility(playing ? View.GONE : View.VISIBLE);
        this.controlsView.findViewById(R.id.vtn_btn_pause).setVisibility(playing ? View.VISIBLE : View.GONE);
        this.textView = this.controlsView.findViewById(R.id.vtn_btn_play);
        this.textView.setText((playback.replaying && playback.finished) ? PlayerIcon.REPLAY.toString() : PlayerIcon.CENTERPLAY.toString());
    }

    /**
     * Scratch fields shared by the update methods below; each call assigns them before reading, so
     * no value carries meaning from one call to the next.
     */
    private ProgressBar progressBar;
    private TextView textView;
    private SeekBar seekBar;
    private int duration;
    private int position;
    private int bufferPercent;
    private int remaining;
    private String text;
    private int value;
    /**
     * Only ad segments are handled. An ad without adData has its click-through hidden, its timer
     * emptied and its progress bar zeroed, including the max. An ad with adData has its skip
     * button hidden, and the button gets a SkipButtonTouchListener only when the skip offset is
     * positive. populateAdSkipButton is what shows that button. Content segments are left
     * untouched.
     */
    protected void populateAdViews(BasePlayerSession session, PlaybackSegment playback) {
        if (playback.sourceType == PlaybackSegment.SourceType.AD) {
            if(!playback.skipEnabled) {
                this.overlayView.findViewById(R.id.vtn_ad_skip_ad).setVisibility(View.GONE);
            }

            if(playback.adData == null) {
                this.controlsView.findViewById(R.id.vtn_ad_click_through).setVisibility(View.GONE);
                progressBar = this.overlayView.findViewById(R.id.vtn_ad_progress_bar);
                progressBar.setProgress(0);
                progressBar.setMax(0);
                progressBar.setSecondaryProgress(0);

                textView = this.overlayView.findViewById(R.id.vtn_ad_timer_text);
                textView.setText("");
            }
        }

        if (playback.sourceType == PlaybackSegment.SourceType.AD && playback.adData != null) {
            AppLog.debug("populateAdViews");
            this.overlayView.findViewById(R.id.vtn_ad_skip_ad).setVisibility(View.GONE);
            final int skipOffset = playback.adData.getSkipOffset();
            if(skipOffset > 0){
                this.overlayView.findViewById(R.id.vtn_ad_skip_ad).setOnTouchListener(new SkipButtonTouchListener(this, skipOffset, playback, session));
            }
        }
    }

    /**
     * Does nothing unless both arguments are non-null. The buffered amount is bufferPercent of the
     * duration; for example, 40 percent of 30000 gives a secondary progress of 12000.
     */
    protected synchronized void updateProgressView(PlaybackSegment.SourceType sourceType, Player player) {
        if(sourceType != null && player != null) {
            duration = Math.max(0, player.getDuration());
            position = player.getCurrentPosition();
            position = Math.max(0, position);
            bufferPercent = player.getBufferPercentage();
            bufferPercent = Math.max(0, bufferPercent);
            // Remaining is duration minus position, clamped at zero; for example, duration 30 at
            // position 12 gives 18, and a position past the duration gives 0.
            remaining = duration - position;
            remaining = Math.max(0, remaining);
            AppLog.debug("updateProgressView: " + duration + ", " + position + ", " + bufferPercent + ", " + remaining);

            if (sourceType == PlaybackSegment.SourceType.AD) {
                progressBar = this.overlayView.findViewById(R.id.vtn_ad_progress_bar);
                progressBar.setProgress(position);
                progressBar.setMax(duration);
                progressBar.setSecondaryProgress(bufferPercent * duration / 100);

                textView = this.overlayView.findViewById(R.id.vtn_ad_timer_text);
                Context ctx = textView.getContext();
                // The singular unit string is used when remaining is 0 or 1, and the plural one
                // above that.
                text = ctx.getString(R.string.vstr_ad) + ": " + remaining + " " + ((remaining > 1 ? ctx.getString(R.string.vstr_secs) : ctx.getString(R.string.vstr_sec)));
                textView.setText(text);
            }

            if (sourceType == PlaybackSegment.SourceType.CONTENT) {
                seekBar = this.controlsView.findViewById(R.id.vtn_seek_bar);
                seekBar.setMax(duration);
                seekBar.setProgress(position);
                seekBar.setSecondaryProgress(bufferPercent * duration / 100);
                // Live streams hide the seek bar with INVISIBLE, which keeps its space, and show
                // the live label instead of the remaining time.
                seekBar.setVisibility(player.isLive() ? View.INVISIBLE : View.VISIBLE);

                this.textView = this.controlsView.findViewById(R.id.vtn_content_timer_text);
                final Context ctx = this.textView.getContext();
                this.textView.setText(player.isLive() ? ctx.getString(R.string.vstr_caps_live) : AppInitializer.formatDuration(remaining));
            }
        }
    }

    /**
     * Acts only for an ad segment with adData. The button is visible when the skip offset is
     * positive. Once skip is enabled, its label is the skip text. Before that, for a segment that
     * matches the player, it shows a countdown; with no countdown left, the label stays empty.
     */
    protected synchronized void populateAdSkipButton(PlaybackSegment playback, Player player) {
        AppLog.debug("populateAdSkipButton");
        if (playback.sourceType == PlaybackSegment.SourceType.AD && playback.adData != null) {
            int skipOffset = playback.adData.getSkipOffset();
            AppLog.debug("mSkipOffset: " + skipOffset);
            this.overlayView.findViewById(R.id.vtn_ad_skip_ad).setVisibility(skipOffset > 0 ? View.VISIBLE : View.GONE);

            textView = this.overlayView.findViewById(R.id.vtn_ad_skip_ad);
            text = "";
            if (playback.skipEnabled) {
                final Context ctx = textView.getContext();
                text = ctx.getString(R.string.vstr_ad_skip_text);
            }

            if (skipOffset > 0 && !playback.skipEnabled && playback.matchesPlayer(player)) {
                position = player.getCurrentPosition();
                position = Math.max(0, position);
                value = 0;
                // Percentage mode: the threshold is percent of the duration minus the position,
                // clamped at zero; for example, 25 of 20000 is 5000, which leaves 2000 at position
                // 3000. A percent outside 1 to 99, or a position not below the duration, leaves
                // value at 0.
                if (playback.adData.hasSkipOffsetPercent()) {
                    // The skip offset is a percentage of the ad duration
                    if (player.getCurrentPosition() > 0 && player.getDuration() > 0) {
                        double progressPosition = player.getCurrentPosition();
                        double totalRunTime = player.getDuration();

                        if (totalRunTime > 0 && progressPosition < totalRunTime) {
                            try {
                                if (playback.adData.getSkipOffset() > 0 && playback.adData.getSkipOffset() < 100) {
                                    int percent = playback.adData.getSkipOffset();
                                    double totalTime = (totalRunTime * percent) / 100;
                                    value = (int) totalTime;
                                    value = value - position;
                                    value = Math.max(0, value);
                                }
                            } catch (ArithmeticException ae) {

                            }
                        }
                    }
                } else {
                    // Absolute mode subtracts the position from the offset directly; for example,
                    // offset 5 at position 2 leaves 3.
                    value = skipOffset - position;
                    value = Math.max(0, value);
                }
                // Only a positive countdown replaces the label, with the plural unit used above 1.
                if (value > 0) {
                    Context ctx = textView.getContext();
                    text = ctx.getString(R.string.vstr_skip_ad_in) + " " + value + " " + ((value > 1 ? ctx.getString(R.string.vstr_secs) : ctx.getString(R.string.vstr_sec)));
                }
            }
            textView.setText(text);
        }
    }

    /**
     * Acts only for the segment that matches the player and only when position is above 0 and at
     * most the duration. The percent is truncated; for example, 7500 of 30000 gives 25. It is
     * stored on the segment, then passed with the session to the ping tracker's quartile tracking.
     */
    public void sendProgressTriggers(PlaybackSegment playback, Player player, BasePlayerSession session){
        if (playback.matchesPlayer(player)) {
            duration = Math.max(0, player.getDuration());
            position = Math.max(0, player.getCurrentPosition());

            if(duration > 0 && position > 0 && position <= duration) {
                try {
                    value = (position * 100) / duration;
                    if(value <= 100) {
                        playback.progressPercent = value;
                        playback.pingTracker.trackQuartiles(value, playback, session);
                        AppLog.debug("sendProgressTriggers: " + value + ", " + playback.contentId + ", " + playback.mediaUrl + ", " + playback.state );
                    }
                } catch (ArithmeticException ae) {

                }
            }
        }
    }

    /**
     * Loads the playlist's poster URL into the fallback poster view through the image loader of
     * the VolleyManager instance for ctx.
     */
    public void setFallbackPoster(Context ctx, Playlist playlist) {
        final String imgUrl = playlist.getPoster();
        AppLog.warn(tag, "setFallbackPoster: " + imgUrl);
        final NetworkImageView imgView = this.getView().findViewById(R.id.vtn_fallback_poster);
        imgView.setImageUrl(imgUrl, VolleyManager.getInstance(ctx).getImageLoader());
    }

    /**
     * Hides the poster with INVISIBLE in two cases: a started segment is playing with a positive
     * duration, or an unstarted, unfinished segment with the poster enabled already has a positive
     * duration and position. It is shown in every other case, such as a started segment that is
     * paused. The local flag only feeds the log line.
     */
    public void toggleFallbackPoster(PlaybackSegment playback, Player player) {
        boolean show = false;
        if((playback.started && player.getDuration() > 0 && player.isPlaying())
            || (!playback.started && !playback.finished && playback.posterEnabled && player.getDuration() > 0 && player.getCurrentPosition() > 0)){
            show = false;
            this.getView().findViewById(R.id.vtn_fallback_poster).setVisibility(View.INVISIBLE);
        }else{
            show = true;
            this.getView().findViewById(R.id.vtn_fallback_poster).setVisibility(View.VISIBLE);
        }
        AppLog.verbose("toggleFallbackPoster: " + show + ", " + playback.started + ", " + player.isPlaying() + ", " + player.getDuration() + ", " + player.getCurrentPosition());
    }

    /**
     * Acts only for an ad with adData: it makes the click-through area visible and attaches a
     * SegmentTouchListener built with this view, the session and the segment.
     */
    public void setupAdClickThrough(BasePlayerSession session, PlaybackSegment playback) {
        if (playback.sourceType == PlaybackSegment.SourceType.AD && playback.adData != null) {
            this.controlsView.findViewById(R.id.vtn_ad_click_through).setVisibility(View.VISIBLE);
            this.controlsView.findViewById(R.id.vtn_ad_click_through).setOnTouchListener(new SegmentTouchListener(this, session, playback));
        }
    }

    /**
     * Acts only after the ad has started and getClickThroughUrl is non-empty; that value is opened
     * as an ACTION_VIEW URI. Tracking and the interacted event fire before the launch, so they are
     * recorded even when no activity handles the URI.
     */
    protected void handleSegmentTouch(BasePlayerSession session, PlaybackSegment playback) {
        VastAd adData = playback.adStarted ? playback.adData : null;
        if (adData != null) {
            final String url = adData.getClickThroughUrl();
            AppLog.warn(tag, "vtn_ad_click_through: " + url);
            if (url != null && !"".equals(url)) {
                session.setControlsVisible(true, false);
                playback.pingTracker.trackClicks(playback, false);
                session.sendEvent(VideoEvent.of(VideoEvent.EventType.AD, "interacted"));
                // A NullPointerException or ActivityNotFoundException from the launch is caught
                // and ignored, so the touch ends without a visible result.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    session.getContext().startActivity(intent);
                } catch (NullPointerException e) {

                } catch (ActivityNotFoundException anfe) {
                }
            }
        }
    }

    public View getSettingsIcon() {
        return this.controlsView.findViewById(R.id.settings_icon);
    }

    /**
     * The icon shows only when the vtn_show_player_settings resource flag and visible are both
     * true, so a false resource keeps it GONE whatever the argument is.
     */
    public void setSettingsVisible(boolean visible) {
        final Context ctx = this.controlsView.getContext();
        boolean showSettings = ctx.getResources().getBoolean(R.bool.vtn_show_player_settings) && visible;
        this.controlsView.findViewById(R.id.settings_icon).setVisibility(showSettings ? View.VISIBLE : View.GONE);
    }

    /**
     * Only content segments get a new SeekBarListener, built with this view, the segment and the
     * session; for ads, any listener already attached stays in place.
     */
    public void setupContentInteractions(BasePlayerSession session, PlaybackSegment playback) {
        if (playback.sourceType == PlaybackSegment.SourceType.CONTENT) {
            AppLog.debug("setContentUserInteractions");
            this.seekBar = this.controlsView.findViewById(R.id.vtn_seek_bar);
            this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, playback, session));
        }
    }

    protected ViewGroup getOverlayView() {
        return this.overlayView;
    }

    /**
     * Null, empty or whitespace-only text hides the subtitle holder. Other text is trimmed and its
     * newlines are turned into <br> tags before it goes through AppInitializer.formatText; for
     * example, " a\nb " becomes a<br>b. The text view is set even when hidden, with null in that
     * case.
     */
    public void setSubtitle(String strText) {
        String subtitleText = strText != null ? strText.trim() : null;
        subtitleText = "".equals(subtitleText) ? null : subtitleText;
        subtitleText = subtitleText != null ? subtitleText.replace("\n", "<br>") : null;

        this.overlayView.findViewById(R.id.vtn_subtitle_hld).setVisibility(subtitleText != null ? View.VISIBLE : View.GONE);

        TextView subtitle = this.overlayView.findViewById(R.id.vtn_subtitle_hld).findViewById(R.id.subtitle_text);
        subtitle.setText(AppInitializer.formatText(subtitleText));
    }
}
