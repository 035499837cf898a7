package com.ixnevex.newsmodule.fragment.baoliao.model.add;

import java.util.List;

/**
 * {state:true, data:[{url, filename}]}
 */
public class SubmitVideoReturnData {
    private boolean state;
    private List<VideoReturnData> data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public List<VideoReturnData> getData() { return data; }
    public void setData(List<VideoReturnData> data) { this.data = data; }
}
