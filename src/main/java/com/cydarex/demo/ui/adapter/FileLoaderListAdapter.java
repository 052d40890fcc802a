/*
 * Binds file rows for a picker with two modes, switched by setInDirectory. In directory mode each
 * entry is a folder: the row lists the folder's image files, shows their count beside the name,
 * uses the first image as its thumbnail and shows the next-arrow. In file mode each entry is an
 * image file, shown by its own thumbnail with the arrow hidden. Thumbnails load asynchronously
 * through Universal Image Loader with the shared options, and refreshData copies in the entries to
 * show.
 */
package com.cydarex.demo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.FileLoaderBean;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.adapter.holder.ViewHolder;

public class FileLoaderListAdapter extends BaseAdapter {
    private Context context;

    private List<FileLoaderBean> fileLoaderBeen = new ArrayList<>();

    /**
     * Loading, empty-URI and failure cases all show the same logo. Images are cached in memory and
     * on disk and scaled to fit the view exactly.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .showImageOnLoading(R.mipmap.live_logo)
            .showImageForEmptyUri(R.mipmap.live_logo)
            .showImageOnFail(R.mipmap.live_logo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    public FileLoaderListAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<FileLoaderBean> fileLoaderBeenTemp) {
        fileLoaderBeen.clear();
        fileLoaderBeen.addAll(fileLoaderBeenTemp);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fileLoaderBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return fileLoaderBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Mode read by getView for every row it binds. It starts in directory mode, so the first data
     * set is treated as folders.
     */
    boolean isInDirectory = true;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileLoaderBean fileLoaderBean = fileLoaderBeen.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file_loader, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (isInDirectory) {
            holder.ivNext.setVisibility(View.VISIBLE);
            File file = new File(fileLoaderBean.getPath());
            // The folder is listed again each time its row is bound. Only names ending in .jpg,
            // .JPG, .png or .PNG count, so a mixed-case extension such as .Jpg is left out.
            File[] listFiles = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.getName().endsWith(".jpg") || pathname.getName().endsWith(".JPG")
                            || pathname.getName().endsWith(".png") || pathname.getName().endsWith(".PNG"))
                        return true;
                    return false;
                }
            });
            // listFiles returns null when the path is not a readable directory. In that case, and
            // when the count is 0, the row shows the folder name and the logo.
            holder.tvFileName.setText(fileLoaderBean.getFileName());
            // A null URI makes the loader show the empty-URI logo. This also clears a thumbnail
            // left behind on a recycled row before the real one, if any, is requested.
            ImageLoader.getInstance().displayImage(null, holder.ivImage, options);
            if (null != listFiles) {
                int length = listFiles.length;
                if (length > 0) {
                    // For example, a folder named Camera holding 3 matching files reads "Camera
                    // (3)". Its thumbnail is whichever file listFiles returned first.
                    holder.tvFileName.setText(fileLoaderBean.getFileName() + " (" + length + ")");
                    ImageLoader.getInstance().displayImage("file://" + listFiles[0].getAbsolutePath(), holder.ivImage, options);
                }
            }
        } else {
            String path = fileLoaderBean.getPath();
            ImageLoader.getInstance().displayImage("file://" + path, holder.ivImage, options);
            holder.ivNext.setVisibility(View.GONE);
            holder.tvFileName.setText(fileLoaderBean.getFileName());
        }
        return convertView;
    }

    public boolean isInDirectory() {
        return isInDirectory;
    }

    public void setInDirectory(boolean inDirectory) {
        isInDirectory = inDirectory;
    }

    class Holder extends ViewHolder {
        private ImageView ivImage;
        private TextView tvFileName;
        private ImageView ivNext;

        public Holder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            ivNext = (ImageView) itemView.findViewById(R.id.iv_next);
        }
    }
}
