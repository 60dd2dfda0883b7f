package com.appkefu.smack.util;

/**
 * Stand-in for the XMPP string helper shipped in the appkefu support-chat SDK.
 */
public class StringUtils {

    /**
     * The user name of an XMPP address "name@host/resource": the text before the '@', or "" when
     * there is none; null stays null.
     */
    public static String parseName(String address) {
        if (address == null) {
            return null;
        }
        int at = address.indexOf('@');
        return at > 0 ? address.substring(0, at) : "";
    }
}
