// Stand-in for the QQ Connect SDK (com.tencent.connect), which no registry serves: the profile
// request. With no QQ service behind it, it reports an error like a login does.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    // The token would sign the request; there is no service to send it to.
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, "QQ is not available", null)));
    }
}
