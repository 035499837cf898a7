/*
 * Requests the child navigation list for an id through the inherited invoke, parses it with
 * NavigateListReciver and reports to the callback fixed at construction.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.model.NavigateListReciver;

public class NavigateDataInvoker extends NewsInvoke {
    private final DataInvokeCallBack<NavigateListReciver> callBack;

    public NavigateDataInvoker(DataInvokeCallBack<NavigateListReciver> callBack) {
        this.callBack = callBack;
    }

    public void invokeChildNavigate(String navigateId, Context context) {
        // A new receiver on each call keeps the results of separate calls apart.
        invoke(api().getChildNavigate(navigateId), new NavigateListReciver(), callBack);
    }
}
