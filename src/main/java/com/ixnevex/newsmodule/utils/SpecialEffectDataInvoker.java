/*
 * Requests one page of special-effect content for a nid through NewsInvoke.invoke. The callback
 * receives a plain BaseMessageReciver parsed from the body.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;

public class SpecialEffectDataInvoker extends NewsInvoke {
    private final DataInvokeCallBack<BaseMessageReciver> callBack;

    public SpecialEffectDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        this.callBack = callBack;
    }

    public void getSpecialEffect(int page, int perPage, String nid) {
        // Each call gets a fresh receiver, so overlapping requests do not share parsed state.
        invoke(api().getSpecialEffect(nid, page, perPage), new BaseMessageReciver(), callBack);
    }
}
