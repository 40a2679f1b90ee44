/*
 * Static helpers for casting: showing a prompt dialog for a video, starting VtnCastService with an
 * app key, and broadcasting cast event messages under one intent action.
 */
package com.jalnelin.cast;

import app.core.util.AppLog;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalnelin.player.cast.view.CastPromptDialog;

public class CastUtil {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void showPrompt(FragmentManager fm, String videoKey, String title,
			String thumb) {
		CastPromptDialog dialog = CastPromptDialog.newInstance(videoKey, title, thumb);
		dialog.show(fm, "VtnCastPromptFragment");
	}

	public static void connect(Context context, String vtnAppKey) {
		Intent intent = new Intent(context.getApplicationContext(), VtnCastService.class);
		// VtnCastService.onStartCommand reads the key back from this same extra name.
		intent.putExtra("JALNELIN_APP_KEY", vtnAppKey);
		context.getApplicationContext().startService(intent);
		AppLog.log("VtnCastUtil", "connect");
	}

	protected static void sendCastBroadcast(Context context, String castEventMessage) {
		// Receivers filter on this action and read the event text from the message extra.
		Intent intent = new Intent("VTN_INTENT_FILTER_CAST_EVENTS");
		intent.putExtra("message", castEventMessage);
		context.sendBroadcast(intent);
		AppLog.log("VtnCastUtil", "sendCastBroadcastMessage");
	}

}
