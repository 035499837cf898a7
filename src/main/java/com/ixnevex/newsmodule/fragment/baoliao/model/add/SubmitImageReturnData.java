/*
 * Reply to the image upload: a numeric state, a message, and one ImageReturnData per uploaded
 * file. fastjson fills it through the setters, so each JSON key must match a property name.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.add;

import java.util.List;

public class SubmitImageReturnData {
    private int state;
    private String message;
    private List<ImageReturnData> data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<ImageReturnData> getData() { return data; }
    public void setData(List<ImageReturnData> data) { this.data = data; }
}
