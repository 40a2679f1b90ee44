package com.jalnelin.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A host's own player control bar (the ids of vtn_videoui_view), used by buildPlayerLayout in place of the built-in one.
 */
public class VtnVideoUiView extends FrameLayout {

    public VtnVideoUiView(Context context) {
        super(context);
    }

    public VtnVideoUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
