package app.cookie;

import app.core.util.AppLog;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores cookies in shared preferences as one JSON string. It is an object keyed by the domain URI
 * string, each value an object keyed by cookie name with fields val, d, p, ma (absolute expiry in
 * epoch seconds), vtnma (raw max age) and ver. Methods are synchronized so the read-modify-write
 * of that one string does not interleave on the same instance.
 */
class CookiePersister {
    private final String TAG = CookiePersister.class.getSimpleName();

    /**
     * List of domains for which cookies are persisted. Manually managed.
     */
    public static final String[] ALLOWED_DOMAINS = {
            "amazonaws.com"
            ,"media-player.example"
    };

    /**
     * Rebuilds stored cookies into cookieStore, skipping entries that are missing or not JSON
     * objects. Cookies whose saved expiry has passed are not added and are deleted from storage. A
     * missing or unparsable value leaves cookieStore untouched.
     */
    protected synchronized void loadCookies(Context context, CookieStore cookieStore) {
        //Load all the stored cookies from the shared preferences.
        String cookieStr = context.getSharedPreferences("__VXEXNXTXUXNXO_SHAREDPREFERENCES", Context.MODE_PRIVATE).getString("__VXEXNXTXUXNXO_SHAREDPREFERENCES_COOKIES", "");
        //if its exists and its json object then get it in json form.
        if (null != cookieStr && cookieStr.startsWith("{") && cookieStr.endsWith("}")) {
            AppLog.verbose(TAG, cookieStr);
            JSONObject jsonCookie = null;
            try {
                jsonCookie = new JSONObject(cookieStr);
            } catch (JSONException e) { /*NA*/}

            //if its avaialble then process it.
            if (null != jsonCookie) {
                //get the keys for the domains for which the cookies available.
                Iterator<String> domainKeys = jsonCookie.keys();

                //gor through each cookie domain.
                while (domainKeys.hasNext()) {
                    //get domain string;
                    String domainStr = domainKeys.next();
                    //get json object of all the cookies available for this domain.
                    JSONObject domainNameValuePairObj = jsonCookie.optJSONObject(domainStr);
                    //if the cookies are available for this domain.
                    if (null != domainNameValuePairObj) {
                        //get all the names of the keys of all the cookies vailable for this domain.
                        Iterator<String> domainNameValuePairObjKeys = domainNameValuePairObj.keys();
                        //go through each names for which the available cookies.
                        while (domainNameValuePairObjKeys.hasNext()) {
                            //get name of the cookie
                            String key = domainNameValuePairObjKeys.next();
                            //if name of the cookie is available.
                            if (null != key) {
                                //get json object of the stored cookie for this name.
                                JSONObject obj = domainNameValuePairObj.optJSONObject(key);
                                //if the cookie is available for this name.
                                if (null != obj) {
                                    //create a new httpcookie from the available data of the stored cookie.
                                    HttpCookie cookie = new HttpCookie(key, obj.optString("val"));
                                    // Falls back to the domain key when no "d" field was saved.
                                    cookie.setDomain(obj.optString("d", domainStr));
                                    cookie.setPath(obj.optString("p"));
                                    // A missing "ma" gives -1, so maxAge comes out negative and
                                    // the cookie is treated as expired.
                                    long expiry = obj.optLong("ma", -1);

                                    //calculate remaining max age as saved expiry epoc - present time epoc.
                                    long maxAge = expiry - (System.currentTimeMillis()/1000);

                                    //if this cookie is not expired yet
                                    if (maxAge >= 0) {

                                        cookie.setMaxAge(maxAge);
                                        try {
                                            int ver = obj.optInt("ver", 0);
                                            // HttpCookie accepts only versions 0 and 1, so any
                                            // other stored value is loaded as 0.
                                            if (ver == 0 || ver == 1) {
                                                cookie.setVersion(ver);
                                            } else {
                                                cookie.setVersion(0);
                                            }
                                        } catch (IllegalArgumentException e) {
                                            //ignor the error.
                                        }

                                        // A domain key that is not a valid URI throws
                                        // IllegalArgumentException out of this method, ending the
                                        // load.
                                        cookieStore.add(URI.create(domainStr), cookie);

                                        AppLog.verbose(TAG, "stored cookie: "+domainStr+", name: "+key+", obj: "+obj+", cookie: "+cookie.toString());
                                    } else {
                                        AppLog.verbose(TAG, "exipred cookie: ma: "+maxAge+", name: "+key+", obj: "+obj+", cookie: "+cookie.toString());

                                        //remove it from the shared pref.
                                        try {
                                            // This rewrites the stored string only. The keys being
                                            // iterated belong to jsonCookie, which was parsed
                                            // earlier and is not changed. The lock is reentrant,
                                            // so this nested synchronized call does not block.
                                            this.removeCookie(context, URI.create(domainStr), cookie);
                                        } catch (IllegalArgumentException ex) {
                                            //ignore an invalid uri.
                                        }

                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Saves or replaces one cookie under the uri string and the cookie name. Uris not ending with
     * an ALLOWED_DOMAINS entry are dropped silently, as are cookies with a null name or value.
     */
    protected synchronized void saveCookie(Context context, URI uri, HttpCookie cookie) {
        String domain = String.valueOf(uri);
        boolean skip = true;

        for (String d: ALLOWED_DOMAINS) {
            if (domain != null && domain.toLowerCase().endsWith(d)) {
                skip = false;
                break;
            }
        }

        if (skip) {
            AppLog.verbose(TAG, "cookie domain skipped: "+domain);
            return;
        }

        String name = cookie.getName();
        String value = cookie.getValue();

        if (null != name && null != value) {
            value = value.trim();
            SharedPreferences prefs = context.getSharedPreferences("__VXEXNXTXUXNXO_SHAREDPREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            String cookieStr = prefs.getString("__VXEXNXTXUXNXO_SHAREDPREFERENCES_COOKIES", null);

            try {
                JSONObject json;
                if (null != cookieStr && cookieStr.startsWith("{") && cookieStr.endsWith("}")) {
                    json = new JSONObject(cookieStr);
                } else {
                    json = new JSONObject();
                }

                JSONObject domainNameValuePairObj = json.optJSONObject(String.valueOf(uri));
                JSONObject obj;
                if (null ==  domainNameValuePairObj) {
                    domainNameValuePairObj = new JSONObject();
                }

                obj = new JSONObject();
                obj.put("val", value);
                obj.put("d", cookie.getDomain());
                // Max age 3600 saved at second 1000 stores 4600. A session cookie with max age -1
                // stores now - 1, which loading treats as expired.
                obj.put("ma", cookie.getMaxAge()+(System.currentTimeMillis()/1000)); //set it device epoc in seconds.
                obj.put("vtnma", cookie.getMaxAge()); //raw max age in seconds.
                obj.put("p", cookie.getPath());
                obj.put("ver", cookie.getVersion());
                AppLog.verbose(TAG, "check cookie: " + obj);
                // A cookie with the same name under this uri is replaced.
                domainNameValuePairObj.put(name, obj);
                json.put(String.valueOf(uri), domainNameValuePairObj);

                cookieStr = String.valueOf(json);
            } catch (JSONException e) {
                AppLog.error(TAG, e.getMessage());
            }

            AppLog.verbose(TAG, "adding cookie: " + uri + ", cookie str: " + cookieStr);


            editor.putString("__VXEXNXTXUXNXO_SHAREDPREFERENCES_COOKIES", cookieStr);
            editor.commit();
        }
    }


    /**
     * Deletes the entry for this uri string and name, and drops the uri key once it holds no
     * cookies. Nothing is written when the name is not stored.
     */
    protected synchronized void removeCookie(Context context, URI uri, HttpCookie cookie) {
        String name = cookie.getName();

        if (null != name) {
            SharedPreferences prefs = context.getSharedPreferences("__VXEXNXTXUXNXO_SHAREDPREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            String cookieStr = prefs.getString("__VXEXNXTXUXNXO_SHAREDPREFERENCES_COOKIES", null);

            try {
                JSONObject json;
                if (null != cookieStr && cookieStr.startsWith("{") && cookieStr.endsWith("}")) {
                    json = new JSONObject(cookieStr);
                } else {
                    json = new JSONObject();
                }


                // Lookup uses the exact uri string, so a cookie saved under another string form of
                // the same domain is not found.
                JSONObject domainNameValuePairObj = json.optJSONObject(String.valueOf(uri));
                JSONObject obj;
                if (null == domainNameValuePairObj) {
                    domainNameValuePairObj = new JSONObject();
                }

                obj = domainNameValuePairObj.optJSONObject(name);

                AppLog.verbose(TAG, "remove cookie: " + obj);

                String origUri = String.valueOf(uri);

                if (domainNameValuePairObj.has(name)) {
                    domainNameValuePairObj.remove(name);
                    if (domainNameValuePairObj.length() > 0) {
                        json.put(origUri, domainNameValuePairObj);
                    } else {
                        if (json.has(origUri)) {
                            json.remove(origUri);
                        }
                    }

                    cookieStr = String.valueOf(json);
                    AppLog.verbose(TAG, "re-storing cookies: " + uri + ", cookie str: " + cookieStr);


                    editor.putString("__VXEXNXTXUXNXO_SHAREDPREFERENCES_COOKIES", cookieStr);
                    editor.commit();
                }
            } catch (JSONException e) {
                AppLog.error(TAG, e.getMessage());
            }
        }
    }

}
