/*
 * The same self-stopping service, triggered by Action value 5 instead of 4.
 */
package com.ixnevex.newsmodule.service;

public class AudioVodPlayService extends AudioLivePlayService {

    @Override
    protected int stopAction() {
        return 5;
    }
}
