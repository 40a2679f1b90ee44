/*
 * VideoView that measures itself to the largest box of its width:height ratio that fits the size
 * its parent offers; the ratio is 16:9 unless changed. The ratio comes only from setRatio,
 * setRatio16x9 or setRatio4x3, not from the video content. A VtnVideoLayoutListener is registered
 * by every constructor and logs each layout pass.
 */
package com.jalnelin.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.VideoView;

import app.core.util.AppLog;

public class VtnVideoView extends VideoView {

    /**
     * The two ratio terms. Only their quotient matters, so setRatio(32, 18) measures the same as
     * 16:9.
     */
    private double ratioWidth  = 16;
    private double ratioHeight = 9;

    public VtnVideoView(Context context) {
        super(context);
        initListener();
    }

    public VtnVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public VtnVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VtnVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initListener();
    }

    private void initListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new VtnVideoLayoutListener(this));
    }

    public double getRatioHeight() {
        return ratioHeight;
    }

    public double getRatioWidth() {
        return ratioWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = 0, modeWidth = 0;
        int sizeWidth  = 0, sizeHeight = 0;
        modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact size, fall back to at most 100px per side
        if(modeWidth != MeasureSpec.EXACTLY) {
            if (modeWidth == MeasureSpec.AT_MOST) {
                sizeWidth = Math.min(100, sizeWidth);
            } else {
                sizeWidth = 100;
            }
        }

        // Same rule as for the width. For example, AT_MOST with 50 gives sizeHeight 50, and
        // UNSPECIFIED gives 100.
        if(modeHeight != MeasureSpec.EXACTLY) {
            if (modeHeight == MeasureSpec.AT_MOST) {
                sizeHeight = Math.min(100, sizeHeight);
            } else {
                sizeHeight = 100;
            }
        }

        // Each value is what one side would need at the ratio, given the other side. Taking the
        // smaller value of each pair below keeps the result inside the offered box while keeping
        // the ratio. At 4:3 with an exact 1280x1000: fitWidth is 1333, fitHeight is 960, and the
        // result is 1280x960.
        int fitWidth = (int)( sizeHeight * ratioWidth / ratioHeight )  ;
        int fitHeight = (int)( sizeWidth * ratioHeight / ratioWidth )  ;

        int finalWidth;
        int finalHeight;

        AppLog.logTagged("WRP_DIMEN", "wrapper: " + sizeWidth + "x" + sizeHeight + ", " + fitWidth + "x" + fitHeight );

        // Example at 16:9 with exact 1280x1000: fitWidth 1777, fitHeight 720, result 1280x720. With no
        // size given: 100x100 becomes 100x56.
        finalWidth = Math.min(fitWidth, sizeWidth);
        finalHeight = Math.min(fitHeight, sizeHeight);

        AppLog.logTagged("WRP_DIMEN", "wrapper set: " + finalWidth + "x" + finalHeight );

        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * Stores the new terms, requests a new measure pass so onMeasure applies them, and then
     * redraws. A ratioHeight of 0 makes fitHeight 0, so the view measures zero high.
     */
    public void setRatio(double ratioWidth, double ratioHeight) {
        this.ratioWidth  = ratioWidth;
        this.ratioHeight = ratioHeight;
        requestLayout();
        invalidate();
    }

    public void setRatio16x9() {
        setRatio(16, 9);
    }

    public void setRatio4x3() {
        setRatio(4, 3);
    }


}
