/*
 * Holds a part's start and end times alongside a separate record start and end time, with Lombok
 * accessors.
 */
package com.qk.base.bean;

import lombok.Data;

@Data
public class AudioPartBean {

    private long startTime;
    private long endTime;

    private long recordStartTime;
    private long recordEndTime;



    /**
     * Builds a new instance carrying the same four time values, so edits to the copy leave this
     * one unchanged.
     */
    public AudioPartBean copy() {
        AudioPartBean bean = new AudioPartBean();
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.recordStartTime = recordStartTime;
        bean.recordEndTime = recordEndTime;
        return bean;
    }
}
