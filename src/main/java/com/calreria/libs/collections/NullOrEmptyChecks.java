/*
 * Static null-or-empty tests for strings and collections; each returns true only when the argument
 * is non-null and holds at least one character or element.
 */
package com.calreria.libs.collections;

import java.util.Collection;

public class NullOrEmptyChecks {

    public static boolean isNotEmpty(String string) {
        return string != null && !("").equals(string);
    }
    
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
