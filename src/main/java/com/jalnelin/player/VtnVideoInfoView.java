package com.jalnelin.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A host's own player overlay (the ids of vtn_videoinfo_view), used by buildPlayerLayout in place of the built-in one.
 */
public class VtnVideoInfoView extends FrameLayout {

    public VtnVideoInfoView(Context context) {
        super(context);
    }

    public VtnVideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
