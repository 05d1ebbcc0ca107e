package com.obdario.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.obdario.R;
import com.obdario.control.crop.CropImageView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowYourPhotoActivity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import server.BackendServer;

/** The view part's "set photos" job through the camera: the manifest's FileProvider, the crop screen, the photo shown. */
@RunWith(RobolectricTestRunner.class)
public class SetPhotoJobsTest {

    private BackendServer server;

    @Before
    public void startServerAndLogin() throws Exception {
        // the store keeps the context of the Application it was built with: build it again for this one
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance() build a store bound to this
        // test's Application.
        instance.set(null, null);
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        // The server must be running and its port stored as baseUrl before any screen is built.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid("10001");
        login.setToken("t");
        login.setGender("2");
        ApplicationBase.userLoginInfo = login;
        ApplicationBase.userInfo = null;
        UserSession.getInstance().setUserId("10001");
    }

    @After
    public void stopServer() {
        server.stop();
        ApplicationBase.applyAfterBean(null);
    }

    @Test
    public void cameraPhotoIsCroppedAndShown() throws Exception {
        // Without this grant, the click opens the permissions screen instead of the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // MoreVerifyActivity opens it with a plain intent; without avatar_verify_type "1" it captures and crops here
        SetYourPhotoActivity screen = Robolectric.buildActivity(SetYourPhotoActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.btn_Auth_photo).performClick();

        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.obdario.fileprovider", output.getAuthority());
        // the camera app writes its photo into the file the uri names (file_paths.xml: <files-path name="files">)
        assertTrue(output.getPath().startsWith("/files/"));
        // The provider uri's path is "/files/" plus a name under getFilesDir(), so stripping the
        // prefix gives the file the uri names. For example, "/files/a.jpg" becomes filesDir/a.jpg.
        File photo = new File(screen.getFilesDir(), output.getPath().substring("/files/".length()));
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // A null result intent is what a camera returns after writing to EXTRA_OUTPUT, so the
        // screen reads the file it named.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropPhoto.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the crop screen loads the camera's photo and places its crop box (on background threads)
        CropPhoto cropScreen = Robolectric.buildActivity(CropPhoto.class, crop.intent).setup().get();
        CropImageView cropView = cropScreen.findViewById(R.id.control_crop_cropImage);
        // Loading the photo and placing the crop box post back to the main thread, so each round
        // sleeps 50 ms and then idles the main looper. The 600 rounds cap the wait at 30 s, and
        // the loop ends as soon as one highlight view exists.
        for (int i = 0; i < 600 && cropView.highlightViews.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, cropView.highlightViews.size());
        // its save button can't finish here: closing a ContentResolver output stream needs
        // --add-opens java.base/java.io, which the test JVM lacks; this is the result its save gives
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent(cropped.toString()));

        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowYourPhotoActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(cropped.getPath(), shown.getStringExtra("KEY_PATH"));
        assertTrue(screen.isFinishing());
    }
}
