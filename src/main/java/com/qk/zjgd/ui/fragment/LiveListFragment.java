/*
 * Shows a paged, pull-to-refresh list of live activities and lets the user create one, open one,
 * edit it or delete it. onCreateView wires the views and adapter. onResume, pull-to-refresh,
 * load-more and a successful delete all go through getPageData. getPageData shares pageIndex,
 * totalPage and loadGeneration with the load-more listener: page 1 refills mList and resets
 * paging, while later pages are appended. A tap either warns that the activity has not started or
 * calls startToLive, which picks the landscape or portrait live screen and passes the item's
 * stream details as extras.
 */
package com.qk.zjgd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.JsonElement;
import com.qk.base.widget.CommonBottom;
import com.qk.base.widget.CommonDeletePop;
import com.qk.zjgd.QkApi;
import com.qk.zjgd.R;
import com.qk.zjgd.bean.ActivityResponse;
import com.qk.zjgd.bean.LiveListData;
import com.qk.zjgd.bean.PushCdnInfo;
import com.qk.zjgd.http.BaseResponse;
import com.qk.zjgd.http.HttpModule;
import com.qk.zjgd.ui.activity.CreateLiveActivity;
import com.qk.zjgd.ui.adapter.LiveListAdapter;
import com.qk.zjgd.util.QKUtils;
import com.cydarex.demo.ui.activity.LiveActivity;
import com.cydarex.demo.ui.activity.PortraitLiveActivity;
import com.cydarex.demo.ui.activity.SettingActivity;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.RnToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LiveListFragment extends Fragment {

    private View mView;
    private RecyclerView recyclerView;
    private LiveListAdapter adapter;
    /**
     * The click listeners look up items in this list by adapter position, so it has to match what
     * the adapter shows.
     */
    private List<ActivityResponse> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Next page to ask for on load-more: 2 after page 1 arrives, then one more after each appended
     * page.
     */
    private int pageIndex = 1;
    /**
     * Taken from getPageTotal of the last successful response; it stays 0 until a load succeeds.
     */
    private int totalPage;
    /**
     * Goes up by one on every page 1 that arrives, so later pages requested before it are ignored.
     */
    private int loadGeneration;
    private QkApi qkApi;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Values of the "type" extra that tell CreateLiveActivity whether to create a new activity or
     * edit an existing one.
     */
    private static final String TYPE = "create";
    private static final String TYPE_CHANGE = "modify";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.demo_fragment_live_list, container, false);
        ImageView btnAdd = mView.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(v -> createLive());
        ImageView btnSetting = mView.findViewById(R.id.iv_setting);
        btnSetting.setOnClickListener(v -> startActivity(new Intent(mContext, SettingActivity.class)));
        ImageView ivBack = mView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> Objects.requireNonNull(getActivity()).finish());
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh restarts at page 1, which clears the list instead of appending.
        refreshLayout.setOnRefreshListener(() -> getPageData(1));
        recyclerView = mView.findViewById(R.id.rv_list);
        adapter = new LiveListAdapter(mList);
        adapter.setEmptyView(getEmptyView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // With totalPage 3: page 1 sets pageIndex to 2, then pages 2 and 3 raise it to 4. The
            // next load-more sees 4 > 3 and ends the list instead of asking for page 4.
            if (pageIndex > totalPage) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                getPageData(pageIndex);
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores a tap on a position past the end of mList, for example one made just after a
            // refresh shortened it.
            if (mList == null || mList.size() <= position) return;
            // A positive getStartRemain blocks entry with a toast; zero or less opens the live
            // screen.
            if (mList.get(position).getStartRemain() > 0) {
                RnToast.showToast(mContext, "活动尚未开始");
            } else {
                startToLive(position);
            }
        });

        // A long press offers edit and delete in a bottom popup with its third button hidden;
        // returning true marks the long press as handled.
        adapter.setOnItemLongClickListener((OnItemLongClickListener) (adapter, view, position) -> {
            ActivityResponse activityResponse = mList.get(position);
            CommonBottom commonBottom = new CommonBottom(mContext);
            commonBottom.setTvButton1("编辑");
            commonBottom.setTvButton2("删除");
            commonBottom.hideButtonThree();
            commonBottom.setListener(new CommonBottom.OnClickListenerBottomPup() {
                @Override
                public void onButton1Click() {
                    // The edit screen gets the times as "yyyy-MM-dd HH:mm:ss" strings, whereas
                    // startToLive passes the raw values.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String startTime = df.format(activityResponse.getStartTime());
                    String endTime = df.format(activityResponse.getEndTime());
                    Intent intent = new Intent(getContext(), CreateLiveActivity.class);
                    // Opens CreateLiveActivity in edit mode, prefilled with this item's values.
                    intent.putExtra("type", TYPE_CHANGE);
                    intent.putExtra("id", activityResponse.getId());
                    intent.putExtra("name", activityResponse.getName());
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    intent.putExtra("remain", activityResponse.getStartRemain());
                    intent.putExtra("capture", activityResponse.getCapture());
                    intent.putExtra("portraitFlag", activityResponse.getPortraitFlag());
                    mContext.startActivity(intent);
                }

                @Override
                public void onButton2Click() {
                    CommonDeletePop commonDeletePop = new CommonDeletePop(mContext);
                    // Deletion runs only after confirming in CommonDeletePop. Code 0 reloads page
                    // 1 so the item disappears; any other code shows the server's message.
                    commonDeletePop.setOnClickListener(() -> qkApi.deleteLive(QKUtils.getAuditStateRequestData(activityResponse.getId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
                                @Override
                                public void onNext(BaseResponse<JsonElement> responseData) {
                                    if (responseData.getCode() == 0) {
                                        getPageData(1);
                                    } else {
                                        Toast.makeText(mContext, responseData.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    Toast.makeText(mContext, "网络开小差了", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {

                                }
                            }));
                    commonDeletePop.showAtLocation(mView, Gravity.CENTER, 0, 0);
                }

                @Override
                public void onButton3Click() {

                }
            });
            commonBottom.showAtLocation(mView, Gravity.CENTER, 0, 0);
            return true;
        });
        recyclerView.setAdapter(adapter);
        // mContext is set only after the listeners are registered, which works because they read
        // it only when they fire.
        mContext = getContext();
        initData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including the first one and returns from the create or
        // edit screen, so changes made there appear.
        getPageData(1);
    }

    private void initData() {
        qkApi = HttpModule.getInstance().getService(QkApi.class);
    }

    /**
     * Loads one page of the live list; page 1 replaces the list, later pages append.
     */
    private void getPageData(int page) {
        // A page-1 success raises loadGeneration, so a later page requested before it comes back
        // with an old generation and is dropped in onNext and onError. Example: page 2 is
        // requested at generation 0, then a refresh finishes and makes it 1. The page 2 reply then
        // sees 0 != 1 and is not appended to the fresh list. Page-1 replies are never dropped.
        final int generation = loadGeneration;
        qkApi.getLiveListData(QKUtils.getLiveListRequestData(page)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
                    @Override
                    public void onNext(BaseResponse<JsonElement> responseData) {
                        if (page != 1 && generation != loadGeneration) {
                            return;
                        }
                        if (responseData.getCode() == 0) {
                            LiveListData liveListData = responseData.getValue(LiveListData.class);
                            totalPage = liveListData.getPageTotal();
                            if (page == 1) {
                                loadGeneration++;
                                // Page 1 is now loaded, so load-more continues from page 2.
                                pageIndex = 2;
                                mList.clear();
                                mList.addAll(liveListData.getData());
                                adapter.setList(mList);
                                refreshLayout.setRefreshing(false);
                            } else {
                                pageIndex += 1;
                                adapter.addData(liveListData.getData());
                                // Lets the load-more module trigger again for the next page.
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // pageIndex is left unchanged on failure, so the next load-more asks
                            // for the same page again.
                            if (page == 1) {
                                refreshLayout.setRefreshing(false);
                            } else {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                            Toast.makeText(mContext, responseData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Same staleness check as in onNext, so an old page's error does not mark
                        // the new list's load-more as failed.
                        if (page != 1 && generation != loadGeneration) {
                            return;
                        }
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        Toast.makeText(mContext, "网络开小差了", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the landscape or portrait live screen for the selected item.
     */
    private void startToLive(int position) {
        Intent intent;
        // portraitFlag 0 stores orientation true and opens LiveActivity; any other value stores
        // false and opens PortraitLiveActivity.
        if (mList.get(position).getPortraitFlag() == 0) {
            ConfigureManagerUtil.putOrientation(mContext, true);
            intent = new Intent(mContext, LiveActivity.class);
        } else {
            ConfigureManagerUtil.putOrientation(mContext, false);
            intent = new Intent(mContext, PortraitLiveActivity.class);
        }
        intent.putExtra("activityId", mList.get(position).getId());
        intent.putExtra("islogo", mList.get(position).getShowLiveLogo());
        intent.putExtra("endTime", mList.get(position).getEndTime());
        intent.putExtra("startTime", mList.get(position).getStartTime());
        intent.putExtra("liveName", mList.get(position).getName());
        intent.putExtra("type", "pub");
        List<PushCdnInfo> pushCdnInfos = mList.get(position).getPushCdnInfos();
        mList.get(position).getWatchCdnInfos();
        int interactEnable = mList.get(position).getInteractEnable();
        long mainActivityId = mList.get(position).getMainActivityId();
        // Default push URL, which a CDN entry found in the loop below can override.
        String pushUrl = mList.get(position).getUrlGroup().getPushUrl();
        // The interactive extras are added only when interactEnable is 1 and mainActivityId is
        // above 1; otherwise the live screen gets none of them.
        if (interactEnable == 1) {
            if (mainActivityId > 1) {
                intent.putExtra("stream_watch", mList.get(position).getInteractLive().getWatchUrl());
                intent.putExtra("interactLivePushUrl",mList.get(position).getInteractLive().getPushUrl());
                intent.putExtra("mainActivityId", mainActivityId);
                intent.putExtra("isInteract", interactEnable);
            }
        }

        // prefer the push URL of the automatically selected CDN
        try {
            // If several CDN names contain the marker, the last one wins. If none matches, or the
            // scan throws (for example on a null list), the exception is printed and pushUrl keeps
            // whatever it holds.
            for (PushCdnInfo pushCdnInfo : pushCdnInfos) {
                if (pushCdnInfo.getCdnName().contains("自动选择")) {
                    String rtmp_url = pushCdnInfo.getPushUrl();
                    pushUrl = rtmp_url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("rtmp_url", pushUrl);
        startActivity(intent);
    }

    private View getEmptyView() {
        // Inflated without a parent, because the adapter attaches it when the list is empty.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.demo_empty_live_list, null);
        Button btnCreateLive = emptyView.findViewById(R.id.btn_create_live);
        btnCreateLive.setOnClickListener(v -> createLive());
        return emptyView;
    }

    /**
     * Shared by the add button and the empty view's button; it opens CreateLiveActivity in create
     * mode.
     */
    private void createLive() {
        Intent intent = new Intent(mContext, CreateLiveActivity.class);
        intent.putExtra("type", TYPE);
        startActivity(intent);
    }
}
