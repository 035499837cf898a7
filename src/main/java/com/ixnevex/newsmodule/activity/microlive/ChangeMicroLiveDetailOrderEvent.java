/*
 * Event carrying one flag; MicroLiveDetailFragment maps true to order 0 and false to order 1.
 */
package com.ixnevex.newsmodule.activity.microlive;

public class ChangeMicroLiveDetailOrderEvent {
    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
