package com.cydarex.qkwebrtcsdk.bean;

/**
 * Preview settings of the system and auth data; no field of it is read here.
 */
public class PreviewInfos {
}
