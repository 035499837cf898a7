/*
 * Adds nothing; it maps the same data.meta shape under its own type.
 */
package com.ixnevex.newsmodule.model.collection;

public class CollectionStatusMode extends CollectionMode {
}
