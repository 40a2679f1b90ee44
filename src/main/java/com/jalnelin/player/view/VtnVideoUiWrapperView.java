/*
 * FrameLayout that inflates vtn_videoui_view into itself and sets up up to five TextViews as icon
 * buttons: cast, play, pause, fullscreen and exit fullscreen. Each one gets the shared icon font
 * and its PlayerIcon glyph on one line, and is collected in uiViews. A VtnUiWrapperLayoutListener
 * then resizes every collected glyph to the smaller side of its view on each layout pass.
 */
package com.jalnelin.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnelin.player.R;
import com.jalnelin.player.icon.PlayerIcon;

import java.util.ArrayList;
import java.util.List;

public final class VtnVideoUiWrapperView extends FrameLayout {
    
	/**
	 * Filled only by setupTextView during init, in the order of the calls there. It has at most
	 * five entries, one per id found as a TextView.
	 */
	List<TextView> uiViews=new ArrayList<TextView>();

    public VtnVideoUiWrapperView(Context context) {
        super(context);
        init(context);
    }

    public VtnVideoUiWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VtnVideoUiWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VtnVideoUiWrapperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vtn_videoui_view, this, true);
        // One typeface is loaded from assets and shared by all the icons in this wrapper.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), PlayerIcon.getFontPath());

        setupTextView(typeface, R.id.vtn_btn_cast, PlayerIcon.TVCAST, 1);
        setupTextView(typeface, R.id.vtn_btn_play, PlayerIcon.CENTERPLAY, 1);
        setupTextView(typeface, R.id.vtn_btn_pause, PlayerIcon.PAUSE, 1);
        setupTextView(typeface, R.id.vtn_btn_go_fullscreen, PlayerIcon.FULLSCREEN, 1);
        setupTextView(typeface, R.id.vtn_btn_exit_fullscreen, PlayerIcon.EXITFULLSCREEN, 1);
    
        // Registered after all setup calls, so the list is complete before the first layout pass
        // arrives.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new VtnUiWrapperLayoutListener(this));
        
    }

    /**
     * Looks the id up among the views just inflated. A missing id, or a view whose cast to
     * TextView fails, is skipped and not added to uiViews, so the layout only needs to contain the
     * buttons it wants. A found view shows the icon's toString value on a single line.
     */
    private void setupTextView(Typeface typeface, int viewId, PlayerIcon icon, float sizeInMM) {
        TextView tView = null;        
        try {
            tView = (TextView) findViewById(viewId);
        } catch (ClassCastException e) {
        }
        if (tView != null) {            
            tView.setTypeface(typeface);
            tView.setText(icon.toString());
            tView.setSingleLine();      

            uiViews.add(tView);     
        }
    } 

}
