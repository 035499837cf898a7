/*
 * Process-wide singleton, created eagerly, holding one mutable hadHandle flag shared by every
 * caller of getInstance.
 */
package com.ixnevex.newsmodule.utils;

public class LBSChooseListener {
    private static final LBSChooseListener instance = new LBSChooseListener();
    public boolean hadHandle;

    public static LBSChooseListener getInstance() {
        return instance;
    }
}
