/*
 * Drives the SelectBeautyImage2 home screen under Robolectric. On setup it must request storage
 * and camera permissions, show the image banner instead of the native ad row, and start
 * AdFetchService; its buttons then open MyImageViewer, the privacy policy and a gallery pick. A
 * gallery result, answered through start.Gallery, which registers a MediaStore provider that
 * returns the given path, must lead to BeautyActivity with that path, a false isSession flag and a
 * MAX_SIZE from SizeUtils. Back navigation depends on the static AppConfig.showAdOnBack, which one
 * test changes and then restores in a finally block so that later tests see "YES" again.
 */
package com.miretix.pemple.beauty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.elvalia.beautylib.BeautyActivity;
import com.miretix.pemple.AdActivityFirst;
import com.miretix.pemple.MyImageViewer;
import com.miretix.pemple.Privacy_Policy_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import miretix.pemple.remover.R;
import start.Gallery;
import unnamed.AdFetchService;
import unnamed.AppConfig;
import unnamed.SizeUtils;

@RunWith(RobolectricTestRunner.class)
public class SelectBeautyImage2Test {

    @Test
    public void asksForPermissionsStartsTheAdListEndsTheAdChainInTheBannerAndOpensMyCreationAndThePrivacyPolicy() {
        SelectBeautyImage2 activity = Robolectric.setupActivity(SelectBeautyImage2.class);

        // getLastRequestedPermission holds the latest requestPermissions call, and the array
        // comparison checks order, so write-storage must be asked before camera.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                request.requestedPermissions);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_native).getVisibility());
        // getNextStartedService removes the oldest unread startService intent; if the activity
        // started no service, this line throws instead of failing the assertion.
        assertEquals(AdFetchService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Started activities are read from a queue in order, so the privacy-policy check below
        // reads the intent that follows MyImageViewer's.
        activity.findViewById(R.id.ll_Creation).performClick();
        assertEquals(MyImageViewer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.txt_privacy).performClick();
        assertEquals(Privacy_Policy_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGalleryPickOpensTheEditor() {
        SelectBeautyImage2 activity = Robolectric.setupActivity(SelectBeautyImage2.class);
        activity.findViewById(R.id.ll_gallery).performClick();
        // ACTION_PICK on the external images Uri is the request that a gallery app answers with a
        // chosen image.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // receiveResult routes the result to onActivityResult for the matching request; the data
        // Uri is MediaStore's image row 1, whose DATA column Gallery answers with the path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Gallery.pick("/sdcard/DCIM/face.jpg")));
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BeautyActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/face.jpg", editor.getStringExtra("selectedImagePath"));
        assertFalse(editor.getBooleanExtra("isSession", true));
        // The expected MAX_SIZE comes from the same helper with the same arguments rather than
        // from a fixed number, because it depends on the test screen.
        assertEquals(SizeUtils.getMaxSize(activity, 1, 650.0F), editor.getIntExtra("MAX_SIZE", 0));
    }

    @Test
    public void withoutAGalleryItSaysSo() {
        SelectBeautyImage2 activity = Robolectric.setupActivity(SelectBeautyImage2.class);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, so the click must handle that and show the no-gallery toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ll_gallery).performClick();
        assertEquals(activity.getString(R.string.save_image_lib_no_gallery), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheAdListOrElseTheHomeScreen() {
        SelectBeautyImage2 activity = Robolectric.setupActivity(SelectBeautyImage2.class);
        activity.onBackPressed();
        assertEquals(AdActivityFirst.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // showAdOnBack is static and shared by every test in the run, which is why the finally
        // block puts back "YES".
        AppConfig.showAdOnBack = "NO";
        try {
            // A fresh activity has an empty queue of started activities, so the next one read
            // below is the intent sent by this back press.
            activity = Robolectric.setupActivity(SelectBeautyImage2.class);
            activity.onBackPressed();
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            // Only the first category is checked; a home intent is expected to carry CATEGORY_HOME
            // there.
            assertEquals(Intent.CATEGORY_HOME, home.getCategories().iterator().next());
        } finally {
            AppConfig.showAdOnBack = "YES";
        }
    }
}
