package com.cydarex.qkwebrtcsdk.callback;

import com.cydarex.qkwebrtcsdk.bean.CallerCallBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectEnterRoomBean;

/**
 * System notices of the caller stack: the login's room state, a big screen's call and hangup, and
 * a call from another room that needs a new auth into it.
 */
public interface ConnectNoticeCallback {
    void onCallerEnter(ConnectEnterRoomBean roomBean);

    void onCallerCall(CallerCallBean callBean);

    void onCallerByUnknownToReAuth(String roomId);

    void onCallerHangup();
}
