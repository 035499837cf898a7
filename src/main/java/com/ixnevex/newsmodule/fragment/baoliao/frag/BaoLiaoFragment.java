/*
 * Collects a news tip from a form and sends it: text fields, a catalog chosen from a popup list,
 * and up to nine picked media items, with images and at most one video. initOther starts two
 * requests. One loads the catalog list, which fills the popup and selects the first entry. The
 * other loads article data whose meta, parsed into baoLiaoLayerField, decides which fields are
 * required. Picker results and adapter deletions keep imageList, videoList and totalList in step.
 * onSubmit validates the form and starts the image and video uploads together; whichever finishes
 * last, once both flags are set, calls addRevelation, which posts the report with the uploaded
 * resources.
 */
package com.ixnevex.newsmodule.fragment.baoliao.frag;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.location.Address;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.nav2.fragment.HqySBFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.OnDeleteListener;
import com.ixnevex.newsmodule.fragment.baoliao.adapter.BaoLiaoAdapter;
import com.ixnevex.newsmodule.fragment.baoliao.api.CMSApi;
import com.ixnevex.newsmodule.fragment.baoliao.api.VMSApi;
import com.ixnevex.newsmodule.fragment.baoliao.model.BaoLiaoLayerField;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.Catalog;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.CatalogListBeen;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.ImageReturnData;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.ResourceMode;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.SubmitImageReturnData;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.SubmitRevelationReturnData;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.VideoReturnData;
import com.ixnevex.newsmodule.utils.AppPermissionUtils;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.WarpLinearLayout;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click handler for its own views, the delete listener the adapter calls back, and
 * the callback for the article data request.
 */
public class BaoLiaoFragment extends HqySBFragment implements View.OnClickListener, OnDeleteListener, DataInvokeCallBack<ArticleListData> {

    /**
     * Shows totalList in a three-column grid; after a removal its list is read back in onDelete to
     * rebuild the local lists.
     */
    private BaoLiaoAdapter adapter;
    private EditText mEditText;

    private RecyclerView recyclerView;
    private EditText phoneEditText;

    private EditText locationEditText;
    private TextView catalogText;
    /**
     * Filled by getCatalogList; each index matches the tag set on the popup view built for that
     * entry.
     */
    private List<Catalog> catalogs;
    /**
     * 爆料栏目容器
     */
    protected WarpLinearLayout catalogsContainer;
    /**
     * Created in initOther and released in onDestroy, so onDestroy relies on initOther having run.
     */
    protected NewsListDataInvoker dataInvoker;
    private MyCatalogClickListener catalogClickListener;


    /**
     * Both permissions are requested before either the image or the video picker opens.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Shown by onSubmit and dismissed by each upload failure and by the final report response.
     */
    private ACProgressFlower dialog;
    /**
     * Cleared on each submit; collects uploaded items as type 1 for images and type 2 for videos,
     * in the order their uploads finish, and is serialized by addRevelation.
     */
    private List<ResourceMode> resourceModes;

    /**
     * Picker selections; totalList holds the images first and then the videos, and it is what the
     * adapter displays.
     */
    private List<LocalMedia> imageList;
    private List<LocalMedia> videoList;
    /**
     * Reset to false on each submit; addRevelation runs only once both are true.
     */
    private boolean imageOk;
    private boolean videoOk;
    private List<LocalMedia> totalList;
    private EditText nameEditText;


    private ImageView addImage;
    private ImageView addVideo;
    private ImageView addAudio;

    LinearLayout columnLayout;

    @Override
    public int getLayoutResID() {
        return R.layout.bao_liao_layout;
    }

    @Override
    public void initView() {

        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .bgColor(0xFF555555).bgAlpha(0.9f)
                .sizeRatio(0.2f)
                .themeColor(0xFFFFFFFF).fadeColor(0xFF444444).build();

        catalogs = new ArrayList<>();
        resourceModes = new ArrayList<>();
        catalogClickListener = new MyCatalogClickListener();


        columnLayout = (LinearLayout) findViewById(R.id.columnLayout);

        viewLine1 = findViewById(R.id.viewLine1);
        fuckSubmit = findViewById(R.id.fuckSubmit);

        // Gives the submit view a rounded background in the app's tint color, with the corner
        // radius taken from a dimension resource.
        fuckSubmit.setBackground(DefaultBgUtil.generateRoundShapeDrawable(getResources().getDimensionPixelSize(R.dimen.dimen3), DefaultBgUtil.getTintColor(getActivity())));
        fuckSubmit.setOnClickListener(this);


        mEditText = (EditText) findViewById(R.id.content);
        phoneEditText = (EditText) findViewById(R.id.b_phone);
        locationEditText = (EditText) findViewById(R.id.b_location);
        nameEditText = (EditText) findViewById(R.id.b_name);

        imageList = new ArrayList<>();
        videoList = new ArrayList<>();
        totalList = new ArrayList<>();

        addImage = mRootView.findViewById(R.id.addImage);
        addVideo = mRootView.findViewById(R.id.addVideo);
        addAudio = mRootView.findViewById(R.id.addAudio);

        addImage.setOnClickListener(this);
        addVideo.setOnClickListener(this);
        // The audio button is hidden, so only images and videos can be added.
        addAudio.setVisibility(View.GONE);

        // Inflated without a parent and attached to mRootView on demand; throughout the class, a
        // non-null getParent() is what marks the popup as open.
        popView = LayoutInflater.from(getContext()).inflate(R.layout.baoliao_cat_pop, null);

        // Touching below the catalog list closes the popup
        popView.findViewById(R.id.catalogLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch y is relative to catalogLayout, so any touch lower than the catalog
                // container's height counts as outside the list. Returning false lets the event go
                // on to the views below.
                if (event.getY() >= (catalogsContainer.getMeasuredHeight())) {
                    if (popView.getParent() != null) {
                        ((ViewGroup) popView.getParent()).removeView(popView);
                    }
                }
                return false;
            }
        });
        catalogsContainer = popView.findViewById(R.id.catalogContainer);

        //recycler_view
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Passing this as the OnDeleteListener makes each removal in the grid call onDelete.
        adapter = new BaoLiaoAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        catalogText = (TextView) findViewById(R.id.catalogText);
        catalogText.setOnClickListener(this);


    }

    @Override
    protected void initOther() {
        dataInvoker = new NewsListDataInvoker(this);
        // Requires fragment arguments; a missing catalogId becomes an empty string.
        String catalogID = getArguments().getString("catalogId", "");
        // The result arrives in success or fault; only the meta of a successful result is used.
        dataInvoker.getArticleListById(catalogID, 1, 2);

        // Runs at the same time as the article request. If the user submits before either returns,
        // the fallback field rules apply, or onSubmit stops because no catalog is selected.
        getCatalogList();

    }

    View popView;
    View viewLine1;
    View fuckSubmit;

    @Override
    public void onClick(View v) {

        // Matches the clicked view by identity against the stored fields.
        if (v == addImage) {
            checkPermission(1);
        } else if (v == addVideo) {
            checkPermission(2);
        } else if (v == addAudio) {
            checkPermission(3);
        } else if (v == catalogText) {
            // Opens the popup when it is detached and closes it when it is attached.
            if (popView.getParent() == null) {
                int[] location = new int[2];

                viewLine1.getLocationOnScreen(location);
                int y = location[1];


                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // getTop is relative to viewLine1's parent, so the popup starts at that line and
                // fills the rest of the root layout.
                layoutParams.topMargin = viewLine1.getTop();
                mRootView.addView(popView, layoutParams);
            } else {
                ((ViewGroup) popView.getParent()).removeView(popView);
            }

        } else if (v == fuckSubmit) {
            onSubmit();
        }

    }

    /**
     * The picker opens only when the callback reports a grant; a denial does nothing.
     */
    protected void checkPermission(final int type) {
        AppPermissionUtils.doAuthPermissionCall(getActivity(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    permissionsOK(type);
                }
            }
        }, permissions, false);
    }

    /**
     * Type 1 opens the image picker with room for 9 minus the video count; for example, one picked
     * video leaves 8 images. Preselecting imageList makes the returned result the full new image
     * selection, not an addition to it.
     */
    protected void permissionsOK(int type) {
        if (type == 1) {
            PictureSelector.create(BaoLiaoFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9 - videoList.size())
                    .imageSpanCount(3)
                    .enableCrop(false)
                    .cropCompressQuality(70)
                    .compress(true)
                    .minimumCompressSize(800)
                    .isGif(true)
                    .previewImage(false)
                    .isCamera(true)
                    .selectionMedia(imageList)
                    .forResult(1);
        } else if (type == 2) {
            // At most 9 items in total and only one video
            if (imageList.size() + videoList.size() >= 9 || videoList.size() > 0) {

                // Returns without a message when the limit is reached.
                return;
            }

            // Picks a video with request code 2; onActivityResult uses that code to replace
            // videoList.
            PictureSelector.create(BaoLiaoFragment.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageSpanCount(3)
                    .isCamera(true)
                    .selectionMode(1)
                    .previewVideo(false)
                    .forResult(2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as on a cancelled pick, leaves all lists unchanged; resultCode is not
        // checked.
        if (data != null) {

            if (requestCode == 1) {
                // The result replaces the list for its request code, because the picker was
                // preloaded with the current selection.
                imageList.clear();
                imageList.addAll(PictureSelector.obtainMultipleResult(data));
            } else if (requestCode == 2) {
                videoList.clear();
                videoList.addAll(PictureSelector.obtainMultipleResult(data));
            }
            // Rebuilds the display list with images first, then videos; for example, 3 images and
            // 1 video put the video at position 3.
            totalList.clear();
            totalList.addAll(imageList);
            totalList.addAll(videoList);

            adapter.setSelectList(totalList);

        }
    }

    @Override
    public void onDelete() {


        // Rebuilds all three lists from the adapter's remaining items. Mime type 1 goes to
        // imageList and 2 to videoList; an item with any other value is kept only in totalList.
        totalList.clear();
        imageList.clear();
        videoList.clear();
        totalList.addAll(adapter.getSelectList());


        for (LocalMedia localMedia : totalList) {
            if (localMedia.getMimeType() == 1) {
                imageList.add(localMedia);
            } else if (localMedia.getMimeType() == 2) {
                videoList.add(localMedia);
            }
        }
    }


    /**
     * 获取栏目列表
     */
    private void getCatalogList() {

        // Sends the tenant id from resources; the response arrives on Retrofit's callback thread.
        CMSApi.getBlApi().getRevelationCatalogList(getString(R.string.tenantid)).enqueue(new Callback<CatalogListBeen>() {
            @Override
            public void onResponse(Call<CatalogListBeen> call, Response<CatalogListBeen> response) {
                // The fragment has been detached, so the response is dropped without touching
                // views.
                if (getActivity() == null) {
                    return;
                }
                CatalogListBeen catalogListBeen = response.body();

                if (getActivity() != null) {
                    // Only returnCode "0000" with a non-null catalog list counts as success; any
                    // other reply shows the load-failure toast.
                    if (catalogListBeen != null && "0000".equals(catalogListBeen.getReturnCode()) && catalogListBeen.getReturnData() != null && catalogListBeen.getReturnData().getCatalog() != null) {
                        catalogs.clear();
                        catalogs.addAll(catalogListBeen.getReturnData().getCatalog());

                        setCatalogsContainerList(catalogs);

                        // An empty list leaves selectCatalog null, so onSubmit stops at its
                        // catalog check.
                        if (catalogs.size() > 0) {
                            catalogText.setText(catalogs.get(0).getName());
                            selectCatalog = catalogs.get(0);
                        }
                    } else {
                        Utility.showToast(getActivity(), getString(R.string.baoliao_get_catalog_fail));
                    }
                }

            }

            @Override
            public void onFailure(Call<CatalogListBeen> call, Throwable t) {
                if (getActivity() != null) {
                    Utility.showToast(getActivity(), getString(R.string.baoliao_get_catalog_fail));
                }
            }
        });
    }

    /**
     * 设置栏目列表
     */
    private void setCatalogsContainerList(List<Catalog> list) {
        // Appends one view per catalog to the container and tags it with its index, which
        // MyCatalogClickListener reads back.
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.catalog_item, null);
            TextView ktv = view.findViewById(R.id.name);
            ktv.setText(list.get(i).getName());
            catalogsContainer.addView(view);
            view.setTag(i);
            view.setOnClickListener(catalogClickListener);
        }
    }

    @Override
    public void success(ArticleListData data) {
        // A false state or a parse exception leaves baoLiaoLayerField unchanged; before any
        // successful parse it is null, so the fallback required-field rules apply.
        if (data.state) {
            try {
                baoLiaoLayerField = BaoLiaoLayerField.parseMeta(data.orginData.optJSONObject("data").optJSONObject("meta"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing happens on fault, so the fallback field rules stay in effect.
     */
    @Override
    public void fault(Object data) {

    }


    /**
     * 爆料栏目点击监听器，单击 设置当前栏目
     */
    class MyCatalogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the catalog's index from setCatalogsContainerList; the tapped entry
            // becomes the selection and the popup closes.
            int pos = (int) v.getTag();
            selectCatalog = catalogs.get(pos);
            catalogText.setText(selectCatalog.getName());

            if (popView.getParent() != null) {
                ((ViewGroup) popView.getParent()).removeView(popView);
            }
        }

    }


    /**
     * Null until success parses the meta; after that, its four flags decide which form fields must
     * be filled in.
     */
    BaoLiaoLayerField baoLiaoLayerField = null;

    /**
     * Order: login check, required fields, phone format, a chosen catalog, then upload. Any failed
     * check shows a toast and returns before the dialog opens.
     */
    public void onSubmit() {


        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        //未登录跳转到登录界面
        if (!userInfo.isLogin()) {
            // Only opens login; the user must tap submit again after logging in.
            LoginUtils.invokeLogin(getActivity());
        } else {
            if (baoLiaoLayerField != null) {
                // Each required flag checks only that its field is not empty; the phone's format
                // is checked further down.
                if (baoLiaoLayerField.contentIsMust) {
                    String content = mEditText.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.show(getActivity(), "请填写内容");
                        return;
                    }
                }
                if (baoLiaoLayerField.phoneMust) {
                    String phone = phoneEditText.getText().toString();

                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.show(getActivity(), "请填写正确的手机号码");
                        return;
                    }
                }
                if (baoLiaoLayerField.locationMust) {
                    String location = locationEditText.getText().toString();
                    if (TextUtils.isEmpty(location)) {
                        ToastUtil.show(getActivity(), "请填写地点");
                        return;
                    }
                }
                if (baoLiaoLayerField.realNameMust) {
                    String realName = nameEditText.getText().toString();
                    if (TextUtils.isEmpty(realName)) {
                        ToastUtil.show(getActivity(), "请填写姓名");
                        return;
                    }
                }
            } else {

                // Without field rules, content and real name are required, while phone and
                // location are optional.
                String content = mEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(getActivity(), "请填写内容");
                    return;
                }
                String realName = nameEditText.getText().toString();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.show(getActivity(), "请填写姓名");
                    return;
                }
            }


            String phone = phoneEditText.getText().toString();

            // The format check runs for any non-empty phone, required or not; an empty phone
            // passes when it is not required.
            if (!TextUtils.isEmpty(phone)) {
                if (!Utility.isMobileNO(phone)) {
                    ToastUtil.show(getActivity(), "请填写正确的手机号码");
                    return;
                }
            }

            // Without a loaded catalog list there is no catalog to file the report under.
            if (selectCatalog == null) {
                ToastUtil.show(getActivity(), getString(R.string.baoliao_get_catalog_fail));
                return;
            }

            dialog.show();
            // Outside touches cannot close the dialog, so it stays until an upload or report
            // callback dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            // Starting from an empty resource list and false flags keeps results from an earlier
            // attempt out of this report.
            resourceModes.clear();


            imageOk = false;
            videoOk = false;

            // With no media, the report is posted at once without any upload.
            if (imageList.size() == 0 && videoList.size() == 0) {
                addRevelation();
            } else {
                // Both uploads start together. Each sets its flag at once when its list is empty;
                // for example, with images only, videoOk is already true, and the last image
                // callback posts the report.
                submitImage();
                submitVideoAudio();
            }


        }
    }

    /**
     * Copies imageList into the upload queue and sends its first entry, using the compressed file
     * when the picker compressed it. Later entries are sent from the response callback.
     */
    private void submitImage() {

        if (imageList.size() == 0) {
            imageOk = true;
        } else {

            if (imageList.size() > 0) {
                upLoadLocalMedia.clear();

                upLoadLocalMedia.addAll(imageList);
            }

            if (upLoadLocalMedia.size() > 0) {

                fileList.clear();

                if (upLoadLocalMedia.get(0).isCompressed()) {
                    fileList.add(new File(upLoadLocalMedia.get(0).getCompressPath()));
                } else {
                    fileList.add(new File(upLoadLocalMedia.get(0).getPath()));
                }

                upLoadImageSingle();
            }
        }


    }

    /**
     * Upload queue; the first entry is the one being sent, and it is removed once its upload
     * succeeds.
     */
    List<LocalMedia> upLoadLocalMedia = new ArrayList<>();

    /**
     * Holds exactly one file for each image request.
     */
    List<File> fileList = new ArrayList<>();

    /**
     * Sends the single file in fileList with a TenantID part. On success it records the first
     * returned item as a type 1 resource, drops the queue head and calls itself for the next
     * image. Any failure shows a toast, closes the dialog and ends the chain, so imageOk stays
     * false and no report is posted.
     */
    private void upLoadImageSingle() {

        Map<String, RequestBody> map = new HashMap<>();
        map.put("TenantID", CMSApi.convertToRequestBody(getString(R.string.tenantid)));

        // Logs the size in whole kilobytes with integer division; for example, 1500 bytes logs as
        // 1k.
        Log.e("upLoadImageSingle", fileList.get(0).length()/1024 + "k " + fileList.get(0).getPath());

        CMSApi.getBlApi().uploadImg(map, CMSApi.filesToMultipartBodyParts(fileList)).enqueue(new Callback<SubmitImageReturnData>() {
            @Override
            public void onResponse(Call<SubmitImageReturnData> call, Response<SubmitImageReturnData> response) {

                if (getActivity() == null) {
                    return;
                }

                try {

                    // Status 200 means success. An exception, such as a null body, is caught below,
                    // shown as a failed upload and closes the dialog.
                    if (response.body().getState() == 200) {

                        //合并列表
                        List<ImageReturnData> imageReturnDataList = response.body().getData();
                        // Only the first returned entry is used, since each request carries one
                        // file.
                        ResourceMode resourceMode = new ResourceMode(imageReturnDataList.get(0).getUrl(), imageReturnDataList.get(0).getFilename(), 1, "");
                        resourceModes.add(resourceMode);



                        // The head is removed before checking for more, so the last success leaves
                        // the queue empty and sets imageOk.
                        if (upLoadLocalMedia.size() > 0) {
                            upLoadLocalMedia.remove(0);
                        }

                        //上传下一张图片
                        if (upLoadLocalMedia.size() > 0) {

                            fileList.clear();
                            if (upLoadLocalMedia.get(0).isCompressed()) {
                                fileList.add(new File(upLoadLocalMedia.get(0).getCompressPath()));
                            } else {
                                fileList.add(new File(upLoadLocalMedia.get(0).getPath()));
                            }

                            upLoadImageSingle();
                        } else {
                            imageOk = true;
                        }

                        // If the video upload is still running, its callback posts the report
                        // instead.
                        if (imageOk && videoOk) {
                            addRevelation();
                        }

                    } else {
                        // A state other than 200 shows the server's message and stops the submit.
                        Utility.showToast(getActivity(), response.body().getMessage());
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Utility.showToast(getActivity(), getString(R.string.baoliao_upload_image_fail));
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SubmitImageReturnData> call, Throwable t) {
                if (getActivity() != null) {
                    Utility.showToast(getActivity(), getString(R.string.baoliao_upload_image_fail));
                    dialog.dismiss();
                }
            }
        });


    }

    /**
     * Sends every video in one multipart request using the original file paths, not compressed
     * copies. It sets videoOk when videoList is empty, or when the response succeeds.
     */
    private void submitVideoAudio() {

        if (videoList.size() == 0) {
            videoOk = true;
        } else {
            List<File> files = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                File file = new File(videoList.get(i).getPath());
                files.add(file);
            }

            Map<String, RequestBody> map = new HashMap<>();
            map.put("TenantID", VMSApi.convertToRequestBody(getString(R.string.tenantid)));
            map.put("type", VMSApi.convertToRequestBody("video"));

            // Tenant and type are sent both in this query string and as form parts.
            String url = "servlet/BlUploadServlet?TenantID=" + getString(R.string.tenantid) + "&type=video";

            VMSApi.getBlApi().uploadVideo(url, map, VMSApi.filesToMultipartBodyParts(files)).enqueue(new Callback<SubmitVideoReturnData>() {
                @Override
                public void onResponse(Call<SubmitVideoReturnData> call, Response<SubmitVideoReturnData> response) {

                    if (getActivity() == null) {
                        return;
                    }

                    try {

                        if (response.body().isState()) {

                            List<VideoReturnData> videoReturnDataList = response.body().getData();


                            // Each returned item becomes a type 2 resource, added after any images
                            // that have already finished uploading.
                            for (int i = 0; i < videoReturnDataList.size(); i++) {
                                ResourceMode resourceMode = new ResourceMode(videoReturnDataList.get(i).getUrl(), videoReturnDataList.get(i).getFilename(), 2, "");
                                resourceModes.add(resourceMode);
                            }

                            videoOk = true;

                            if (imageOk && videoOk) {
                                addRevelation();
                            }

                        } else {
                            Utility.showToast(getActivity(), getString(R.string.baoliao_upload_video_fail));
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Utility.showToast(getActivity(), getString(R.string.baoliao_upload_video_fail));
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SubmitVideoReturnData> call, Throwable t) {
                    if (getActivity() != null) {
                        Utility.showToast(getActivity(), getString(R.string.baoliao_upload_video_fail));
                        dialog.dismiss();
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the article data request set up in initOther.
        dataInvoker.destory();
    }

    /**
     * Null until the catalog list loads or a catalog is tapped; addRevelation sends its id.
     */
    private Catalog selectCatalog;

    private void addRevelation() {
        // Converts the resource list to a JSON array string with fastjson; an empty list gives
        // "[]".
        String addJson = JSONArray.parseArray(JSON.toJSONString(resourceModes)).toString();
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        String content = mEditText.getText().toString();
        String realName = nameEditText.getText().toString();

        // An empty real name falls back to the account's real name, which can happen only when
        // field rules do not require it.
        if (TextUtils.isEmpty(realName)) {
            realName = userInfo.getRealName();
        }

        String phone = phoneEditText.getText().toString();

        String location = locationEditText.getText().toString();
        // An empty location falls back to the global location's address when one is set; otherwise
        // it is sent empty.
        if (TextUtils.isEmpty(location)) {
            Address address = AppFactoryGlobalConfig.locationAddress;

            if (address != null) {
                location = address.address;
            }
        }

        // Passes the fixed literals as they stand, along with account details and the global
        // latitude and longitude.
        CMSApi.getBlApi().addRevelation(getString(R.string.tenantid), selectCatalog.getId(), content, "0", userInfo.getNickname(), realName, addJson, "App", "1", userInfo.getAvatar(), "", "android", "", "0", phone, "0", "", userInfo.getUserid(), location, AppFactoryGlobalConfig.latitude, AppFactoryGlobalConfig.longitude).enqueue(new Callback<SubmitRevelationReturnData>() {
            @Override
            public void onResponse(Call<SubmitRevelationReturnData> call, Response<SubmitRevelationReturnData> response) {

                if (getActivity() == null) {
                    return;
                }
                // An error status has no body; it is shown as a failed upload.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }

                // The server's description is shown whether or not the report succeeded. Only
                // returnCode "0000" closes the host activity; otherwise the form stays filled so
                // the user can try again.
                Utility.showToast(getActivity(), response.body().getReturnDesc());

                dialog.dismiss();

                if ("0000".equals(response.body().getReturnCode())) {
                    getActivity().finish();

                }
            }

            @Override
            public void onFailure(Call<SubmitRevelationReturnData> call, Throwable t) {
                // Runs on network failure and on an empty body, so the dialog closes on every
                // report outcome.
                dialog.dismiss();
                Utility.showToast(getActivity(), "上传失败");
            }
        });
    }

}
