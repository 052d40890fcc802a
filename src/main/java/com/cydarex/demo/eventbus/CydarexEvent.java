/*
 * Mutable message carried on the event bus: a type name in what, a result string, and spare slots
 * for an object, an int, a string and a long. The string fields start as empty strings rather than
 * null, obj starts null and the numbers start at zero.
 */
package com.cydarex.demo.eventbus;

public class CydarexEvent {

    private String what = "";
    private String code = "";
    private String msg = "";
    private String result = "";
    /**
     * The only reference field that starts null, so readers must check it before use.
     */
    private Object obj = null;
    private int argInt = 0;
    private String argStr = "";
    private long argLong = 0;

    public static CydarexEvent createEvent() {
        return new CydarexEvent();
    }

    /**
     * Private, so createEvent is the only way to build one outside this class.
     */
    private CydarexEvent() {
    }

    public String getWhat() {
        return what;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public Object getObj() {
        return obj;
    }

    public int getArgInt() {
        return argInt;
    }

    public String getArgStr() {
        return argStr;
    }

    public long getArgLong() {
        return argLong;
    }

    public void setWhat(final String what) {
        this.what = what;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setResult(final String result) {
        this.result = result;
    }

    public void setObj(final Object obj) {
        this.obj = obj;
    }

    public void setArgInt(final int argInt) {
        this.argInt = argInt;
    }

    public void setArgStr(final String argStr) {
        this.argStr = argStr;
    }

    public void setArgLong(final long argLong) {
        this.argLong = argLong;
    }
}
