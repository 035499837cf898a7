/*
 * Reply to the video upload: the fields of BaseMode plus one VideoReturnData per uploaded file.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.add;

import com.ixnevex.newsmodule.model.collection.BaseMode;

import java.util.List;

public class SubmitVideoReturnData extends BaseMode {
    private List<VideoReturnData> data;

    public List<VideoReturnData> getData() { return data; }
    public void setData(List<VideoReturnData> data) { this.data = data; }
}
