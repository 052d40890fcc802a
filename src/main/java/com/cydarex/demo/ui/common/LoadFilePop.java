/*
 * Shows a popup that lets the user browse the image folders found in the device's media store and
 * pick one image. init queries MediaStore once, builds one row per parent folder and keeps a
 * serialized copy of that folder list. Tapping a folder replaces the rows with its image files,
 * tapping the header returns to the folders, and tapping a file in file mode hands its bean to the
 * registered listener. fileData holds either the folders or the files, which is why the separate
 * copy is kept. The back button dismisses the popup.
 */
package com.cydarex.demo.ui.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.FileLoaderBean;
import com.qk.base.base.BasePopupWindow;
import com.cydarex.demo.ui.adapter.FileLoaderListAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.L;

public class LoadFilePop extends BasePopupWindow {
    private ImageButton ibBack;
    private TextView tvTitle;
    private ListView lvShowFile;
    private View vHead;
    /**
     * Folder list kept apart from fileData. It is used to restore the folders and to look up which
     * folder was tapped.
     */
    private List<FileLoaderBean> tempFileData;
    private List<FileLoaderBean> fileData = new ArrayList<>();

    FileLoaderListAdapter fileLoaderListAdapter;
    OnFileLoaderClickListener onFileLoaderClickListener;
    Context mContext;

    /**
     * init runs after the base constructor and uses tvTitle and lvShowFile, so setPopview must
     * already have set those views by then.
     */
    public LoadFilePop(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        init();
    }

    @Override
    public View setPopview() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pop_load_file, null);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ibBack = (ImageButton) rootView.findViewById(R.id.btn_left);
        ibBack.setOnClickListener(this);
        lvShowFile = (ListView) rootView.findViewById(R.id.lv_show_file);
        return rootView;
    }

    public void init() {
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        tvTitle.setText("文件选择");
        fileLoaderListAdapter = new FileLoaderListAdapter(mContext);
        // Reads every image row in external storage, ordered by bucket display name. Columns are
        // looked up by name.
        Cursor cs = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cs.moveToNext()) {
            String d = cs.getString(cs.getColumnIndex("date_modified"));
            byte[] bs = cs.getBlob(cs.getColumnIndex("_data"));
            // Builds the path from the _data bytes, leaving out the last byte.
            String s = new String(bs, 0, bs.length - 1);
            File path = new File(s);
            File parentFile = path.getParentFile();
            String absolutePath = parentFile.getAbsolutePath();
            L.d("path=%s,parentPath=%s,date=%s", s, absolutePath, d);
            String parentName = parentFile.getName();
            FileLoaderBean fileLoaderBean = new FileLoaderBean();
            fileLoaderBean.setFileName(parentName);
            fileLoaderBean.setPath(absolutePath);
            // Many images share a folder. contains relies on FileLoaderBean's equality to keep a
            // single row per folder.
            if (!fileData.contains(fileLoaderBean))
                fileData.add(fileLoaderBean);
        }
        cs.close();
        try {
            // The copy uses Java serialization, so FileLoaderBean must be Serializable. Otherwise
            // writeObject throws, and the exception is only printed.
            tempFileData = deepCopy(fileData);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        vHead = View.inflate(mContext, R.layout.item_file_loader_head, null);
        // The header takes list position 0, so each item's list position is one higher than its
        // index in the data.
        lvShowFile.addHeaderView(vHead);
        LinearLayout llHead = (LinearLayout) vHead.findViewById(R.id.ll_item_head);
        final ImageView iv_head_back = (ImageView) vHead.findViewById(R.id.iv_back);
        final TextView tv_head_back = (TextView) vHead.findViewById(R.id.tv_back);
        llHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_head_back.setVisibility(View.INVISIBLE);
                tv_head_back.setText(mContext.getString(R.string.select_folder));
                // Restores the folder list from the copy, because fileData may now hold a folder's
                // files.
                fileLoaderListAdapter.refreshData(tempFileData);
                fileLoaderListAdapter.setInDirectory(true);
            }
        });
        fileLoaderListAdapter.refreshData(fileData);
        lvShowFile.setAdapter(fileLoaderListAdapter);
        lvShowFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fileLoaderListAdapter.isInDirectory()) {
                    // Subtracts 1 for the header, so the first folder row arrives as position 1
                    // and maps to index 0. The folder is read from tempFileData because fileData
                    // is refilled below.
                    FileLoaderBean fileLoaderBean = tempFileData.get(position - 1);
                    File file = new File(fileLoaderBean.getPath());
                    File[] listFiles = file.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (pathname.getName().endsWith(".jpg") || pathname.getName().endsWith(".JPG")
                                    || pathname.getName().endsWith(".png") || pathname.getName().endsWith(".PNG"))
                                return true;
                            return false;
                        }
                    });
                    if (!fileData.isEmpty())
                        fileData.clear();
                    // A folder that cannot be listed leaves fileData empty, so an empty file list
                    // is shown.
                    if (listFiles != null) {
                        for (int i = 0; i < listFiles.length; i++) {
                            FileLoaderBean fileLoaderBean1 = new FileLoaderBean();
                            fileLoaderBean1.setFileName(listFiles[i].getName());
                            fileLoaderBean1.setPath(listFiles[i].getPath());
                            fileData.add(fileLoaderBean1);
                        }
                    }
                    fileLoaderListAdapter.refreshData(fileData);
                    // Switches the adapter to file mode so rows show each file's own thumbnail.
                    // The header then shows the back arrow and the back label.
                    fileLoaderListAdapter.setInDirectory(false);
                    iv_head_back.setVisibility(View.VISIBLE);
                    tv_head_back.setText(mContext.getString(R.string.select_back));
                } else {
                    if (null != onFileLoaderClickListener) {
                        // In file mode fileData holds the files being shown, again offset by the
                        // header row.
                        FileLoaderBean fileLoaderBean = fileData.get(position - 1);
                        onFileLoaderClickListener.onItemClick(fileLoaderBean);
                    }
                }
            }
        });
        // Pauses image loading while the list scrolls or flings.
        lvShowFile.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    // Copies the list by serializing and deserializing it
    public List deepCopy(List src) throws IOException, ClassNotFoundException {
        // Writing the whole list and reading it back yields new bean objects, so changing a bean
        // in one list does not affect the other.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List dest = (List) in.readObject();
        return dest;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; any other click routed to this method does
        // nothing.
        if (v == ibBack) {
            dismiss();
        }
    }

    public void setOnFileLoaderClickListener(OnFileLoaderClickListener onFileLoaderClickListener) {
        this.onFileLoaderClickListener = onFileLoaderClickListener;
    }
}
