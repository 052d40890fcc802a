/*
 * Binds each FileInfoBean to a file-manager row: text fields, a Glide thumbnail loaded from the
 * file path, selection styling and an upload status label. Clicks on the operation icon and on the
 * status label are routed through the adapter's child click listener.
 */
package com.qk.zjgd.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qk.base.bean.FileInfoBean;
import com.qk.zjgd.R;

import java.util.List;
import java.util.Locale;

public class FileManagerListAdapter extends BaseQuickAdapter<FileInfoBean, BaseViewHolder> {

    /**
     * Set from outside; changing it does not redraw rows, so a notify call is needed before
     * visible rows hide or show the operation icon.
     */
    public boolean isSelectMode = false;

    public FileManagerListAdapter(List<FileInfoBean> data) {
        super(R.layout.demo_item_file_manager, data);
        addChildClickViewIds(R.id.iv_op, R.id.tv_percent);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfoBean item) {
        helper.setText(R.id.tv_fileName, item.getFileName())
                .setText(R.id.tv_record_date, item.getTimeDate())
                .setText(R.id.tv_record_file_length, item.getFileLength())
                .setText(R.id.tv_record_time_long, item.getTimeLength());
        ImageView imageView = helper.getView(R.id.iv_header);
        Glide.with(getContext()).load(item.getFilePath()).into(imageView);
        ImageView imageOp = helper.getView(R.id.iv_op);
        ImageView ivTag = helper.getView(R.id.iv_tag);
        RelativeLayout rlSelected = helper.getView(R.id.rl_selected);
        if (isSelectMode){
            imageOp.setVisibility(View.GONE);
        }else{
            imageOp.setVisibility(View.VISIBLE);
        }
        // Selection is read from the bean on each bind, so a row reflects isSelect only after it
        // is rebound.
        if (item.isSelect()) {
            ivTag.setImageResource(R.drawable.demo_cell_right_header);
            rlSelected.setBackgroundResource(R.color.demo_color_60cae1);
        } else {
            ivTag.setImageResource(R.drawable.demo_cell_circle_header);
            rlSelected.setBackgroundResource(R.color.demo_color_transparent);
        }
        TextView time = helper.getView(R.id.tv_record_time_long);
        // An empty duration hides its text view instead of showing a blank field.
        if (item.getTimeLength().isEmpty()){
            time.setVisibility(View.GONE);
        }else{
            time.setVisibility(View.VISIBLE);
        }
        TextView percent =  helper.getView(R.id.tv_percent);
        // Status 0, 2 and 3 have fixed labels; any other value shows the progress with two
        // decimals, so a percent of 12.3456 shows as 12.35%, and Locale.CHINA keeps the decimal
        // point a dot.
        if (item.getStatus() == 0){
            percent.setText("未上传");
        }else if (item.getStatus() == 2){
            percent.setText("已上传");
        }else if (item.getStatus() == 3){
            percent.setText("停止上传");
        }else{
            percent.setText(String.format(Locale.CHINA, "%.2f", Double.valueOf(item.getPercent()))+"%");
        }
    }
}
