package com.cydarex.qkwebrtcsdk.bean;

/**
 * One entry of the auth data's resolution list; no field of it is read here.
 */
public class ResolutionListBean {
}
