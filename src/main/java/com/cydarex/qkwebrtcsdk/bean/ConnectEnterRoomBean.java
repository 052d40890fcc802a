/*
 * Holds a caller, a latestMId value and a call state as plain fields with no checks; getters
 * return what was set, so the caller may be null and both numbers read zero until set.
 */
package com.cydarex.qkwebrtcsdk.bean;

public class ConnectEnterRoomBean {

    private RtcLoginCaller caller;
    private long latestMId;
    private int callState;

    public RtcLoginCaller getCaller() {
        return caller;
    }

    public void setCaller(RtcLoginCaller caller) {
        this.caller = caller;
    }

    public long getLatestMId() {
        return latestMId;
    }

    public void setLatestMId(long latestMId) {
        this.latestMId = latestMId;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }
}
