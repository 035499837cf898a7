/*
 * Generic callback pair: success receives the typed result, fault receives an untyped error flag.
 */
package com.ixnevex.model.interfaces;

public interface DataInvokeCallBack<T> {
    void success(T data);

    void fault(Object errorFlag);
}
