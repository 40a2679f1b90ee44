package app.cookie;

import app.core.util.AppLog;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * CookieStore backed by an in-memory store from a fresh CookieManager. Adds and removes are
 * mirrored to CookiePersister. There is one process-wide instance, filled from storage when it is
 * created. removeAll clears memory only, so persisted cookies return on the next creation.
 */
public class PersistentCookieStore implements CookieStore {
    private static PersistentCookieStore instance;

    /**
     * List of domains for which cookies are persisted. Managed in CookiePersister class.
     */
    public static final String[] ALLOWED_DOMAINS = CookiePersister.ALLOWED_DOMAINS;

    private final String TAG = PersistentCookieStore.class.getSimpleName();
    private final Context appContext;
    private final CookieStore store;
    private final CookiePersister persister;

    /**
     * Keeps the application context so the singleton does not hold an activity.
     */
    private PersistentCookieStore(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        this.store = new CookieManager().getCookieStore();
        this.persister = new CookiePersister();
        this.persister.loadCookies(this.appContext, this.store);
    }


    public static synchronized PersistentCookieStore getInstance(Context appContext) {
        if(instance == null) {
            instance = new PersistentCookieStore(appContext.getApplicationContext());
        }

        return instance;
    }


    @Override
    public void add(URI uri, HttpCookie cookie) {
        // Cookies are keyed by their domain attribute, not the request uri. URI.create throws when
        // the domain is null or not a valid URI.
        URI domainUri = URI.create(cookie.getDomain());

        // Remove previous cookies stored, so at a time there can be at max only 1 cookie per domain and name.
        this.remove(domainUri, cookie);
        AppLog.verbose(TAG, "add: "+uri+", cookie: "+cookie);
        // saveCookie drops domains not in the allowed list, so such cookies live in memory only.
        this.persister.saveCookie(appContext, domainUri, cookie);
        this.store.add(domainUri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        List<HttpCookie> list = this.store.get(uri);
        if(null != list && list.size() > 0) {
            AppLog.debug(TAG, "cookie info: url: "+uri+", cookie: "+this.store.get(uri));
        }

        return this.store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        AppLog.verbose(TAG, "getCookies");

        return this.store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        AppLog.verbose(TAG, "getURIs");

        return this.store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        AppLog.verbose(TAG, "remove: "+uri+", cookie: "+cookie);

        URI domainUri = URI.create(cookie.getDomain());

        // Remove the persisted copy of the cookie, stored under its domain.
        this.persister.removeCookie(appContext, domainUri, cookie);

        // The in-memory copy is removed under the same domain, under which add stored it.
        return this.store.remove(domainUri, cookie);
    }

    @Override
    public boolean removeAll() {
        AppLog.verbose(TAG, "removeAll");

        return this.store.removeAll();
    }

}
