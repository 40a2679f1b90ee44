package com.google.android.exoplayer.text;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.SingleSampleSource;
import com.google.android.exoplayer.TrackRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ExoPlayer r1's TextTrackRenderer over a SubRip file: parses the loaded file's cues
 * and, when the cues at the playback position change, hands them to the TextRenderer on the given
 * looper; dropping the renderer clears the shown text.
 */
public class TextTrackRenderer extends TrackRenderer {

    private final TextRenderer output;
    private final Handler handler;
    private List<long[]> times;
    private List<Cue> cues;
    private List<Cue> shown = Collections.emptyList();

    public TextTrackRenderer(SampleSource source, TextRenderer output, Looper looper) {
        super(source);
        this.output = output;
        this.handler = new Handler(looper);
    }

    @Override
    protected void render(long positionMs) {
        String file = ((SingleSampleSource) source).getSample();
        if (cues == null && file != null) {
            parse(file);
        }
        List<Cue> now = new ArrayList<>();
        for (int i = 0; cues != null && i < cues.size(); i++) {
            if (times.get(i)[0] <= positionMs && positionMs < times.get(i)[1]) {
                now.add(cues.get(i));
            }
        }
        show(now);
    }

    @Override
    protected void disable() {
        show(Collections.emptyList());
    }

    private void show(List<Cue> now) {
        if (!now.equals(shown)) {
            shown = now;
            handler.post(() -> output.onCues(now));
        }
    }

    /** Blocks of an index line, "hh:mm:ss,mmm --> hh:mm:ss,mmm" and the text lines. */
    private void parse(String file) {
        times = new ArrayList<>();
        cues = new ArrayList<>();
        for (String block : file.replace("\r", "").trim().split("\n\\s*\n")) {
            String[] lines = block.split("\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].contains("-->")) {
                    String[] t = lines[i].split("-->");
                    times.add(new long[]{millis(t[0]), millis(t[1])});
                    cues.add(new Cue(String.join("\n", java.util.Arrays.copyOfRange(lines, i + 1, lines.length))));
                    break;
                }
            }
        }
    }

    private static long millis(String time) {
        String[] p = time.trim().replace(',', '.').split(":");
        return Math.round((Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Double.parseDouble(p[2])) * 1000);
    }
}
