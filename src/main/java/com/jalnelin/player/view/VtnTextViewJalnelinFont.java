/*
 * TextView that shows icon glyphs from the font at PlayerIcon.getFontPath() on a single line. It
 * registers a VtnTextFontResizeListener, so the glyph is rescaled to the view's size after every
 * layout pass.
 */
package com.jalnelin.player.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalnelin.player.icon.PlayerIcon;

@SuppressLint("AppCompatCustomView")
public class VtnTextViewJalnelinFont extends TextView {

    /**
     * Set to this in initFont; the resize listener reaches the view through it.
     */
    TextView viewRef;

    public VtnTextViewJalnelinFont(Context context) {
        super(context);             
        initFont(context);
    }

    public VtnTextViewJalnelinFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public VtnTextViewJalnelinFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VtnTextViewJalnelinFont(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFont(context);
    }

    /**
     * Runs from every constructor. Each instance loads the typeface from assets again and adds its
     * own listener to its view tree observer.
     */
    private void initFont(Context context) {
        viewRef = this;        
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), PlayerIcon.getFontPath());
        setTypeface(typeface);
        setSingleLine();
        this.getViewTreeObserver().addOnGlobalLayoutListener(new VtnTextFontResizeListener(this));
    }

}
