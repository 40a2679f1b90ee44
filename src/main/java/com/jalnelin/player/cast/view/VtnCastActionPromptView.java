/*
 * Cast action prompt view that inflates its layout into itself and loads the icon font from
 * assets. It turns three TextViews (play, play next, add to queue) into font glyphs. Each styled
 * view goes into iconViews, which PromptLayoutListener reads on every global layout pass to scale
 * the glyphs to their views. All four constructors share initViews, so the prompt is built the
 * same way however it is created.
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

public final class VtnCastActionPromptView extends FrameLayout {

  /**
   * Filled only by setIcon; package-private so the layout listener can read it.
   */
  List<TextView> iconViews = new ArrayList<>();

  public VtnCastActionPromptView(Context context) {
    super(context);
    initViews(context);
  }

  public VtnCastActionPromptView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public VtnCastActionPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public VtnCastActionPromptView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, the inflated children go directly under this FrameLayout.
    inflater.inflate(R.layout.vtn_cast_action, this, true);

    Typeface iconFont = Typeface.createFromAsset(context.getAssets(), PlayerIcon.getFontPath());

    setIcon(iconFont, R.id.vtn_cast_prompt_play_icon, PlayerIcon.CENTERPLAY, 1.0f);
    setIcon(iconFont, R.id.vtn_cast_prompt_play_next_icon, PlayerIcon.PLAYNEXT, 1.0f);
    setIcon(iconFont, R.id.vtn_cast_prompt_queue_icon, PlayerIcon.ADDTOQUE, 1.0f);

    // The listener is never removed, so glyph sizes are recomputed after every layout.
    getViewTreeObserver().addOnGlobalLayoutListener(new PromptLayoutListener(this));

  }

  private void setIcon(Typeface iconFont, int viewId, PlayerIcon icon, float scalePercentage) {
    TextView textView = null;
    // A view with this id that is not a TextView throws ClassCastException here and is skipped. A
    // missing id also leaves null and is skipped.
    try {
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
