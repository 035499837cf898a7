/*
 * Receives like results from NewsLikePresenter: a count pushed from the server, a successful
 * reply, or a failure.
 */
package com.ixnevex.newsmodule.addnewslike.v;

import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;

public interface ILikesNumUpdate {
    void updateLikesNum(int likesNum);

    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data);

    void updateLikesFault(Object obj);
}
