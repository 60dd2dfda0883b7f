/*
 * A HashMap from keys to HashSets of values, grown a value at a time by add. Sets appear on first
 * add, and a value added twice under one key is kept once.
 */
package com.calreria.libs.collections;

import java.util.HashMap;
import java.util.HashSet;

/** A map from a key to a set of values. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MultiHashMap extends HashMap<Object, HashSet> {

    public void add(Object key, Object value) {
        // Creates the set on first use, so get never returns an empty set made by add.
        HashSet set = get(key);
        if (set == null) {
            set = new HashSet();
            put(key, set);
        }
        set.add(value);
    }

    public int sizeOf(Object key) {
        HashSet set = get(key);
        // An absent key counts as 0 rather than failing.
        return set == null ? 0 : set.size();
    }
}
