/*
 * Binds ActivityResponse items to live-list rows: name, start and end times, a cover image and a
 * state label, with load-more support from the LoadMoreModule interface.
 */
package com.qk.zjgd.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qk.zjgd.R;
import com.qk.zjgd.bean.ActivityResponse;

import java.text.SimpleDateFormat;
import java.util.List;

public class LiveListAdapter extends BaseQuickAdapter<ActivityResponse, BaseViewHolder> implements LoadMoreModule {
    /**
     * Shared by every bind; Glide shows the default live icon while the cover loads.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.demo_ic_default_live);

    public LiveListAdapter(List<ActivityResponse> data) {
        super(R.layout.demo_item_live_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityResponse item) {
        // Start and end times are formatted as millisecond epoch values in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_start_time, sdf.format(Long.valueOf(item.getStartTime())))
                .setText(R.id.tv_end_time, sdf.format(Long.valueOf(item.getEndTime())));
        ImageView logoView = helper.getView(R.id.iv_live_logo);
        Glide.with(getContext()).load(item.getCapture()).apply(options).into(logoView);
        TextView state = helper.getView(R.id.tv_state);
        // A positive start countdown takes precedence over isLive, so a future event shows as a
        // preview even if flagged live; otherwise isLive 1 means live and any other value means
        // not live, both in the same color.
        if (item.getStartRemain() > 0){
            state.setTextColor(ContextCompat.getColor(getContext(),R.color.live_blue));
            state.setText("预告");
        }else{
            if (item.getIsLive() == 1) {
                state.setTextColor(ContextCompat.getColor(getContext(),R.color.live_quk));
                state.setText("正在直播");
            }else{
                state.setTextColor(ContextCompat.getColor(getContext(), R.color.live_quk));
                state.setText("未直播");
            }
        }
    }
}
