/*
 * Click handler for the live session's cast button that pauses playback and opens the cast prompt
 * for the current playlist's id, description and thumbnail.
 */
package com.jalnelin.player.controls;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.jalnelin.cast.CastUtil;

class CastButtonClickListener implements View.OnClickListener {
    final LivePlayerSession owner;
    CastButtonClickListener(LivePlayerSession owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The prompt needs an Activity's fragment manager, so a click does nothing when the
        // session's context is not an Activity.
        if (owner.context instanceof Activity) {
            // Activity.getFragmentManager exists only from API 11, so older devices also ignore
            // the click.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                owner.pause(true, false);
                CastUtil.showPrompt(((Activity) owner.context).getFragmentManager(),
                    owner.playlist.getId(),
                    owner.playlist.getDescription(),
                    owner.playlist.getThumbnail());
            }
        }
    }


}
