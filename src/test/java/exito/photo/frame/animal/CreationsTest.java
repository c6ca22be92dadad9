/*
 * Robolectric tests of the creations grid and the full-screen viewer it opens. Before each test,
 * five PNG files named c0 to c4 are saved into the folder given by ResultTest.saved(), and a stub
 * media provider is registered. Most tests open the list, click a grid position, and build the
 * viewer from the intent that click starts. They then check the page counter, the shown colour,
 * sharing, deleting and closing. A file's colour is recovered from the digit in its name, so the
 * checks hold whatever order the files are listed in.
 */
package exito.photo.frame.animal;

import static exito.photo.frame.animal.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import exito.photo.frame.animal.activity.CreationActivity;
import exito.photo.frame.animal.activity.CreationViewActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {
    /**
     * The position in this array is the digit written into each file name, and colourOf reads it
     * back.
     */
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
    File[] saved;

    @Before
    public void saveFiveCreations() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Content-resolver calls to the media authority reach MediaFiles, which records each
        // delete in the shared deleted field.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaFiles());
        File folder = ResultTest.saved();
        folder.mkdirs();
        for (int i = 0; i < COLOURS.length; i++) {
            File file = photo("c" + i + ".png", 40, 40, COLOURS[i]);
            // The move keeps the name c plus digit plus .png, and colourOf depends on that name.
            file.renameTo(new File(folder, file.getName()));
        }
        // This is listed after the moves, so it holds all five files. The share and delete tests
        // index it assuming the viewer's page order matches it.
        saved = folder.listFiles();
    }

    /** The device's media index before the scanner has listed the files: it holds no row to delete. */
    static class MediaFiles extends ContentProvider {
        /**
         * The field is static, so it keeps the last delete across provider instances and tests. It
         * is not cleared before each test.
         */
        static String deleted;

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // The record is the URI, the selection and the first argument joined by spaces, which
            // is the form the delete test compares against. It returns 0 because no rows match.
            deleted = uri + " " + selection + " " + selectionArgs[0];
            return 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null cursor here makes UriPathResolver.getRealPathFromURI return null for any
            // media URI.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The viewer as the creations list opens it on item position. */
    CreationViewActivity view(int position) {
        // setup() creates, starts and resumes the list, so the grid already holds its items before
        // the click.
        ActivityController<CreationActivity> list = Robolectric.buildActivity(CreationActivity.class).setup();
        GridView grid = list.get().findViewById(R.id.grid_creation);
        // The click passes the position as both the position and the id.
        grid.performItemClick(grid, position, position);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        return Robolectric.buildActivity(CreationViewActivity.class, open).setup().get();
    }

    String counter(CreationViewActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.lbl_count)).getText().toString();
    }

    int shownColour(CreationViewActivity viewer) {
        // This reads the first imgRow found under the pager, which the callers take to be the
        // current page.
        return centre(bitmapOf(viewer.findViewById(R.id.viewpager).findViewById(R.id.imgRow)));
    }

    @Test
    public void listShowsTheSavedImagesAndOpensTheTappedOne() {
        ActivityController<CreationActivity> list = Robolectric.buildActivity(CreationActivity.class).setup();
        GridView grid = list.get().findViewById(R.id.grid_creation);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(View.GONE, list.get().findViewById(R.id.txt_nocreation).getVisibility());
        for (int i = 1; i < 3; i++) {
            // Cells 0 to 2 lie side by side, each as wide as a column and as tall as it is wide.
            assertEquals(grid.getChildAt(i - 1).getRight(), grid.getChildAt(i).getLeft());
            assertEquals(grid.getColumnWidth(), grid.getChildAt(i).getWidth());
            assertEquals(grid.getChildAt(i).getWidth(), grid.getChildAt(i).getHeight());
        }
        grid.performItemClick(grid, 1, 1);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals(5, open.getIntExtra("size", 0));
        // The intent carries every file path, plus the tapped position and the total count.
        assertEquals(saved[4].getAbsolutePath(), open.getStringArrayExtra("filepath")[4]);
        for (File file : saved) {
            file.delete();
        }
        // Pausing and resuming the list makes it read the folder again. With all files gone, the
        // grid becomes empty and the no-creation label shows.
        list.pause().resume();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.txt_nocreation).getVisibility());
    }

    @Test
    public void viewerOpensAtPositionAndSwipesOrPagesOn() {
        CreationViewActivity viewer = view(2);
        // The counter reads position plus one over the total, so position 2 of 5 shows "3/5".
        assertEquals("3/5", counter(viewer));
        assertEquals(colourOf(saved[2]), shownColour(viewer));
        // A 150-pixel leftward drag moves one page forward.
        EditorTest.drag(viewer.findViewById(R.id.viewpager), 250, 200, -150, 0);
        assertEquals("4/5", counter(viewer));
        assertEquals(colourOf(saved[3]), shownColour(viewer));
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(0);
        assertEquals("1/5", counter(viewer));
    }

    int colourOf(File file) {
        // For example, "c3.png" gives '3' - '0' = 3 and so COLOURS[3], yellow.
        return COLOURS[file.getName().charAt(1) - '0'];
    }

    @Test
    public void shareSendsTheCurrentFileOrClosesWhenItIsGone() throws Exception {
        CreationViewActivity viewer = view(1);
        click(viewer, R.id.btn_sharefullgallery);
        // Sharing starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("exito.photo.frame.animal.provider", stream.getAuthority());
        // The stream URI is opened through the content resolver, and its decoded centre must match
        // the file on page 1.
        assertEquals(colourOf(saved[1]), centre(android.graphics.BitmapFactory.decodeStream(
                viewer.getContentResolver().openInputStream(stream))));
        saved[1].delete();
        click(viewer, R.id.btn_sharefullgallery);
        assertEquals(viewer.getString(R.string.error_img_not_found), ShadowToast.getTextOfLatestToast());
        // Once the current file is deleted, sharing shows the not-found toast and closes the
        // viewer.
        assertTrue(viewer.isFinishing());
    }

    /** DELETE with the box ticked: the page goes, and later deletes no longer ask. */
    @Test
    public void deleteDropsThePageAndATickedBoxStopsTheQuestion() {
        CreationViewActivity viewer = view(4);
        click(viewer, R.id.btn_deletefullgallery);
        CheckBox dontAsk = ShadowAlertDialog.getLatestDialog().findViewById(R.id.chk_deletecreation);
        assertEquals(View.VISIBLE, dontAsk.getVisibility());
        dontAsk.setChecked(true);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Delete photo successfully", ShadowToast.getTextOfLatestToast());
        // Removing the last page of 5 lands on the new last page, page 4 of 4, which shows
        // saved[3].
        assertEquals("4/4", counter(viewer));
        assertEquals(colourOf(saved[3]), shownColour(viewer));
        assertFalse(saved[4].exists());
        // The media row is deleted by file path using a "_data=?" selection on the external files
        // URI.
        assertEquals(MediaStore.Files.getContentUri("external") + " _data=? " + saved[4].getPath(), MediaFiles.deleted);
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        click(viewer, R.id.btn_deletefullgallery);
        // With the box ticked, no new dialog is shown and the delete runs at once, leaving 3/3.
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertEquals("3/3", counter(viewer));
    }

    @Test
    public void deletingTheLastPageClosesTheViewer() {
        for (int i = 1; i < saved.length; i++) {
            // Leaving only saved[0] means the viewer opens with a single page.
            saved[i].delete();
        }
        CreationViewActivity viewer = view(0);
        assertEquals("1/1", counter(viewer));
        click(viewer, R.id.btn_deletefullgallery);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backClosesTheViewerWhenNoAdIsLoaded() {
        CreationViewActivity viewer = view(0);
        click(viewer, R.id.img_backfullgallery);
        assertTrue(viewer.isFinishing());
        // A new viewer is built because the first one is already finishing.
        viewer = view(0);
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
