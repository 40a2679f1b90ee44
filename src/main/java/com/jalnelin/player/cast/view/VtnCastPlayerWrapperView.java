/*
 * Cast player wrapper view that inflates its layout into itself, loads the icon font from assets
 * and turns the play and pause TextViews into font glyphs. Each styled view goes into iconViews,
 * which WrapperLayoutListener reads on every global layout pass to scale the glyphs. All four
 * constructors share initViews, so the view is built the same way however it is created.
 */
package com.jalnelin.player.cast.view;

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

public final class VtnCastPlayerWrapperView extends FrameLayout {

  /**
   * Filled only by setIcon; package-private so the layout listener can read it.
   */
  List<TextView> iconViews = new ArrayList<>();

  public VtnCastPlayerWrapperView(Context context) {
    super(context);
    initViews(context);
  }

  public VtnCastPlayerWrapperView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public VtnCastPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public VtnCastPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, the inflated children go directly under this FrameLayout.
    inflater.inflate(R.layout.vtn_cast_player_view, this, true);

    Typeface iconFont = Typeface.createFromAsset(context.getAssets(), PlayerIcon.getFontPath());

    setIcon(iconFont, R.id.vtn_btn_cast_play, PlayerIcon.CENTERPLAY, 1.0f);
    setIcon(iconFont, R.id.vtn_btn_cast_pause, PlayerIcon.PAUSE, 1.0f);

    // The listener is never removed, so glyph sizes are recomputed after every layout.
    getViewTreeObserver().addOnGlobalLayoutListener(new WrapperLayoutListener(this));

  }

  private void setIcon(Typeface iconFont, int viewId, PlayerIcon icon, float scalePercentage) {
    TextView textView = null;
    try {
      // A view with this id that is not a TextView throws ClassCastException here and is skipped.
      // A missing id also leaves null and is skipped.
      textView = this.findViewById(viewId);
    } catch (ClassCastException ignore) {
    }
    if (textView != null) {
      textView.setTypeface(iconFont);
      // The icon's toString gives its single glyph character, which renders only with the icon
      // font set above.
      textView.setText(icon.toString());
      textView.setSingleLine();
      iconViews.add(textView);
    }
  }

}
