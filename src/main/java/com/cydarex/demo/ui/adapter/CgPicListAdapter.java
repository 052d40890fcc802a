/*
 * Lists CgPictureBean pictures as image rows: beans of type 2 load a file from disk through
 * Universal Image Loader, and all others decode a bundled resource. The constructor builds both
 * sets of decode settings once, and refreshData swaps in a new list and redraws.
 */
package com.cydarex.demo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgPictureBean;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.adapter.holder.ViewHolder;

public class CgPicListAdapter extends BaseAdapter {

    private final DisplayImageOptions options;
    private List<CgPictureBean> cgPicData = new ArrayList<>();
    private Context context;
    private Bitmap iconBitmap;
    private final BitmapFactory.Options opts = new BitmapFactory.Options();

    public CgPicListAdapter(Context context) {
        // Resource decoding uses a 1000 * 1024 byte scratch buffer, halves width and height (a
        // quarter of the pixels) and uses RGB_565 at two bytes per pixel, so a 400x400 resource
        // becomes a 200x200 bitmap of 80,000 bytes.
        opts.inTempStorage = new byte[1000 * 1024];
        opts.inSampleSize = 2;
        opts.inPurgeable = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // 配置图片加载及显示选项
        options = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置为RGB565比起默认的ARGB_8888要节省大量的内存
                .build();//构建完成
        this.context = context;
    }

    public void refreshData(List<CgPictureBean> list) {
        cgPicData.clear();
        cgPicData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cgPicData.size();
    }

    @Override
    public Object getItem(int i) {
        return cgPicData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        CgPictureBean bean = cgPicData.get(i);
        // Reuses the passed-in row and its tagged Holder, inflating only when view is null.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cg_picture_style, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        //设置数据
        if (bean.getType() == 2) {
            String path = "file://" + bean.getPath();
            ImageLoader.getInstance().displayImage(path, holder.tvImage, options);
        } else {
            // Other types decode on the calling thread with opts; iconBitmap holds only the last
            // bitmap decoded.
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), bean.getResId(), opts);
            holder.tvImage.setImageBitmap(iconBitmap);
        }

        return view;
    }

    class Holder extends ViewHolder {
        private ImageView tvImage;

        public Holder(View view) {
            super(view);
            tvImage = (ImageView) view.findViewById(R.id.iv_pic_image);
        }
    }
}
