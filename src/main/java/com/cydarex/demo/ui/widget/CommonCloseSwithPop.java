package com.cydarex.demo.ui.widget;

import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.ui.activity.LiveActivity;
import com.cydarex.demo.ui.common.CommonPop;
import com.cydarex.demo.ui.common.OnClickListenerPup;

/**
 * Asks before the picture panel closes while a picture is pushed; "sure" stops the picture push
 * (LiveActivity receives CLOSE_AND_STOP_SWITCH_PIC).
 */
public class CommonCloseSwithPop extends CommonPop {

    public CommonCloseSwithPop(LiveActivity activity) {
        super(activity);
        setTvMsg("关闭后将停止图片推流，确定关闭吗？");
        setTvSure("关闭");
        setTvCancel("取消");
        setOnClickListenerPup(new OnClickListenerPup() {
            @Override
            public void onSureClick() {
                EventHelper.sendNotify("CLOSE_AND_STOP_SWITCH_PIC");
            }

            @Override
            public void onCancelClick() {
            }
        });
    }
}
