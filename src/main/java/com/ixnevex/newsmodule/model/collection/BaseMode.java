/*
 * Base response model with a single state flag, which is false unless set.
 */
package com.ixnevex.newsmodule.model.collection;

public class BaseMode {
    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
