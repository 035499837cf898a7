package com.lanmelor.activity;

import com.lanmelor.utils.SelfMediaApi;

import io.reactivex.Observable;

// Self-media authors the signed-in user does not follow yet.
public class SubscribeMoreActivity extends MySubscribeActivity {

    @Override
    protected Observable<String> getAuthors(SelfMediaApi api, String token) {
        return api.getUnattentionList(token);
    }
}
