/*
 * Holds one public url string, which is null until assigned.
 */
package com.ixnevex.newsmodule.service;

public class AudioItem {
    public String url;
}
