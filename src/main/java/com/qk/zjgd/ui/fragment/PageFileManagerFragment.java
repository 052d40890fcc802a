/*
 * Lists the files of one type stored in a LitePal table for the signed-in account, and lets the
 * user open, share, edit, upload or delete them. initData loads rows on an io thread into mList,
 * which the adapter and every click handler index by position; removals are followed by a notify
 * at the same position. Upload progress and results come back from the FileUploadManager singleton
 * on other threads. They are throttled, posted to the UI thread, and then find their row again
 * through currentIndex. RxBus MsgEvent types TYPE_PAGE_CHOOSE and TYPE_PAGE_NORMAL switch
 * selection mode and show or hide the edit bar with delete, upload and select-all.
 */
package com.qk.zjgd.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qk.base.PublicUtils;
import com.qk.base.base.BaseFragment;
import com.qk.base.bean.FileInfoBean;
import com.qk.base.bean.VideoProcessBean;
import com.qk.base.fileCut.processActivity.NewVideoProcessActivity;
import com.qk.base.util.LogUtil;
import com.qk.base.util.MsgEvent;
import com.qk.base.util.RxBus;
import com.qk.base.util.SPUtils;
import com.qk.base.util.ToastUtils;
import com.qk.base.widget.CommonBottom4;
import com.qk.zjgd.R;
import com.qk.zjgd.ui.adapter.FileManagerListAdapter;
import com.qk.zjgd.util.FileUploadManager;
import com.qk.zjgd.util.QKUtils;
import com.cydarex.demo.ui.common.CommonPop;
import com.cydarex.demo.ui.common.OnClickListenerPup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 文件列表
 */
public class PageFileManagerFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Backing rows for the adapter; the positions passed to click callbacks index into this list,
     * so any remove must be paired with notifyItemRemoved at the same position.
     */
    private List<FileInfoBean> mList = new ArrayList<>();
    private FileManagerListAdapter adapter;
    /**
     * Read from the "type" argument and used as the fileType filter of the query; the value 10004
     * also picks the image-viewing branch on item click. It stays 0 when no argument was set.
     */
    private int mFileType = 0;
    /**
     * When true, tapping a row toggles its selection instead of opening the file.
     */
    private boolean isSelectMode = false;
    private TextView tvDelete;
    private LinearLayout llChooseAll;
    /**
     * Flipped by each select-all tap and cleared by resetMode; toggling single rows does not
     * change it.
     */
    private boolean isSelectAll = false;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout llEdit;
    private TextView tvUpload;
    /**
     * Singleton fetched near the end of initView; the click and refresh handlers that use it rely
     * on initView having reached that point.
     */
    private FileUploadManager mUploadManager;
    /**
     * Account data from SPUtils, paired with mFileType in the query, so it must be set before
     * initData runs.
     */
    private String userId;

    public PageFileManagerFragment() {
        // Required empty public constructor
    }

    /**
     * Event types on the RxBus MsgEvent stream; registerEvent maps these two to setChooseMode and
     * resetMode.
     */
    public static final int TYPE_PAGE_CHOOSE = 9991;
    public static final int TYPE_PAGE_NORMAL = 9992;

    /**
     * Stores the type under "type", which onCreate copies into mFileType.
     */
    public static PageFileManagerFragment newInstance(int type) {
        PageFileManagerFragment fragment = new PageFileManagerFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFileType = getArguments().getInt("type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_fragment_page_file;
    }

    @Override
    protected void initView() {
        // Read first because the initData call at the end of this method filters on it.
        userId = SPUtils.getInstance().getAccountData();
        recyclerView = mView.findViewById(R.id.rv_list);
        tvDelete = mView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(v -> {
            deleteChoose();
        });
        tvUpload = mView.findViewById(R.id.tv_upload);
        tvUpload.setOnClickListener(v -> {
            LogUtil.e("上传");
            uploadFiles();
        });
        llChooseAll = mView.findViewById(R.id.ll_select_all);
        // Sets every row's flag to the new isSelectAll value, so a second tap clears them all,
        // then re-binds the list.
        llChooseAll.setOnClickListener(v -> {
            isSelectAll = !isSelectAll;
            for (FileInfoBean fileInfoBean : mList) {
                fileInfoBean.setSelect(isSelectAll);
            }
            adapter.setList(mList);
        });
        llEdit = mView.findViewById(R.id.ll_edit);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh re-queries the table; the spinner is stopped in initData's subscriber
        // after the list is replaced.
        refreshLayout.setOnRefreshListener(() -> {
            initData();
        });
        adapter = new FileManagerListAdapter(mList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FileInfoBean fileInfoBean = mList.get(position);
            File file = new File(fileInfoBean.getFilePath());
            // A row whose file is gone from disk is deleted from the database through LitePal,
            // dropped from mList and removed from the view, so stale records are cleaned up on
            // first touch.
            if (!file.exists()) {
                Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
                fileInfoBean.delete();
                mList.remove(position);
                this.adapter.notifyItemRemoved(position);
                return;
            }
            if (isSelectMode) {
                fileInfoBean.setSelect(!fileInfoBean.isSelect());
                this.adapter.notifyItemChanged(position);
            } else if (mFileType == 10004) {
                // image page
                Intent share = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(
                            getContext().getApplicationContext(),
                            "com.qk.zjgd.provider",
                            file);
                    share.setDataAndType(contentUri, "image/*");
                } else {
                    share.setDataAndType(Uri.fromFile(file), "image/*");
                }
                mContext.startActivity(share);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("oneshot", 0);
                intent.putExtra("configchange", 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(
                            getContext().getApplicationContext(),
                            "com.qk.zjgd.provider",
                            file);
                    intent.setDataAndType(contentUri, "video/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                }
                mContext.startActivity(intent);
            }
        });
        // Child views either cancel an upload or open the action menu; the same missing-file
        // cleanup runs first.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            FileInfoBean fileInfoBean = mList.get(position);
            File file = new File(fileInfoBean.getFilePath());
            if (!file.exists()) {
                Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
                fileInfoBean.delete();
                mList.remove(position);
                this.adapter.notifyItemRemoved(position);
                return;
            }
            // Tapping the percentage only acts when the status is 1; for any other status it
            // returns without opening the menu.
            if (view.getId() == R.id.tv_percent) {
                // status 1: upload in progress
                if (fileInfoBean.getStatus() == 1) {
                    mUploadManager.stopUpload(fileInfoBean.getFileId());
                }
                return;
            }
            // Button 1 opens the editor, 2 deletes, 3 shares and 4 uploads, matching the handlers
            // below.
            CommonBottom4 commonPop = new CommonBottom4(mContext);
            commonPop.setTvButton1("现场制作");
            commonPop.setTvButton3("分享");
            commonPop.setTvButton4("上传");
            commonPop.setTvButton2("删除");
            commonPop.setListener(new CommonBottom4.OnClickListenerBottomPup() {
                @Override
                public void onButton1Click() {
                    String path = fileInfoBean.getFilePath();
                    boolean isVideo = PublicUtils.isVideo(path);
                    boolean isImage = PublicUtils.isImage(path);
                    // Only paths that PublicUtils reports as video or image go to
                    // NewVideoProcessActivity, wrapped as a one-element VideoProcessBean list;
                    // anything else gets a toast.
                    if (isVideo || isImage) {
                        ArrayList<VideoProcessBean> videoList = new ArrayList<>();
                        VideoProcessBean bean = new VideoProcessBean();
                        bean.setPath(path);
                        videoList.add(bean);
                        NewVideoProcessActivity.startActivityToCreate(mActivity, videoList);
                    } else {
                        Toast.makeText(mContext, "文件格式不支持", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onButton3Click() {
                    String path = fileInfoBean.getFilePath();
                    boolean isVideo = PublicUtils.isVideo(path);
                    boolean isImage = PublicUtils.isImage(path);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The MIME type comes from the path check; a path that is neither video nor
                    // image returns silently without showing a chooser.
                    if (isVideo) {
                        shareIntent.setType("video/*");
                    } else if (isImage) {
                        shareIntent.setType("image/*");
                    } else {
                        return;
                    }
                    File file = new File(path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(
                                mContext.getApplicationContext(),
                                "com.qk.zjgd.provider",
                                file);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileInfoBean.getFileName());
                    shareIntent.putExtra(Intent.EXTRA_TEXT, fileInfoBean.getFileDisplayName());
                    // Wrapping in a chooser makes the user pick a target on every share.
                    shareIntent = Intent.createChooser(shareIntent, "分享");
                    startActivity(shareIntent);
                }

                @Override
                public void onButton4Click() {
                    // status 2: already uploaded
                    if (fileInfoBean.getStatus() == 2) {
                        ToastUtils.shortShow("文件已上传");
                        return;
                    }
                    uploadFile(fileInfoBean, position);
                }

                @Override
                public void onButton2Click() {
                    CommonPop commonPop = new CommonPop(mContext);
                    commonPop.setTvMsg(mContext.getString(R.string.sure_delete));
                    commonPop.setOnClickListenerPup(new OnClickListenerPup() {
                        @Override
                        public void onSureClick() {
                            // This local list shadows the field, which is reached through
                            // PageFileManagerFragment.this. The row is removed and notified before
                            // deleteFiles receives the one-element list.
                            List<FileInfoBean> mList = new ArrayList<>();
                            mList.add(PageFileManagerFragment.this.mList.get(position));
                            PageFileManagerFragment.this.mList.remove(position);
                            PageFileManagerFragment.this.adapter.notifyItemRemoved(position);
                            QKUtils.deleteFiles(mList);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                    commonPop.showAtLocation(mView, Gravity.CENTER, 0, 0);
                }
            });
            commonPop.showAtLocation(mView, Gravity.CENTER, 0, 0);
        });
        // Order matters: the adapter is attached, the upload manager fetched and events registered
        // before initData, because getUpdateFile uses both the adapter and the manager.
        adapter.setEmptyView(getEmptyView());
        recyclerView.setAdapter(adapter);
        mUploadManager = FileUploadManager.getInstance();
        registerEvent();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart adds another bus subscription through addSubscribe, on top of the one made
        // in initView.
        registerEvent();
    }

    private void initData() {
        // The query runs on an io thread and emits exactly one list through onNext.
        Observable<List<FileInfoBean>> observable = Observable.create(emitter -> {
            List<FileInfoBean> fileInfoBeans = LitePal.where("fileType = ? and userId = ?", String.valueOf(mFileType), userId).find(FileInfoBean.class);
            emitter.onNext(fileInfoBeans);
        });
        addSubscribe(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((fileInfoBeans) -> {
                    // The same list object is cleared and refilled, and that object is what
                    // setList receives. getUpdateFile then re-attaches upload callbacks to the
                    // freshly loaded rows.
                    mList.clear();
                    mList.addAll(fileInfoBeans);
                    adapter.setList(mList);
                    getUpdateFile();
                    refreshLayout.setRefreshing(false);
                }));
    }

    /**
     * Registers a progress and a result callback with checkUploadProcess for every loaded row,
     * capturing the row object and its index at loop time.
     */
    private void getUpdateFile() {
        for (int i = 0; i < mList.size(); i++) {
                FileInfoBean fileInfoBean = mList.get(i);
                // The position at loop time is only a hint. Callbacks look the row up again, so
                // they refresh the right row even if the list has been reloaded or rows removed.
                int index = i;
                mUploadManager.checkUploadProcess(new FileUploadManager.ProcessCallback() {
                    // The counter belongs to this callback object, so each row throttles
                    // independently. With 250 progress calls the row redraws on calls 100 and 200
                    // only; later values show once a later redraw happens.
                    long[] times = new long[] {0};
                    @Override
                    public void onProcess(FileInfoBean fileInfo, double process) {
                        times[0] ++;
                        // refresh the item only every 100 progress callbacks
                        if (times[0] % 100 == 0){
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    // Stores the percent on the object the manager passes back,
                                    // then redraws whichever position the captured row now holds.
                                    fileInfo.setPercent(process);
                                    int pos = currentIndex(fileInfoBean, index);
                                    if (pos >= 0) {
                                        adapter.notifyItemChanged(pos);
                                    }
                                });
                            }
                        }
                    }
                }, (fileInfo, result) -> {
                    // Skipped once the fragment has no activity. A result of 0 shows a failure
                    // toast, and in every case the result is stored as the row's status.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (result == 0) {
                                ToastUtils.shortShow("文件上传失败");
                            }
                            LogUtil.d("状态" + result);
                            fileInfoBean.setStatus(result);
                            int pos = currentIndex(fileInfoBean, index);
                            if (pos >= 0) {
                                adapter.notifyItemChanged(pos);
                            }
                        });
                    }
                }, fileInfoBean);
            }
    }

    /**
     * Returns hint when the row there is the same object, otherwise falls back to indexOf; -1
     * means the row is gone, and callers then skip the redraw. Example: hint 3, but row 2 was
     * removed, so the bean now sits at 2; mList.get(3) is a different object and indexOf returns
     * 2.
     */
    private int currentIndex(FileInfoBean bean, int hint) {
        if (hint >= 0 && hint < mList.size() && mList.get(hint) == bean) {
            return hint;
        }
        return mList.indexOf(bean);
    }

    /**
     * Uploading only starts after checkOssInfo succeeds; on failure the message is logged and a
     * toast shown. position is passed on only as the currentIndex hint.
     */
    private void uploadFile(FileInfoBean fileInfoBean, final int position) {
        mUploadManager.checkOssInfo(new FileUploadManager.OssInfoCallback() {
            @Override
            public void getOssInfoSuccess() {
                mUploadManager.uploadNewFile(new FileUploadManager.ProcessCallback() {
                    long[] times = new long[] {0};
                    @Override
                    public void onProcess(FileInfoBean fileInfo, double process) {
                        times[0] ++;
                        if (times[0] % 100 == 0){
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    // Unlike getUpdateFile, the percent is written on the captured
                                    // row itself rather than on the object passed back.
                                    fileInfoBean.setPercent(process);
                                    int pos = currentIndex(fileInfoBean, position);
                                    if (pos >= 0) {
                                        adapter.notifyItemChanged(pos);
                                    }
                                });
                            }
                        }
                    }
                }, (fileInfo, result) -> {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // Here a result of 0 is only logged, with no toast, before being
                            // stored as the status.
                            if (result == 0) {
                                LogUtil.e("文件上传失败或取消");
                            }
                            LogUtil.d("状态" + result);
                            fileInfoBean.setStatus(result);
                            int pos = currentIndex(fileInfoBean, position);
                            if (pos >= 0) {
                                adapter.notifyItemChanged(pos);
                            }
                        });
                    }
                }, fileInfoBean);
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e(msg);
                ToastUtils.shortShow("获取文件上传信息失败");
            }
        });
    }

    /**
     * Starts uploads for selected rows with status 0 and clears the selection of every row, then
     * redraws everything. Example: rows [status 0 selected, status 2 selected, status 0
     * unselected] start just one upload, for the first row.
     */
    private void uploadFiles() {
        for (int i = 0; i < mList.size(); i++) {
            FileInfoBean fileInfoBean = mList.get(i);
            if (fileInfoBean.isSelect()) {
                if (fileInfoBean.getStatus() == 0) {
                    uploadFile(fileInfoBean, i);
                }
            }
            fileInfoBean.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The local list shadows the field and collects the selected rows. With none, a toast asks for
     * a selection; otherwise, after confirmation, the files are deleted and the table is
     * re-queried instead of rows being removed one by one. Selection mode stays on.
     */
    private void deleteChoose() {
        List<FileInfoBean> mList = new ArrayList<>();
        for (FileInfoBean fileInfoBean : this.mList) {
            if (fileInfoBean.isSelect()) {
                mList.add(fileInfoBean);
            }
        }
        if (mList.isEmpty()) {
            Toast.makeText(mContext, "请选择文件", Toast.LENGTH_SHORT).show();
        } else {
            CommonPop commonPop = new CommonPop(mContext);
            commonPop.setTvMsg(mContext.getString(R.string.sure_delete));
            commonPop.setOnClickListenerPup(new OnClickListenerPup() {
                @Override
                public void onSureClick() {
                    QKUtils.deleteFiles(mList);
                    initData();
                }

                @Override
                public void onCancelClick() {

                }
            });
            commonPop.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Leaves selection mode in both the fragment and the adapter's public flag, hides the edit bar
     * and clears every row's selection.
     */
    public void resetMode() {
        llEdit.setVisibility(View.GONE);
        isSelectMode = false;
        isSelectAll = false;
        adapter.isSelectMode = false;
        for (FileInfoBean fileInfoBean : mList) {
            fileInfoBean.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Enters selection mode without touching existing row selection flags.
     */
    public void setChooseMode() {
        llEdit.setVisibility(View.VISIBLE);
        isSelectMode = true;
        adapter.isSelectMode = true;
        adapter.notifyDataSetChanged();
    }

    private View getEmptyView() {
        // Inflated with a null parent, so the layout params of the layout's root are not applied
        // by inflate.
        View view = LayoutInflater.from(mContext).inflate(R.layout.demo_empty_text, null);
        return view;
    }

    private void registerEvent() {
        // Events are handled on the main thread because both handlers change views; any other
        // event type is ignored.
        addSubscribe(RxBus.toObservable(MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {
                    if (msgEvent.getType() == TYPE_PAGE_CHOOSE) {
                        setChooseMode();
                    } else if (msgEvent.getType() == TYPE_PAGE_NORMAL) {
                        resetMode();
                    }
                }));
    }

}
