/*
 * Serializable holder for a single position id with a getter and setter.
 */
package com.ixnevex.reslib.enums;

import java.io.Serializable;

public class AfpAdCatalog implements Serializable {
    private int position_id;

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }
}
