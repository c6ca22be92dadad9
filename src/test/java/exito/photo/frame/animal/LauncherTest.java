/*
 * Drives the launcher screen under Robolectric. A pick-photo click must start an ACTION_PICK
 * request. An OK result carrying a file Uri must then start EditActivity with that Uri as the
 * FINAL_URI string extra. The creations button must start CreationActivity.
 */
package exito.photo.frame.animal;

import static exito.photo.frame.animal.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import exito.photo.frame.animal.activity.CreationActivity;
import exito.photo.frame.animal.activity.EditActivity;
import exito.photo.frame.animal.activity.MainActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void pickedPhotoOpensTheEditorAndCreationsOpensTheList() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Grants EditorTest.STORAGE before the click, so the launcher already holds storage access
        // when the pick button runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EditorTest.STORAGE);
        click(launcher, R.id.btn_pickphoto);
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = photo("picked.png", 10, 10, RED);
        // Answers the pick request as the gallery would, with RESULT_OK and a data Uri for a 10 by
        // 10 red file in the cache directory.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the Uri as a string, which is the same form Screens.openEditor passes.
        assertEquals(Uri.fromFile(photo).toString(), edit.getStringExtra("FINAL_URI"));
        click(launcher, R.id.btn_creations);
        assertEquals(CreationActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
