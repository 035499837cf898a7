/*
 * Gives the same tip-off service interface built against the VMS host from the app config, sharing
 * CMSApi's cache. This getBlApi hides CMSApi's, so the class named in the call picks the host.
 */
package com.ixnevex.newsmodule.fragment.baoliao.api;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.app.user.net.HqyUserSDK;

public class VMSApi extends CMSApi {

    public static BlService getBlApi() {
        return service(AppFactoryGlobalConfig.getAppServerConfigInfo(HqyUserSDK.application).vms);
    }
}
