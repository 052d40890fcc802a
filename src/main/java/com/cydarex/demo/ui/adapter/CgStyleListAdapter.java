/*
 * Shows the text caption styles as sample rows and also persists them. refreshData deletes the
 * files named in styleNames from the app files directory, then saves each bean through FileUtil
 * under the name at its own index. The list shown and the files saved are replaced together.
 * getView renders each bean's typeface, colours and size, alternating between two row backgrounds.
 */
package com.cydarex.demo.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.base.QkApplication;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;
import com.cydarex.demo.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.adapter.holder.ViewHolder;

public class CgStyleListAdapter extends BaseAdapter {

    private List<CgTextStyleBean> styleData = new ArrayList<>();
    private Context context;
    private static final String TEXT_CG_STYLE_1 = "TEXT_CG_STYLE_1";
    private static final String TEXT_CG_STYLE_2 = "TEXT_CG_STYLE_2 ";
    private static final String TEXT_CG_STYLE_3 = "TEXT_CG_STYLE_3 ";
    private static final String TEXT_CG_STYLE_4 = "TEXT_CG_STYLE_4 ";
    private static final String TEXT_CG_STYLE_5 = "TEXT_CG_STYLE_5 ";

    private static final String TEXT_CG_STYLE_6 = "TEXT_CG_STYLE_6 ";
    private static final String TEXT_CG_STYLE_7 = "TEXT_CG_STYLE_7 ";
    private static final String TEXT_CG_STYLE_8 = "TEXT_CG_STYLE_8 ";
    private static final String TEXT_CG_STYLE_9 = "TEXT_CG_STYLE_9 ";
    private static final String TEXT_CG_STYLE_10 = "TEXT_CG_STYLE_10";

    private static final String TEXT_CG_STYLE_11 = "TEXT_CG_STYLE_11";
    private static final String TEXT_CG_STYLE_12 = "TEXT_CG_STYLE_12";
    private static final String TEXT_CG_STYLE_13 = "TEXT_CG_STYLE_13";
    private static final String TEXT_CG_STYLE_14 = "TEXT_CG_STYLE_14";
    private static final String TEXT_CG_STYLE_15 = "TEXT_CG_STYLE_15";

    /**
     * File names for saved styles, in list order; their count of 15 is the most beans refreshData
     * can save, as bean i is saved under styleNames[i].
     */
    public static final String[] styleNames = {TEXT_CG_STYLE_1, TEXT_CG_STYLE_2,
            TEXT_CG_STYLE_3, TEXT_CG_STYLE_4, TEXT_CG_STYLE_5,
            TEXT_CG_STYLE_6, TEXT_CG_STYLE_7, TEXT_CG_STYLE_8,
            TEXT_CG_STYLE_9, TEXT_CG_STYLE_10, TEXT_CG_STYLE_11,
            TEXT_CG_STYLE_12, TEXT_CG_STYLE_13, TEXT_CG_STYLE_14,
            TEXT_CG_STYLE_15};


    public CgStyleListAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<CgTextStyleBean> list) {
        styleData.clear();

        // Every name is cleared first, so after a shorter list the files for positions past its
        // end are removed rather than left over from an earlier save. Failures here are printed
        // and the save below still runs.
        try {

            //删除之前保存的文件
            for (int i = 0; i < styleNames.length; i++) {
                File file = new File(QkApplication.getContext().getFilesDir(), styleNames[i]);
                //判断该文件，如果存在就进行删除  
                if (file.exists()) {// 判断文件是否存在  
                    file.delete();// 删除文件  
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //保存当前修改的数据
        for (int i = 0; i < list.size(); i++) {
            CgTextStyleBean cgTextStyleBean = list.get(i);
            FileUtil.saveObject(styleNames[i], cgTextStyleBean);
        }
        styleData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return styleData.size();
    }

    @Override
    public Object getItem(int i) {
        return styleData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        CgTextStyleBean bean = styleData.get(i);
        // Reuses the passed-in row and its tagged Holder, inflating only when view is null.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cg_text_style, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        //设置数据
        holder.tvSample.setText("长按编辑");
        holder.tvSample.setTypeface(QkApplication.getTypeWithIndex(bean.getTextTypeFace()));
        holder.tvSample.setTextColor(Color.parseColor(bean.getTextColor()));
        holder.tvSample.setBackgroundColor(Color.parseColor(bean.getBackgroundColor()));
        holder.tvSize.setText(bean.getTextSize() + "pt");

        // Even indices take the first background and odd ones the second, e.g. rows 0 and 2 match
        // while row 1 differs.
        if (i % 2 != 1) {
            holder.ll_item.setBackgroundResource(R.drawable.cg_text_item_back);
        } else {
            holder.ll_item.setBackgroundResource(R.drawable.cg_text_item_back2);
        }


        return view;
    }

    class Holder extends ViewHolder {
        private TextView tvSample;
        private TextView tvSize;
        private LinearLayout ll_item;

        public Holder(View view) {
            super(view);
            tvSample = (TextView) view.findViewById(R.id.item_cg_text_style_sample);
            tvSize = (TextView) view.findViewById(R.id.item_cg_text_style_size);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_cg_text_style_item);
        }
    }
}
