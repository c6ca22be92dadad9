/*
 * Checks the screen that follows the editor's confirm step. Setup opens the editor on a 200 by 100
 * red photo, cancels the confirm dialog once, then accepts it. It then builds FinalActivity from
 * the intent the editor started. Save, share and set-as-wallpaper must each act on the capture
 * left in ShapeRegistry.resultBitmap. Saved files are counted in the external storage folder named
 * by Constants.FOLDER_NAME.
 */
package exito.photo.frame.animal;

import static exito.photo.frame.animal.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import exito.photo.frame.animal.activity.EditActivity;
import exito.photo.frame.animal.activity.FinalActivity;
import exito.photo.frame.animal.util.Constants;
import exito.photo.frame.animal.util.ShapeRegistry;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultTest {
    /**
     * Built fresh in each setup, so every test starts from a new result screen.
     */
    FinalActivity result;

    @Before
    public void composeAndConfirm() throws Exception {
        EditActivity editor = openEditor(photo("red.png", 200, 100, RED));
        click(editor, R.id.btn_confirmNAVMENU);
        // The negative button must start nothing, which the null check below proves before the
        // second, accepted confirm.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(editor).getNextStartedActivity());
        click(editor, R.id.btn_confirmNAVMENU);
        press(AlertDialog.BUTTON_POSITIVE);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        View editArea = editor.findViewById(R.id.relative_edit);
        // The capture is sized to the edit area, not to the 200 by 100 photo, and its centre is
        // red because the whole photo is red.
        assertEquals(editArea.getWidth(), ShapeRegistry.resultBitmap.getWidth());
        assertEquals(editArea.getHeight(), ShapeRegistry.resultBitmap.getHeight());
        assertEquals(RED, centre(ShapeRegistry.resultBitmap));
        result = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
    }

    static File saved() {
        return new File(Environment.getExternalStorageDirectory(), Constants.FOLDER_NAME);
    }

    int savedCount() {
        String[] names = saved().list();
        // list() gives null when the folder does not exist yet, which counts as no saves.
        return names == null ? 0 : names.length;
    }

    @Test
    public void confirmShowsTheCapture() {
        assertSame(ShapeRegistry.resultBitmap, bitmapOf(result.findViewById(R.id.img_next)));
    }

    @Test
    public void eachSaveWritesANewImageAfterTheStorageGrant() {
        // With storage granted, two saves must leave two files, so each save writes under a new
        // name instead of overwriting the last one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EditorTest.STORAGE);
        click(result, R.id.btn_save);
        press(AlertDialog.BUTTON_POSITIVE);
        click(result, R.id.btn_save);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, savedCount());
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        // Decoding the first file proves it is a readable image as wide as the capture.
        Bitmap saved = BitmapFactory.decodeFile(saved().listFiles()[0].getPath());
        assertEquals(ShapeRegistry.resultBitmap.getWidth(), saved.getWidth());
    }

    @Test
    public void aDeniedSaveWritesNothing() {
        // There is no grant here, so the test answers request code 200 itself with denials, and
        // nothing may be written.
        click(result, R.id.btn_save);
        press(AlertDialog.BUTTON_POSITIVE);
        int denied = PackageManager.PERMISSION_DENIED;
        result.onRequestPermissionsResult(200, EditorTest.STORAGE, new int[]{denied, denied});
        assertEquals(0, savedCount());
    }

    @Test
    public void shareSendsAContentUriOfTheProviderAndTheShareText() throws Exception {
        click(result, R.id.btn_share);
        // Share starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Constants.SHARE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("exito.photo.frame.animal.provider", stream.getAuthority());
        // Reading the Uri back through the content resolver shows the provider serves the written
        // file, whose centre is still red.
        Bitmap served = BitmapFactory.decodeStream(result.getContentResolver().openInputStream(stream));
        assertEquals(RED, centre(served));
    }

    @Test
    public void aShareThatCannotBeWrittenSaysImageNotFound() throws Exception {
        // With no capture, a fresh result screen has nothing to write, so share must only show a
        // toast.
        ShapeRegistry.resultBitmap = null;
        click(Robolectric.buildActivity(FinalActivity.class).setup().get(), R.id.btn_share);
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
        File pictures = result.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A plain file where the folder was makes the write fail.
        assertTrue(pictures.delete() && pictures.createNewFile());
        click(result, R.id.btn_share);
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
        // There is one toast per failed share, and neither failure starts a chooser.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow names a class SDK 35 lacks; this one keeps the bitmap set. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static so the test can read, after the click, the bitmap the activity passed.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
            wallpaper = bitmap;
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setAsWallpaperSetsTheCapture() {
        click(result, R.id.btn_setWall);
        press(AlertDialog.BUTTON_POSITIVE);
        assertSame(ShapeRegistry.resultBitmap, WallpaperShadow.wallpaper);
    }
}
