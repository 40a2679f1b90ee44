/*
 * Builds URL-encoded key/value metadata on the inherited params, returning itself so calls chain.
 */
package com.jalnelin.utils;

import app.core.util.AppLog;

import com.jalnelin.player.playlist.PlaylistBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class VtnMeta extends PlaylistBase {
    private String logTag = VtnMeta.class.getSimpleName();

    /**
     * Form-style UTF-8 encoding, so "a b" becomes "a+b"; null input passes through.
     */
    private String urlEncode(String data){
        if(data == null)return data;
        String encodeData="";
        try {
            encodeData = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.error(logTag, e.getLocalizedMessage());
            return null;
        }
        return encodeData;
    }

    public VtnMeta meta(String key, Object value){
        if(key != null){
            // A null value becomes the text "null" via String.valueOf, not an absent entry.
            params.put(key, urlEncode(String.valueOf(value)));
        }
        return this;
    }

}
