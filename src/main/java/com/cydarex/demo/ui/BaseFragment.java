package com.cydarex.demo.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
}
