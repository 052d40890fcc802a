/*
 * Base fragment that keeps its host Activity and its inflated view in fields for subclasses, and
 * runs initView once the view exists. RxJava subscriptions added through addSubscribe are held in
 * one composite, created on first use, and disposed when the view is destroyed.
 */
package com.qk.base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base fragment: inflates getLayoutId, then initView; subscriptions added with addSubscribe end
 * with the view.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected View mView;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host context to be an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs after mView is set, so subclasses can look up their views in it.
        initView();
    }

    @Override
    public void onDestroyView() {
        if (mCompositeDisposable != null) {
            // clear disposes every held subscription but leaves the composite usable for a later
            // view of the same fragment.
            mCompositeDisposable.clear();
        }
        super.onDestroyView();
    }

    protected void addSubscribe(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
