/*
 * Base activity that creates a presenter of type P during onCreate and keeps it in a field that
 * subclasses can read.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.os.Bundle;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;

public abstract class BasePresenterActivity<P> extends BaseBackActivity {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so createPresenter can rely on the base activity's setup but
        // not on anything that is initialised later.
        presenter = createPresenter();
    }

    /**
     * This is package-private, so only subclasses in this package can implement it.
     */
    abstract P createPresenter();

    public abstract void initView();

    protected void setFrameTypeTitle() {
        setTitle(getString(R.string.app_name));
    }
}
