/*
 * Read access to a catalog entry's id, name and category; Navigate implements it from its fields.
 */
package com.ixnevex.reslib.interfaces;

public interface ICatalogNav {
    String getId();

    String getName();

    String getCategory();
}
