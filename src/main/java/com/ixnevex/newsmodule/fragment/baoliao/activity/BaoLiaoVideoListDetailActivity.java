/*
 * Shows one tip-off and its videos from a BaoLiaoMeta passed as the "meta" extra: avatar,
 * nickname, title, content, favour and comment counts, and a player. Each video entry is a JSON
 * string whose url becomes one line of a single VideoPlayObj, and playback starts at the first
 * line. The player pauses when the activity pauses and is stopped and unregistered when it is
 * destroyed.
 */
package com.ixnevex.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoMeta;
import com.ixnevex.newsmodule.model.VideoPlayObj;

import org.json.JSONObject;

public class BaoLiaoVideoListDetailActivity extends BaseBackActivity {
    private VideoPlayer player;

    @Override
    public int getLayoutResID() {
        return R.layout.baoliao_video_detail_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required: without it, meta is null and the next line throws.
        BaoLiaoMeta meta = getIntent().getParcelableExtra("meta");
        setTitle(meta.getCatalogName());
        GlideUtils.loadUrl(meta.getAvatar(), (ImageView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.nickName)).setText(meta.getNickName());
        ((TextView) findViewById(R.id.title)).setText(meta.getTitle());
        ((TextView) findViewById(R.id.content)).setText(meta.getContent());
        ((TextView) findViewById(R.id.favorCount)).setText(getString(R.string.baoliao_favor_count, meta.getFavorCount()));
        ((TextView) findViewById(R.id.commentCount)).setText(getString(R.string.baoliao_comment_count, meta.getCommentCount()));
        player = findViewById(R.id.player);
        player.hideButtonBack();
        VideoPlayObj videos = new VideoPlayObj();
        videos.setTitle(meta.getTitle());
        // The null check is part of the loop condition, so a missing video list gives an empty
        // VideoPlayObj.
        for (int i = 0; meta.getVideo() != null && i < meta.getVideo().size(); i++) {
            try {
                JSONObject video = new JSONObject(meta.getVideo().get(i));
                // The poster comes only from entry 0, so if that entry fails to parse, no poster
                // is set.
                if (i == 0) {
                    player.setPoster(video.optString("poster"));
                }
                VideoPlayObj.VideoLineItem line = new VideoPlayObj.VideoLineItem();
                line.setAddress(video.optString("url"));
                // Qualities are numbered from 1 in list order, so three videos give "1", "2" and
                // "3".
                line.setQuality(String.valueOf(i + 1));
                videos.getMediaItem().add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        player.addMediaObjs(videos);
        player.playVideobj(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and unregistered before super.onDestroy runs.
        player.stop();
        player.onUnregisterReceiver();
        super.onDestroy();
    }
}
