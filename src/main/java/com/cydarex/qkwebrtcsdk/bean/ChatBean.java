package com.cydarex.qkwebrtcsdk.bean;

/**
 * A chat message of the call room, handed to the big-screen view (onUndateChatMsg); no field of it
 * is read yet.
 */
public class ChatBean {
}
