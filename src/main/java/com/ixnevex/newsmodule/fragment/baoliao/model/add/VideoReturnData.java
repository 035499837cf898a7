/*
 * Entry for an uploaded video, with the same url and filename as ImageReturnData.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.add;

public class VideoReturnData extends ImageReturnData {
}
