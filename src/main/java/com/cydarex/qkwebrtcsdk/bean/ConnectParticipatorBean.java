package com.cydarex.qkwebrtcsdk.bean;

/**
 * A member of a caller room (/caller/member/list): the same member as the room stack's
 * ParticipatorBean.
 */
public class ConnectParticipatorBean extends ParticipatorBean {
}
