package com.cydarex.demo.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.droidparts.bus.EventBus;
import org.droidparts.fragment.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(getClass().getName(), "onActivityCreated()");

        // Runs after super.onActivityCreated, so subclasses see a created host activity. The
        // default does nothing.
        onPostActivityCreated();
    }

    protected void onPostActivityCreated() {

    }

    // droidparts 2.8.3 names its view hook onCreateView(Bundle, LayoutInflater, ViewGroup); the
    // fragments write it as onPreCreateView.
    @Override
    protected View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return onPreCreateView(savedInstanceState, inflater, container);
    }

    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    // As droidparts' Activity does for itself: the fragments' @ReceiveEvents methods get events
    // while resumed.
    @Override
    public void onResume() {
        super.onResume();
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onPause();
    }
}
