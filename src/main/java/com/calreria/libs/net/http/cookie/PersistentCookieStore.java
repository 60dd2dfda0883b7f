/*
 * CookieStore whose cookies live in a BasicCookieStore and are mirrored to private
 * SharedPreferences. The constructor loads every stored entry. Each change rewrites every entry
 * from the in-memory store, so stored and in-memory cookies match after each synchronized call.
 * Only name, value, domain, path and expiry are kept; other cookie attributes are lost across
 * restarts.
 */
package com.calreria.libs.net.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A CookieStore kept in SharedPreferences, one entry a cookie:
 * name, value, domain, path and expiry (ms, empty for none) separated by tabs.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final BasicCookieStore store = new BasicCookieStore();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Keys are ignored on load; only the stored strings matter.
        for(Object value : prefs.getAll().values()) {
            // The -1 limit keeps trailing empty fields: "n\tv\td\t/\t" splits into five parts with
            // an empty fifth, whereas the default split would give four and fields[4] would throw.
            String[] fields = String.valueOf(value).split("\t", -1);
            BasicClientCookie cookie = new BasicClientCookie(fields[0], fields[1]);
            cookie.setDomain(fields[2]);
            cookie.setPath(fields[3]);
            // An empty expiry loads as a cookie with no expiry date.
            if(fields[4].length() > 0) {
                cookie.setExpiryDate(new Date(Long.parseLong(fields[4])));
            }
            // BasicCookieStore replaces an existing cookie with the same name, domain and path.
            store.addCookie(cookie);
        }
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        store.addCookie(cookie);
        save();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        // Saves only when something was removed, sparing a rewrite when nothing expired.
        boolean cleared = store.clearExpired(date);
        if(cleared) {
            save();
        }
        return cleared;
    }

    @Override
    public synchronized void clear() {
        store.clear();
        save();
    }

    private void save() {
        // Clearing first drops keys of cookies no longer present; entries are then rewritten under
        // keys 0 to n-1.
        SharedPreferences.Editor editor = prefs.edit().clear();
        int i = 0;
        for(Cookie c : store.getCookies()) {
            Date expiry = c.getExpiryDate();
            // A null expiry is written as an empty field, which the constructor reads back as no
            // expiry.
            editor.putString(String.valueOf(i++), c.getName() + "\t" + c.getValue() + "\t" + c.getDomain()
                    + "\t" + c.getPath() + "\t" + (expiry == null ? "" : String.valueOf(expiry.getTime())));
        }
        editor.commit();
    }
}
