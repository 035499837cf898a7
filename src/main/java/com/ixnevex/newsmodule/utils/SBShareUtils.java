/*
 * Adds nothing to ShareGridDataUtil. ShareGridPopUtils builds its share grid from an instance of
 * this class.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

public class SBShareUtils extends ShareGridDataUtil {
}
