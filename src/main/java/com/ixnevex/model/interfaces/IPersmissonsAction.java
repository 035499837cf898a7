/*
 * Implementers return two String arrays, getMustPermissons and getNormalPermissons, and handle
 * someOnePermissionDenied.
 */
package com.ixnevex.model.interfaces;

public interface IPersmissonsAction {
    String[] getMustPermissons();

    String[] getNormalPermissons();

    void someOnePermissionDenied();
}
