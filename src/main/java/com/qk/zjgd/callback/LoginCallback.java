/*
 * Receives the outcome of a login: the token bean on success, or an error message.
 */
package com.qk.zjgd.callback;

import com.qk.zjgd.bean.TokenBean;

public interface LoginCallback {
    void onLoginSuccess(TokenBean bean);

    void onLoginFailure(String errMsg);
}
