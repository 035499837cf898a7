/*
 * Base fragment that inflates the subclass layout into mRootView, then runs initArgs, initView and
 * initOther in that order once the view exists. Lookups go through the root view, createBundle can
 * replace the arguments, and saved state also carries the arguments.
 */
package com.ixnevex.model.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public String TAG = getClass().getSimpleName();
    public ViewGroup mRootView;
    public Bundle createBundle;

    public abstract int getLayoutResID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, since the fragment manager adds the returned
        // view itself.
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgs();
        initView();
        initOther();
    }

    protected void initArgs() {
    }

    public void initView() {
    }

    protected void initOther() {
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has run.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public Bundle getFragmentArguments() {
        // A set createBundle takes priority over getArguments.
        return createBundle != null ? createBundle : getArguments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved state holds the arguments too, since a restored fragment reads both from it.
        if (getArguments() != null) {
            Bundle saved = new Bundle(getArguments());
            // Saved keys are laid over the argument copy, so when a key appears in both, the saved
            // value wins.
            saved.putAll(outState);
            outState.putAll(saved);
        }
        super.onSaveInstanceState(outState);
    }

    public Fragment getRootFragment() {
        Fragment root = this;
        // Climbs parent fragments until one has none; a top-level fragment returns itself.
        while (root.getParentFragment() != null) {
            root = root.getParentFragment();
        }
        return root;
    }
}
