package com.cydarex.qkwebrtcsdk.bean;

/**
 * The tally light state of a room (/rtc/enter value.tally); no field of it is read here.
 */
public class TallyStateBean {
}
