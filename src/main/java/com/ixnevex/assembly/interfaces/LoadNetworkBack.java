/*
 * Callback interface with three hooks: a typed result, any object, and a string.
 */
package com.ixnevex.assembly.interfaces;

public interface LoadNetworkBack<T> {
    void Suceess(T result);

    void Failure(Object obj);

    void otherData(String result);
}
