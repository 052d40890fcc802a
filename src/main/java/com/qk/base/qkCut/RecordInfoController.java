/*
 * Holds the recording settings, starting from AudioInfoBean's default info.
 */
package com.qk.base.qkCut;

import com.qk.base.bean.AudioInfoBean;

import lombok.Data;

@Data
public class RecordInfoController {
    /**
     * 录制信息
     */
    private AudioInfoBean infoBean = AudioInfoBean.getDefaultInfo();
}
