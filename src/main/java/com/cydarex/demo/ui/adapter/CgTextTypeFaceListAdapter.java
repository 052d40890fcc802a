/*
 * Lists text style entries as rows whose label is drawn in each entry's own typeface, with one row
 * highlighted as selected. refreshData replaces the backing list and redraws the rows.
 * setMSelected only stores the index, so the highlight moves the next time rows are bound. Rows
 * reuse recycled views through a Holder kept in each view's tag.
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

import java.util.ArrayList;
import java.util.List;

import org.droidparts.adapter.holder.ViewHolder;

public class CgTextTypeFaceListAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until another
     * index is set. An index outside the list highlights no row.
     */
    public int mSelected;
    private Context context;
    private List<CgTextStyleBean> styleData = new ArrayList<>();

    public CgTextTypeFaceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until this is called again.
     */
    public void refreshData(List<CgTextStyleBean> styleList) {
        styleData.clear();
        styleData.addAll(styleList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return styleData.size();
    }

    @Override
    public Object getItem(int i) {
        return styleData;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CgTextStyleBean cgTextStyleBean = styleData.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cg_text_typeface, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvTypeFace.setText(cgTextStyleBean.getMainText());
        // The bean stores a typeface index, which QkApplication turns into the Typeface to draw
        // with.
        holder.tvTypeFace.setTypeface(QkApplication.getTypeWithIndex(cgTextStyleBean.getTextTypeFace()));
        // Both branches set a background because a recycled row may still carry the other state.
        if (position == mSelected) {
            holder.ll_item.setBackgroundResource(R.drawable.item_text_facetype_back);
        } else holder.ll_item.setBackgroundColor(Color.parseColor("#252c32"));
        return convertView;

    }

    public void setMSelected(int position) {
        mSelected = position;
    }

    class Holder extends ViewHolder {
        private TextView tvTypeFace;
        private LinearLayout ll_item;

        public Holder(View itemView) {
            super(itemView);
            tvTypeFace = (TextView) itemView.findViewById(R.id.item_cg_text_typeface);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_cg_text_style_item);
        }
    }
}
