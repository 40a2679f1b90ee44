/*
 * FrameLayout that inflates vtn_videoinfo_view into itself. It gives the fullscreen and
 * exit-fullscreen TextViews the icon font and their PlayerIcon glyphs, and collects them in
 * infoViews. A VtnInfoWrapperLayoutListener then sizes each collected glyph to its view on every
 * layout pass, so the icons scale with whatever the inflated layout gives them.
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

public final class VtnVideoInfoWrapperView extends FrameLayout {
    
	/**
	 * Filled only by setupTextView during init. It holds just the ids found as TextViews, so it
	 * has at most two entries, and the layout listener iterates over it.
	 */
	List<TextView> infoViews=new ArrayList<TextView>();

    public VtnVideoInfoWrapperView(Context context) {
        super(context);
        init(context);
    }

    public VtnVideoInfoWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VtnVideoInfoWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VtnVideoInfoWrapperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vtn_videoinfo_view, this, true);        
        // One typeface, loaded once here, is shared by both icons in this wrapper.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), PlayerIcon.getFontPath());

        setupTextView(typeface, R.id.vtn_btn_go_fullscreen, PlayerIcon.FULLSCREEN, 1);
        setupTextView(typeface, R.id.vtn_btn_exit_fullscreen, PlayerIcon.EXITFULLSCREEN, 1);

        // The list is already filled when the first layout pass reaches this listener.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new VtnInfoWrapperLayoutListener(this));
        
    }

    /**
     * Looks the id up among the views just inflated. If the id is missing, or the cast to TextView
     * fails, the view is skipped and not listed. A found view shows the icon's toString value on
     * one line.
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

            infoViews.add(tView);     
        }
    } 

}
