/*
 * Opens BaoLiaoActivity directly with a catalogId extra against the local backend and checks
 * catalog choice, required fields, media picking and submission, reading results from the store's
 * tipoffs array. Camera and audio permissions are granted before each test. open() waits for the
 * catalog text or a toast and then a little longer for the catalog's rules; pick() answers the
 * next picker request with file URIs; submit() clears toasts, taps submit and returns the first
 * toast text, or null if none appears within 8 s.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.Address;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.ixnevex.newsmodule.fragment.baoliao.adapter.BaoLiaoAdapter;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.signin.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Submitting a tip-off: BaoLiaoActivity with BaoLiaoFragment, as a category "31" element opens it. */
@RunWith(RobolectricTestRunner.class)
public class TipOffSubmitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * Replaced by each open(), so helpers always act on the latest form.
     */
    private BaoLiaoActivity activity;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private void signIn() {
        // Saves a signed-in user; without one, submit opens the sign-in screen instead of checking
        // fields.
        UserInfo.save(app, JSON.parseObject("{userid:'u1001',nickname:'Lin',realName:'Lin Wei',avatar:'',cmsAccessToken:''}"));
    }

    /** Opens the form for a catalog and waits for the tip-off catalogs and the catalog's rules. */
    private void open(String catalogId) throws Exception {
        activity = AppRun.open(BaoLiaoActivity.class, new Intent(app, BaoLiaoActivity.class).putExtra("catalogId", catalogId));
        // Either the catalog text fills or a toast reports failure, whichever comes first within
        // 5000 ms.
        AppRun.await(() -> text(R.id.catalogText).length() > 0 || ShadowToast.getLatestToast() != null, 5000);
        // A condition that never holds makes this a plain 300 ms pause for the catalog rules to
        // arrive.
        AppRun.await(() -> false, 300);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps an add button and answers the picker with the given files. */
    private void pick(int button, File... files) {
        activity.findViewById(button).performClick();
        // The tapped add button must have started a request for result, which this reads and
        // consumes.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The first file creates the clip and the rest are added as items, so at least one file
        // must be given.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Answers the same request intent with RESULT_OK, as the picker would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private static File image(String name) throws Exception {
        File file = File.createTempFile("img" + name, ".png");
        // An 8 by 8 RGB PNG, so the file holds a real image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static File video() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        // Writes a short byte header under an .mp4 name to stand in as the picked video.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return file;
    }

    private String submit() throws Exception {
        // Resetting first keeps an older toast from being taken as this submit's answer.
        ShadowToast.reset();
        activity.findViewById(R.id.fuckSubmit).performClick();
        AppRun.await(() -> ShadowToast.getLatestToast() != null, 8000);
        return ShadowToast.getTextOfLatestToast();
    }

    private JSONArray tipOffs() {
        return server.store().getJSONArray("tipoffs");
    }

    @Test
    public void submitsTwoImagesAndAVideoUnderTheChosenCatalog() throws Exception {
        signIn();
        Address address = new Address();
        address.address = "Old town square";
        // The global address is what gets stored as the tip-off's location.
        AppFactoryGlobalConfig.locationAddress = address;
        open("21");
        assertEquals("Traffic", text(R.id.catalogText));
        activity.findViewById(R.id.catalogText).performClick();
        ViewGroup catalogs = activity.findViewById(R.id.catalogContainer);
        // Tapping the catalog text lists three catalogs, and picking the second changes the chosen
        // one.
        assertEquals(3, catalogs.getChildCount());
        catalogs.getChildAt(1).performClick();
        assertEquals("Environment", text(R.id.catalogText));

        pick(R.id.addImage, image("a"), image("b"));
        pick(R.id.addVideo, video());
        // Two images and one video make three grid items.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        type(R.id.content, "Rubbish piled by the river");
        type(R.id.b_phone, "13800138000");
        // The new record is appended, so index before reads it once submission succeeds.
        int before = tipOffs().size();

        // On success, the activity finishes and the record holds the user, status 1, the chosen
        // catalog, the real name, the location, both images, the video and logo_type 5.
        assertEquals("Thank you, your tip-off will be published after review", submit());
        assertTrue(activity.isFinishing());
        assertEquals(before + 1, tipOffs().size());
        JSONObject tipOff = tipOffs().getJSONObject(before);
        assertEquals("u1001", tipOff.getString("userId"));
        assertEquals(1, tipOff.getIntValue("status"));
        assertEquals("Environment", tipOff.getString("catalogName"));
        assertEquals("Lin Wei", tipOff.getString("realName"));
        assertEquals("Old town square", tipOff.getString("location"));
        assertEquals(2, tipOff.getJSONArray("image").size());
        assertEquals(1, tipOff.getJSONArray("video").size());
        assertEquals(5, tipOff.getIntValue("logo_type"));
    }

    @Test
    public void requiredFieldsFollowTheCatalogRulesAndSignedOutOpensLogin() throws Exception {
        open("21");
        // Signed out, submit shows no toast and starts SignInActivity.
        assertEquals(null, submit());
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Catalog "21" requires content and a valid phone, and a five-digit number is rejected.
        assertEquals("请填写内容", submit());
        type(R.id.content, "Broken swings");
        assertEquals("请填写正确的手机号码", submit());
        type(R.id.b_phone, "12345");
        assertEquals("请填写正确的手机号码", submit());

        // Catalog "22" also requires a name, and rejects an eleven-digit number that starts with
        // 2.
        open("22");
        type(R.id.content, "Broken swings");
        assertEquals("请填写姓名", submit());
        type(R.id.b_name, "Lin Wei");
        type(R.id.b_phone, "23800138000");
        assertEquals("请填写正确的手机号码", submit());
    }

    @Test
    public void imagesComeFirstOneVideoAtMostAndARefusedUploadKeepsTheForm() throws Exception {
        signIn();
        open("22");
        pick(R.id.addVideo, video());
        // With one video already picked, the add video button starts no picker.
        activity.findViewById(R.id.addVideo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // An empty file with a .png name is picked next to a real image.
        File notAnImage = File.createTempFile("notes", ".png");
        pick(R.id.addImage, image("a"), notAnImage);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        AppRun.await(() -> grid.getChildCount() == 3, 1000);
        BaoLiaoAdapter adapter = (BaoLiaoAdapter) grid.getAdapter();
        // Mime types 1, 1, 2 show both images placed ahead of the video picked before them.
        assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(adapter.getSelectList().get(0).getMimeType(),
                adapter.getSelectList().get(1).getMimeType(), adapter.getSelectList().get(2).getMimeType()));
        // Deleting the third item removes the video, and adding a video works again.
        grid.getChildAt(2).findViewById(R.id.delete).performClick();
        assertEquals(2, adapter.getItemCount());
        activity.findViewById(R.id.addVideo).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());

        type(R.id.content, "Dumped sofa");
        type(R.id.b_name, "Lin Wei");
        int before = tipOffs().size();
        // The file that is not an image makes the upload fail with its name in the toast, while
        // the form stays open and no record is stored.
        assertEquals("not an image: " + notAnImage.getName(), submit());
        assertFalse(activity.isFinishing());
        assertEquals(before, tipOffs().size());
    }

    @Test
    public void catalogListFailureIsShownAndSubmitAsksForACatalogServerErrorKeepsTheForm() throws Exception {
        signIn();
        // Port 1 on the loopback address is unreachable, so the catalog list fails and the catalog
        // text stays empty.
        AppFactoryGlobalConfig.serverUrl = "http://127.0.0.1:1/";
        open("21");
        assertEquals(app.getString(R.string.baoliao_get_catalog_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.catalogText));
        type(R.id.content, "Broken swings");
        type(R.id.b_name, "Lin Wei");
        // Without a catalog, submit repeats the catalog failure message instead of sending.
        assertEquals(app.getString(R.string.baoliao_get_catalog_fail), submit());

        AppFactoryGlobalConfig.serverUrl = server.url();
        // With the tipoffs key gone the server has nowhere to store the record, so the submit
        // shows the failure toast, the progress dialog is dismissed and the form stays open.
        server.store().remove("tipoffs");
        ShadowToast.reset();
        open("21");
        type(R.id.content, "Broken swings");
        type(R.id.b_phone, "13800138000");
        assertEquals("上传失败", submit());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
