// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves.
// There is no chat service behind it: it keeps the user it is given and logs each opening.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public final class Unicorn {
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "open service \"" + title + "\" for user " + (userInfo == null ? null : userInfo.userId));
    }

    /** The next user must be set again before a chat knows who it is. */
    public static void logout() {
        userInfo = null;
    }
}
