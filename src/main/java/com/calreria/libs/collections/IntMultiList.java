/*
 * Maps int keys to lists of distinct non-null values, backed by an Android SparseArray; add
 * creates a key's list on first use and get hands back that same list.
 */
package com.calreria.libs.collections;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class IntMultiList {

    /**
     * Values are ArrayList instances created by add; a key that never received a value has no
     * entry.
     */
    private SparseArray items;

    public IntMultiList() {
        super();

        this.items = new SparseArray();
    }

    @SuppressWarnings("unchecked")
    public List get(int index) {
        // Returns null for a key never added to; the list returned is the stored one, so changing
        // it changes this map.
        return (List)items.get(index);
    }

    @SuppressWarnings({"unchecked","rawtypes"})
    public void add(int key, Object value) {
        // Null values are ignored, so a null never creates an empty list for a key.
        if(value != null) {
            List list = get(key);
            if(list == null) {
                list = new ArrayList();
                items.put(key, list);
            }

            // Duplicates are found by equals with a linear scan; adding "a" twice under key 5
            // leaves [a].
            if(!list.contains(value)) {
                list.add(value);
            }
        }
    }

    public int size() {
        // Counts keys, not values.
        return items.size();
    }
}
