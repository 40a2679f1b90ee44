/*
 * Turns a playlist reply into a Playlist by reading the "media" object field by field. Scalars are
 * copied directly. Nested objects become the format, source, ad config, settings and ad policy.
 * Arrays become subtitle tracks and triggers, and every array inside "tracking" is kept as a URL
 * list under its key. The three helpers at the end turn missing values into null strings, empty
 * objects and empty lists.
 */
package com.jalnelin.player.playlist.model;

import com.jalnelin.player.playlist.AdConfig;
import com.jalnelin.player.playlist.AdPolicy;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.playlist.PlaylistFormat;
import com.jalnelin.player.playlist.PlaylistSettings;
import com.jalnelin.player.playlist.PlaylistSource;
import com.jalnelin.player.playlist.PlaylistTrigger;
import com.jalnelin.player.playlist.SubtitleTrack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a Playlist from a playlist reply. The reply's "media" object holds the item; each key is
 * named after the field it fills, and a missing key leaves 0, false or null (an absent "settings"
 * or "adPolicy" reads as an empty object).
 */
public class PlaylistParser {
    private final JSONObject reply;

    public PlaylistParser(JSONObject reply) {
        this.reply = reply;
    }

    public Playlist parse() {
        JSONObject m = reply.optJSONObject("media");
        Playlist p = new Playlist();
        p.id = text(m, "id");
        p.contentId = text(m, "contentId");
        p.title = text(m, "title");
        p.subtitle = text(m, "subtitle");
        p.name = text(m, "name");
        p.label = text(m, "label");
        p.description = text(m, "description");
        p.caption = text(m, "caption");
        p.logo = text(m, "logo");
        p.thumbnail = text(m, "thumbnail");
        p.imageUrl = text(m, "imageUrl");
        p.poster = text(m, "poster");
        p.streamUrl = text(m, "streamUrl");
        p.mimeType = text(m, "mimeType");
        p.contentType = text(m, "contentType");
        p.streamType = text(m, "streamType");
        p.aspectRatio = text(m, "aspectRatio");
        p.duration = m.optLong("duration");
        p.position = m.optInt("position");
        p.bitrate = m.optInt("bitrate");
        p.width = m.optInt("width");
        p.height = m.optInt("height");
        p.version = m.optInt("version");
        p.startIndex = m.optInt("startIndex");
        p.firstIndex = m.optInt("firstIndex");
        p.lastIndex = m.optInt("lastIndex");
        p.selectedIndex = m.optInt("selectedIndex");

        // Format, source and ad config stay null when their objects are absent, unlike settings
        // and adPolicy below, which are always built.
        JSONObject o = m.optJSONObject("format");
        if (o != null) {
            PlaylistFormat format = new PlaylistFormat();
            format.codecs = strings(o.optJSONArray("codecs"));
            format.width = o.optInt("width");
            format.height = o.optInt("height");
            format.variant = o.optBoolean("variant");
            format.audioOnly = o.optBoolean("audioOnly");
            format.encrypted = o.optBoolean("encrypted");
            p.format = format;
        }
        o = m.optJSONObject("source");
        if (o != null) {
            p.source = new PlaylistSource();
            p.source.sourceUrl = text(o, "sourceUrl");
            p.source.bitrate = o.optInt("bitrate");
        }
        o = m.optJSONObject("adConfig");
        if (o != null) {
            p.adConfig = new AdConfig(o);
        }
        p.settings = new PlaylistSettings(object(m, "settings"));
        p.adPolicy = new AdPolicy(object(m, "adPolicy"));

        // The "items" array holds subtitle tracks. A missing array leaves an empty list, because
        // the loop condition checks for null before it reads the length.
        JSONArray a = m.optJSONArray("items");
        for (int i = 0; a != null && i < a.length(); i++) {
            p.items.add(new SubtitleTrack(a.optJSONObject(i)));
        }
        a = m.optJSONArray("triggers");
        for (int i = 0; a != null && i < a.length(); i++) {
            PlaylistTrigger trigger = new PlaylistTrigger();
            trigger.type = text(a.optJSONObject(i), "type");
            trigger.url = text(a.optJSONObject(i), "url");
            p.triggers.add(trigger);
        }
        // The tracking object is read for castUrl and then scanned for arrays. Keys whose value is
        // not an array, such as the string castUrl, are skipped, so only URL lists reach
        // stringLists. For example, {"castUrl":"u","pauseUrls":["a","b"]} sets castUrl to "u" and
        // stores pauseUrls as [a, b].
        o = object(m, "tracking");
        p.castUrl = text(o, "castUrl");
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (o.optJSONArray(key) != null) {
                p.stringLists.put(key, strings(o.optJSONArray(key)));
            }
        }
        return p;
    }

    /**
     * Returns null for a key that is missing or holds JSON null, where optString alone would give
     * an empty string. Other values come back in string form, so the number 5 reads as "5".
     */
    private static String text(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    /**
     * Substitutes a fresh empty object so callers can read defaults without null checks.
     */
    private static JSONObject object(JSONObject o, String key) {
        JSONObject value = o.optJSONObject(key);
        return value != null ? value : new JSONObject();
    }

    /**
     * A null array gives an empty, modifiable list, and each element is converted with optString.
     */
    private static List<String> strings(JSONArray a) {
        List<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }
}
