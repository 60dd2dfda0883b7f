package com.appkefu.lib.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * Stand-in for the appkefu support-chat SDK's KFAPIs. There is no chat server here: the stand-in
 * keeps the login state it is given (connected, user id) and opens no chat window.
 */
public class KFAPIs {
    private static String username = null;

    public static synchronized boolean isConnected() {
        return username != null;
    }

    /**
     * The user id of the current login, "" when logged out.
     */
    public static synchronized String getUsername(Context context) {
        return username != null ? username : "";
    }

    public static synchronized void loginWithUserID(String userId, Context context) {
        username = userId;
    }

    public static synchronized void Logout(Context context) {
        username = null;
    }

    /**
     * Would open the chat with the workgroup; the other arguments set up its window.
     */
    public static void startChat(Context context, String workgroupName, String chatTitle, String arg3,
            boolean arg4, int arg5, Bitmap agentIcon, Bitmap userIcon, boolean arg8, boolean arg9, Object arg10) {
        Log.d("KFAPIs", "startChat " + workgroupName + " as " + getUsername(context));
    }
}
