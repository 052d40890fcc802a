/*
 * Holds an old and a new start/end time pair, with Lombok accessors.
 */
package com.qk.base.bean;

import lombok.Data;

@Data
public class AudioChange {

    private long oldStartTime;
    private long oldEndTime;


    private long startTime;
    private long endTime;

}
