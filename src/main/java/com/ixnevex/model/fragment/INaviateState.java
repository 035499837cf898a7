/*
 * Declares two no-argument callbacks, choosed and unChosoed, that every implementer must provide.
 */
package com.ixnevex.model.fragment;

public interface INaviateState {
    void choosed();

    void unChosoed();
}
