/*
 * Lets the user pick one video and give it a title, then sends it in two requests. onClick checks
 * the input and disables submit. upload sends the file as multipart and, on success, passes the
 * returned URL to publish, which posts it with the user's CMS token. Any failure along the way
 * calls failed, which re-enables submit for a retry. A headless Picker fragment receives the
 * gallery result and hands it to picked.
 */
package com.lanmelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.TransUtils;
import com.ixnevex.newsmodule.fragment.baoliao.api.VMSApi;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData;
import com.ixnevex.newsmodule.model.collection.BaseMode;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lanmelor.utils.SelfMediaApi;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.utils.RxUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Publishes a titled video to the catalog "catid" as "community_media_type": VMS upload, then the post. */
public class VideoUpLoadActivity extends BaseBackActivity implements View.OnClickListener {
    private EditText title;
    private TextView video;
    private View submit;
    /**
     * Null until the picker returns a video; submit refuses to send while it is null.
     */
    private LocalMedia picked;

    @Override
    public int getLayoutResID() {
        return R.layout.lanmelor_video_upload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lanmelor_publish);
        title = findViewById(R.id.upload_title);
        video = findViewById(R.id.upload_video);
        submit = findViewById(R.id.upload_submit);
        video.setOnClickListener(this);
        submit.setOnClickListener(this);
        // The tag check keeps a single Picker after recreation, when the fragment manager restores
        // the old one; commitNow makes it findable at once in onClick.
        if (getSupportFragmentManager().findFragmentByTag("picker") == null) {
            getSupportFragmentManager().beginTransaction().add(new Picker(), "picker").commitNow();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == video) {
            // The picker is started from the Picker fragment, so its result arrives in
            // Picker.onActivityResult rather than in this activity.
            PictureSelector.create(getSupportFragmentManager().findFragmentByTag("picker"))
                    .openGallery(PictureMimeType.ofVideo()).selectionMode(1).forResult(1);
        } else if (TextUtils.isEmpty(title.getText().toString().trim()) || picked == null) {
            Utility.showToast(this, R.string.lanmelor_upload_missing);
        } else {
            // Disabling submit blocks a second upload while one is in flight; failed turns it back
            // on.
            submit.setEnabled(false);
            upload();
        }
    }

    private void upload() {
        Map<String, RequestBody> params = new HashMap<>();
        // The tenant id and type are sent both as multipart parts and in the servlet query string.
        params.put("TenantID", VMSApi.convertToRequestBody(getString(R.string.tenantid)));
        params.put("type", VMSApi.convertToRequestBody("video"));
        String url = "servlet/BlUploadServlet?TenantID=" + getString(R.string.tenantid) + "&type=video";
        VMSApi.getBlApi().uploadVideo(url, params, VMSApi.filesToMultipartBodyParts(Collections.singletonList(new File(picked.getPath()))))
                .enqueue(new Callback<SubmitVideoReturnData>() {
                    @Override
                    public void onResponse(Call<SubmitVideoReturnData> call, Response<SubmitVideoReturnData> response) {
                        SubmitVideoReturnData body = response.body();
                        // Success needs a body whose state is true; the URL of its first data
                        // entry then becomes the video link for publish. A null body, as on a
                        // non-2xx reply, counts as a failure.
                        if (body != null && body.isState()) {
                            publish(body.getData().get(0).getUrl());
                        } else {
                            failed();
                        }
                    }

                    @Override
                    public void onFailure(Call<SubmitVideoReturnData> call, Throwable t) {
                        failed();
                    }
                });
    }

    private void publish(String videoUrl) {
        // catid and community_media_type come straight from the launching intent, and the title is
        // trimmed as in onClick's check.
        DataInvokeUtil.getApi(SelfMediaApi.class)
                .publish(getIntent().getStringExtra("catid"), getIntent().getStringExtra("community_media_type"),
                        title.getText().toString().trim(), videoUrl, UserInfo.getUserInfo(this).getCmsAccessToken())
                .compose(TransUtils.fastJSonTransform(BaseMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<BaseMode>() {
                    @Override
                    public void onNext(BaseMode mode) {
                        // Only a true state finishes the screen; otherwise submit comes back for
                        // another try.
                        if (mode.isState()) {
                            Utility.showToast(VideoUpLoadActivity.this, R.string.lanmelor_publish_done);
                            finish();
                        } else {
                            failed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        failed();
                    }
                });
    }

    /**
     * Shared by the failure paths of both requests; it leaves the picked video and the title in
     * place.
     */
    private void failed() {
        Utility.showToast(this, R.string.lanmelor_publish_fail);
        submit.setEnabled(true);
    }

    void picked(List<LocalMedia> media) {
        // An empty list clears the choice and restores the prompt. Otherwise only the first item
        // counts, and the label shows its file name, so /sdcard/DCIM/a.mp4 shows as a.mp4.
        picked = media.isEmpty() ? null : media.get(0);
        video.setText(picked == null ? getString(R.string.lanmelor_upload_pick) : new File(picked.getPath()).getName());
    }

    /** Gets the picker's answer: PictureSelector starts its picker from a fragment. */
    public static class Picker extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only an OK result with data is passed on, so cancelling keeps the earlier choice;
            // the request code is not checked.
            if (resultCode == RESULT_OK && data != null) {
                ((VideoUpLoadActivity) getActivity()).picked(PictureSelector.obtainMultipleResult(data));
            }
        }
    }
}
