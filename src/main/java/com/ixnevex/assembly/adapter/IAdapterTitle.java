/*
 * Supplies the tab title that CatalogContentFragmentAdapter shows for a page.
 */
package com.ixnevex.assembly.adapter;

public interface IAdapterTitle {
    CharSequence getTitle();
}
