package com.qk.base.util;

/**
 * Event posted on RxBus: a type code and a message.
 */
public class MsgEvent {

    private final int type;
    private final String msg;

    public MsgEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }
}
