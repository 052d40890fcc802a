/*
 * Base for AAC encoder tasks. It holds the media settings and atomic send and record flags that
 * subclasses poll, and it derives the duration of one encoded frame from the sample rate.
 */
package com.cydarex.clientsdk.live.codec;

import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.utils.Task;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AACBaseEncoder extends Task{  
    protected AtomicBoolean sendStatus = new AtomicBoolean(false);
    protected AtomicBoolean recordStatus = new AtomicBoolean(false);
    protected volatile MediaInfo mediaInfo;
    //单位ms
    protected volatile int sampleDuration;
 
	public AACBaseEncoder(MediaInfo mediaInfo) {
		this.mediaInfo = mediaInfo;
        int n = 1024;  
        // Uses 1024 samples per AAC frame with integer division: at 44100 Hz, 1024000/44100 gives
        // 23, with the .2 dropped.
        this.sampleDuration = n*1000/mediaInfo.audioSampleRate;//单位ms
	}


    public void setSendStatus(boolean isSend) {
    	sendStatus.set(isSend);//bool类型的原子操作
    }	
    
    public void setRecordStatus(boolean isRecord) {
    	recordStatus.set(isRecord);//bool类型的原子操作
    }	
    
	
}
