/*
 * FrameLayout that attaches a VtnContainerLayoutListener only when the boolean resource
 * vtn_player_wrap_in_16x9 is true. The listener forces the height to 9/16 of the width; when the
 * flag is false, the layout behaves as a plain FrameLayout.
 */
package com.jalnelin.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalnelin.player.R;

public final class VtnVideoContainerView extends FrameLayout {

    /**
     * Points at this only when the flag is on. It stays null otherwise, and in that case no
     * listener reads it.
     */
    VtnVideoContainerView containerView;
    /**
     * Both start at 0. The listener compares against them to skip passes that would set the same
     * params.
     */
    int lastHeight=0;
    int lastWidth=0;

    public VtnVideoContainerView(Context context) {
        super(context);
        init(context);
    }

    public VtnVideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VtnVideoContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VtnVideoContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    private void init(Context context) {
        boolean isRatioFixed = this.getResources().getBoolean(R.bool.vtn_player_wrap_in_16x9);
        if( isRatioFixed == false ) return;
        containerView = this;
        this.getViewTreeObserver().addOnGlobalLayoutListener(new VtnContainerLayoutListener(this));
    }
}
