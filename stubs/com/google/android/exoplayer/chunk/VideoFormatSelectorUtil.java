package com.google.android.exoplayer.chunk;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.hls.Variant;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer r1's VideoFormatSelectorUtil: the indices of the variants whose size
 * fits the default display (a size not given fits). Every format decodes here, as nothing is
 * decoded.
 */
public final class VideoFormatSelectorUtil {
    public static int[] selectVideoFormatsForDefaultDisplay(Context context, List<Variant> variants,
            String[] allowedContainerMimeTypes, boolean filterHdFormats) throws MediaCodecUtil.DecoderQueryException {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        List<Integer> fit = new ArrayList<>();
        for (int i = 0; i < variants.size(); i++) {
            Format f = variants.get(i).format;
            if (f.width <= display.widthPixels && f.height <= display.heightPixels) {
                fit.add(i);
            }
        }
        return com.google.android.exoplayer.util.Util.toArray(fit);
    }
}
