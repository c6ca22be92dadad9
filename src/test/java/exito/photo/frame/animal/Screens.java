/*
 * Helpers the Robolectric tests share. photo writes a PNG into the app's cache directory.
 * openEditor starts EditActivity with a FINAL_URI extra and runs its loading work to the end.
 * click and press act on a view or a dialog button, then idle the main looper so posted work
 * finishes before the caller asserts.
 */
package exito.photo.frame.animal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import exito.photo.frame.animal.activity.EditActivity;
import exito.photo.frame.animal.util.ShapeRegistry;

import java.io.File;
import java.io.FileOutputStream;

/** What the tests share: photos on disk, the editor opened on one, list items and dialogs. */
public class Screens {

    /** A PNG file of one colour, or of two halves (left, right) when two are given. */
    public static File photo(String name, int width, int height, int... colors) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colors[0]);
        // The colors.length check ends the loop at once for a single colour. With two colours,
        // columns from width/2 onward take the second, so a 200 wide photo has columns 100 to 199
        // in colors[1].
        for (int x = width / 2; colors.length > 1 && x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, colors[1]);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** EditActivity started as the launcher starts it; its loading task runs to the end. */
    public static EditActivity openEditor(String finalUri) {
        // Clears shapes that an earlier test left in the static registry.
        ShapeRegistry.shapes.clear();
        // Makes AsyncTask work run on the calling thread, so the editor's loading finishes inside
        // setup and idle() then delivers its posted results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("FINAL_URI", finalUri);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    public static EditActivity openEditor(File photo) {
        return openEditor(Uri.fromFile(photo).toString());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Item view position of a RecyclerView. */
    public static View item(View recycler, int position) {
        return items((RecyclerView) recycler).getChildAt(position);
    }

    public static ViewGroup items(RecyclerView recycler) {
        // Reaches the item views two levels down through first children, which assumes that view
        // layout.
        return (ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0);
    }

    /** Presses a button of the dialog on top. */
    public static void press(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Idling after the click lets the posted work run before the test checks it.
        idle();
    }

    public static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    public static Bitmap backgroundOf(ImageView view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    public static int centre(Bitmap bitmap) {
        // For a 200 by 100 bitmap this reads pixel (100, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static final int RED = Color.RED, BLUE = Color.BLUE;
}
