/*
 * Builds three AlertDialog pickers: an options menu offering Quality and Subtitle, a resolution
 * list built from HLS variants, and a subtitle language list. The two choice dialogs build a label
 * array and a matching value array and preselect the row whose value equals the caller's current
 * value. Each passes its values to a click listener that turns the tapped index back into a value
 * for the caller's callback. Empty or null input shows no dialog at all.
 */
package com.jalnelin.player.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.google.android.exoplayer.hls.Variant;
import com.jalnelin.player.playlist.SubtitleTrack;

import java.util.ArrayList;
import java.util.List;

public class PlayerDialogs {

    public interface BitrateListener {
        void onBitrateSelected(int bitrate);
    }

    public interface OptionListener {
        void onQualitySelected();

        void onSubtitleSelected();
    }

    public interface ValueListener {
        void onValueSelected(String value);
    }

    public static void showOptionsDialog(Context context, OptionListener listener, boolean hasQuality, boolean hasSubtitle) {
        List<String> options = new ArrayList();
        if (hasQuality) {
            options.add("Quality");
        }
        if (hasSubtitle) {
            options.add("Subtitle");
        }
        // With neither flag set, no dialog appears and the listener is never called.
        if (options.size() > 0) {
            String[] values = options.toArray(new String[options.size()]);
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setItems(values, new OptionClickListener(values, listener));
            adb.create().show();
        }
    }

    public static void showVariantDialog(Context context, List<Variant> variants, int bitrateValue, BitrateListener listener) {
    	if (variants != null && variants.size() > 0) {
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            List<String> names = new ArrayList();
            List<Integer> bitrates = new ArrayList();
            // Row 0 is always Auto with bitrate 0, so passing 0 as bitrateValue preselects it.
            names.add("Auto");
            bitrates.add(0);
            // Walks the variants from last to first and keeps only the first one seen for each
            // height. For example, heights 360, 720, 720 give Auto, 720p (using the last 720
            // variant's bitrate), then 360p.
            for (int n = variants.size() - 1; n >= 0; n--) {
            	Variant variant = variants.get(n);
                if (!names.contains(variant.format.height + "p")) {
                    names.add(variant.format.height + "p");
                    bitrates.add(variant.format.bitrate);
                }
            }
            String[] nameArray = names.toArray(new String[names.size()]);
            int[] bitrateArray = new int[bitrates.size()];
            int selectedIndex = 0;
            // Copies the bitrates into a primitive array and preselects the last row whose bitrate
            // equals bitrateValue; with no match, Auto stays selected.
            for (int i = 0; i < bitrates.size(); i++) {
                bitrateArray[i] = bitrates.get(i);
                if (bitrateValue == bitrates.get(i).intValue()) {
                    selectedIndex = i;
                }
            }
            adb.setSingleChoiceItems(nameArray, selectedIndex, new BitrateClickListener(listener, bitrateArray));
            adb.create().show();
        }
    }

    public static void showSubtitleDialog(Context context, List<SubtitleTrack> captions, String languageValue, ValueListener listener) {
        if (captions != null && captions.size() > 0) {
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            String[] languages = new String[(captions.size() + 1)];
            String[] codes = new String[(captions.size() + 1)];
            int n = 0;
            int i;
            // After this loop, i equals captions.size(), which is the extra slot kept for the off
            // entry.
            for (i = 0; i < captions.size(); i++) {
                String code = captions.get(i).getLanguageCode();
                languages[i] = captions.get(i).getLabel();
                codes[i] = code;
            }
            // The last entry turns subtitles off.
            languages[i] = "None";
            codes[i] = "NONE";
            int selectedIndex = 0;
            // Picks the last code that matches languageValue, ignoring case. A null languageValue
            // or no match selects row 0, which is the first caption, not None.
            for (; n < codes.length; n++) {
                if (!(languageValue == null || !languageValue.equalsIgnoreCase(codes[n]))) {
                    selectedIndex = n;
                }
            }
            adb.setSingleChoiceItems(languages, selectedIndex, new ValueClickListener(listener, codes));
            adb.create().show();
        }
    }
}
