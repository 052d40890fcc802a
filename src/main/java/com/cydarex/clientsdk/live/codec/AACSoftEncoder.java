/*
 * Runs a loop that pulls PCM frames from a shared queue and mutes or scales them in place. It then
 * encodes each frame to AAC through native calls and pushes the result to the send queue, and also
 * to the record and interactive queues when their flags are set. The native encoder handle is
 * static, so it is created on the first run and reused by later runs and instances. If creation
 * fails, the task sends a notify event and ends. Encoded frames are released when dropped and
 * otherwise handed to the queues.
 */
package com.cydarex.clientsdk.live.codec;

import com.cydarex.clientsdk.LiveContext;
import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.frame.AudioFrame;
import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.live.AudioSendQueue;
import com.cydarex.clientsdk.live.AudioSendQueueInteract;
import com.cydarex.clientsdk.record.AudioRecordQueue;
import com.cydarex.clientsdk.utils.QLog;

import java.util.Arrays;

/**
 * 通过JNI进行AAC软编码
 *
 */
public class AACSoftEncoder extends AACBaseEncoder{  
	
	static int runCount ;
	/**
	 * A value of 0 means no encoder exists yet, or creation failed; in either case the next run
	 * tries to create it again.
	 */
	static long audioEncoder = 0;
	
	public AACSoftEncoder(MediaInfo mediaInfo) {
		super(mediaInfo);
	}

	@Override
	public void run() {
		
		QLog.i("called AACSoftEncoder");
    	// These are two-slot in/out arrays for the native call: slot 0 passes the output capacity
    	// and input timestamp, and slot 1 receives the encoded length and timestamp.
    	int [] outLen = new int[2] ;
    	long [] outTime = new long[2] ;
    	
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);  

        // Stays 0 until the first successful encode, whose output is discarded; it is 1 for the
        // rest of the run.
        int cacheCnt = 0;
        
        runCount ++;
        
        
	    if(0 == audioEncoder){
	    	audioEncoder = CydarexLiveJni.initAudioEncoder(mediaInfo.audioSampleRate,mediaInfo.audioBitRate) ;
	    }
	    
	  
	    if(0 == audioEncoder){
        	QLog.e("CydarexLiveJni.initAudioEncoder failed" );
        	EventHelper.sendNotify(9999001);
        	return;
        }
	   

        while (running.get()) {
    		// A null result after the timeout just loops back to re-check running.
    		FrameData frame = PcmDataQueue.getInstance().popFrameData(30);
        	if (frame == null) {
        		continue;
        	}
        	
        	// While not sending, frames are still drained and released, with a short wait between
        	// them so the loop does not spin.
        	if(!sendStatus.get()){
        		frame.release();
            	try {
					synchronized (this) {
						this.wait(5);
					}
				} catch (Exception e) {
				}
        		continue;
        	}

        	
        	/****** 音量控制 *****/
    		int volumePercent = LiveContext.getAudioGainControl();
    		
    		//麦克风关闭
    		if (!LiveContext.getAudioOpen())
    		{ 
    			// Muting zeroes the samples instead of skipping the frame, so silence is still
    			// encoded.
    			Arrays.fill(frame.getFrameBuf(), (byte) 0);
    		}else if (0 <= volumePercent){
	    		int n_length = frame.getFrameBufLen();
	    		byte [] pBuffer = frame.getFrameBuf();
	    		
				float fPercent = volumePercent / 100f;
				float tmp;
				
		        // Scales each 16-bit little-endian sample and clamps it to the short range so the
		        // cast cannot wrap: at 150%, 30000 becomes 45000 and is clamped to 32767.
		        for (int i =0 ;i + 1< n_length;i += 2){
		            // The low byte is masked and the high byte is sign-extended by the shift, then
		            // cast to short to form the signed sample.
		            tmp = (float) (short) ((pBuffer[i] & 0xff) | (pBuffer[i + 1] << 8)) * fPercent;
		            if (tmp > 32767f){
		            	tmp = 32767f;
		            }
		            if(tmp < -32768f){
		            	tmp = -32768f;
		            }
		            // Writes the result back little-endian: the low 8 bits first, then the next 8.
		            pBuffer[i] = (byte) (int) tmp;
		            pBuffer[i + 1] = (byte) ((int) tmp >> 8);
		        }
    		}
    		
    		
        	if(sendStatus.get()){
	        	// The output buffer is sized to the PCM input length, and that capacity reaches
	        	// the native call through outLen[0].
	        	FrameData au_data = AudioFrame.create(frame.getFrameBufLen());
	        	byte[] buf = au_data.getFrameBuf();
	        	outLen[0] = buf.length;
	        	outTime[0] = frame.getTimestamp();
	        	
			    int res = CydarexLiveJni.encodeAudioFrame(audioEncoder, frame.getFrameBuf(), frame.getFrameBufLen(),buf, outLen, outTime);
			    if(0 != res){
				    QLog.w("AacEncoder.encodeAudioFrame failed" );
				    au_data.release();
				    frame.release();
				    continue;
			    }
		
			    if(0 == cacheCnt){
			    	//丢弃第一帧
			    	au_data.release();
			    	frame.release();
			    	cacheCnt ++;
				    continue;			    	
			    }
			    
			    frame.release();
			    
	        	// A zero output length means nothing was produced for this input, so the empty
	        	// packet is dropped.
	        	if(0 == outLen[1]){
				    QLog.w("AacEncoder.encodeAudioFrame, cache this frame" );//编码器将数据缓冲起来了
				    au_data.release();
				    continue;			    		
			    }
	
			    au_data.setFrameBufLen(outLen[1]);
			    au_data.setTimestamp(outTime[1]);  
			    au_data.setFrameType(3);
			       
                // The same au_data reference is passed to each queue that receives it.
                if(recordStatus.get()){
                	AudioRecordQueue.getInstance().pushFrameData(au_data);
                }
                
			    if(runningInteract.get()){
                	AudioSendQueueInteract.getInstance().pushFrameData(au_data);
                }
			    
			    AudioSendQueue.getInstance().pushFrameData(au_data);
		    
        	}
        }
    	

        QLog.i("AacEncoder.releaseAacContext" );
	}

}
