package com.cydarex.qkwebrtcsdk.bean;

/**
 * One entry of the auth data's resolution list: the app stores the list and reads it back as
 * ResolutionBeans (type, size, frame rate, bit rate).
 */
public class ResolutionListBean extends ResolutionBean {
}
