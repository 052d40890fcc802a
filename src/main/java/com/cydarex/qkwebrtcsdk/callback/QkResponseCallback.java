package com.cydarex.qkwebrtcsdk.callback;

import org.json.JSONObject;

/**
 * The answer to one signalling request: the ack's code (0 is success, -99 means no connection)
 * and the whole ack {code, msg, value}.
 */
public interface QkResponseCallback {
    void onCallback(int code, JSONObject response);
}
