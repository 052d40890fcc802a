/*
 * Generic result holder with a status code, a message and a typed payload, all filled through
 * setters. Callers compare getCode() with the constants. RESULT_OK is "0", while each failure
 * constant holds its own name as text.
 */
package com.cydarex.qkrecorduploadsdk.bean;

public class Code<T> {
	
	public static final String RESULT_PARSE_JSON_FAIL = "RESULT_PARSE_JSON_FAIL";
	public static final String RESULT_NET_FAILED      = "RESULT_NET_FAILED";
	public static final String RESULT_NOT_FOUND_FILE  = "RESULT_NOT_FOUND_FILE";
	public static final String RESULT_OK              = "0";
	/**
	 * Has the same text as the "code" key that the notifiers put into their Bundles.
	 */
	public static final String RESULT_CODE            = "code";
	
	private String code;
	private String msg;
	private T value;
	
	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getValue() {
		return value;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setValue(T value) {
		this.value = value;
	}

}
