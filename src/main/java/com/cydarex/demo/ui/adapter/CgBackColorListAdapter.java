/*
 * Shows a list of background colour swatches, one per CgTextStyleBean, and frames the row whose
 * index equals mSelected. refreshData replaces the whole list and redraws. setMSelected only
 * records the index, so the highlight moves on the next redraw.
 */
package com.cydarex.demo.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.adapter.holder.ViewHolder;

public class CgBackColorListAdapter extends BaseAdapter {

    private List<CgTextStyleBean> styleData = new ArrayList<>();
    private Context context;
    public int mSelected;


    public CgBackColorListAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<CgTextStyleBean> list) {
        styleData.clear();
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
        // Reuses the passed-in row and the Holder stored as its tag, inflating a new row only when
        // view is null.
        Holder holder;
        CgTextStyleBean bean = styleData.get(i);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cg_text_color, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Row 0 shows the transparency image instead of a colour, so its bean's colour string is
        // never parsed. Other rows parse getBackgroundColor with Color.parseColor, which throws
        // IllegalArgumentException on a format it cannot read.
        if (i == 0) {//如果是第一个，则特殊处理
            holder.imageView.setBackgroundResource(R.mipmap.transparency);//设置透明图片
        } else {
            holder.imageView.setBackgroundColor(Color.parseColor(bean.getBackgroundColor()));
        }

        // Both branches set a background so a recycled row does not keep the highlight of an
        // earlier position.
        if (i == mSelected) {
            holder.ll_item.setBackgroundResource(R.drawable.item_text_facetype_back);
        } else {
            holder.ll_item.setBackgroundResource(R.color.transparent);
        }

        return view;
    }

    public void setMSelected(int selected) {
        mSelected = selected;
    }

    class Holder extends ViewHolder {
        private ImageView imageView;
        private LinearLayout ll_item;

        public Holder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_image_view);
            ll_item = (LinearLayout)view.findViewById(R.id.ll_cg_text_style_item);
        }
    }
}
