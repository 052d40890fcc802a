/*
 * Lists the stored file records of one file type that belong to the current account and lets the
 * user toggle them in and out of a selection list held by the host FileChooseActivity. newInstance
 * puts the type into the arguments and onCreate reads it back. initView builds the adapter and
 * starts the first load. initData, also run by pull-to-refresh, queries LitePal on an io thread.
 * It then swaps in the objects already in the shared selection before handing the list to the
 * adapter.
 */
package com.qk.zjgd.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qk.base.base.BaseFragment;
import com.qk.base.bean.FileInfoBean;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.R;
import com.qk.zjgd.ui.activity.FileChooseActivity;
import com.qk.zjgd.ui.adapter.FileManagerListAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class PageFileChooseFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FileManagerListAdapter adapter;
    private List<FileInfoBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private FileChooseActivity activity;
    private String userId;
    /**
     * Stays 0 when no arguments were given; it is matched against the fileType column as a string.
     */
    private int mFileType = 0;

    public static PageFileChooseFragment newInstance(int type) {
        PageFileChooseFragment pageTrackFragment = new PageFileChooseFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        pageTrackFragment.setArguments(args);
        return pageTrackFragment;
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
        // The host has to be a FileChooseActivity, because its fileInfoBeanList holds the
        // selection shared across pages.
        activity = (FileChooseActivity) getActivity();
        userId = SPUtils.getInstance().getAccountData();
        recyclerView = mView.findViewById(R.id.rv_list);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this::initData);
        adapter = new FileManagerListAdapter(mList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FileInfoBean fileInfoBean = mList.get(position);
            File file = new File(fileInfoBean.getFilePath());
            // drop records whose file no longer exists on disk
            if (!file.exists()) {
                Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
                fileInfoBean.delete();
                mList.remove(position);
                this.adapter.notifyItemRemoved(position);
                return;
            }
            // Removal from the shared list relies on finding this very object, which initData
            // guarantees by reusing the selected instances.
            boolean select = !fileInfoBean.isSelect();
            if (select) {
                activity.fileInfoBeanList.add(fileInfoBean);
            } else {
                activity.fileInfoBeanList.remove(fileInfoBean);
            }
            fileInfoBean.setSelect(select);
            this.adapter.notifyItemChanged(position);
        });
        // Turns on select mode in the adapter.
        adapter.isSelectMode = true;
        adapter.setEmptyView(getEmptyView());
        recyclerView.setAdapter(adapter);
        initData();
    }

    private void initData() {
        // Emits one list and never completes; the subscriber only handles onNext.
        Observable<List<FileInfoBean>> observable = Observable.create(emitter -> {
            List<FileInfoBean> list = LitePal.where("fileType = ? and userId = ?"
                    , String.valueOf(mFileType), userId).find(FileInfoBean.class);
            emitter.onNext(list);
        });
        addSubscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            mList.clear();
            mList.addAll(o);
            // Reuse the objects already in the shared selection so that they stay selected and
            // can still be removed from it.
            for (int i = 0; i < mList.size(); i++) {
                for (FileInfoBean selected : activity.fileInfoBeanList) {
                    if (selected.getBaseObjId() == mList.get(i).getBaseObjId()) {
                        mList.set(i, selected);
                        break;
                    }
                }
            }
            adapter.setList(mList);
            // Stops the pull-to-refresh spinner after each load, including the first one.
            refreshLayout.setRefreshing(false);
        }));
    }

    private View getEmptyView() {
        return LayoutInflater.from(mContext).inflate(R.layout.demo_empty_text, null);
    }

}
