/*
 * Robolectric tests of EditActivity, each opening it on a photo and driving it through its panels
 * and touch handling. They cover the starting layout, frame, shape and effect changes, and adding
 * a photo through the gallery and crop screens. They also cover the permission and three-photo
 * limits, a failed crop, and dragging, selecting and fading a photo. The editor field, set by
 * openRedPhoto or openEditor, is what the view helpers read. The drag helper is shared with
 * CreationsTest to swipe its pager.
 */
package exito.photo.frame.animal;

import static exito.photo.frame.animal.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;

import exito.photo.frame.animal.ShapeUtils.ShapeItem;
import exito.photo.frame.animal.ShapeUtils.ShapeView;
import exito.photo.frame.animal.activity.EditActivity;
import exito.photo.frame.animal.crop.CropImageActivity;
import exito.photo.frame.animal.util.Constants;
import exito.photo.frame.animal.util.ShapeRegistry;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * These are granted or denied as a pair, matching the request the add button makes.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    EditActivity editor;

    EditActivity openRedPhoto() throws Exception {
        // A 200 by 100 photo has a 2:1 ratio, which the fitted-size check relies on.
        editor = openEditor(photo("red.png", 200, 100, RED));
        return editor;
    }

    ViewGroup editArea() {
        return editor.findViewById(R.id.relative_edit);
    }

    ShapeView photoView(int index) {
        // Child 0 of the edit area is not a placed photo, so photo n is child n + 1. One photo
        // therefore gives two children.
        return (ShapeView) editArea().getChildAt(index + 1);
    }

    Bitmap shown(int index) {
        // The photo is read from the image view's background, not from its source drawable.
        return backgroundOf(photoView(index).getImageView());
    }

    int frameColour(int frame) {
        // Only frames 0 and 5 are compared, using pixel (1, 1) of their drawables.
        return BitmapFactory.decodeResource(editor.getResources(),
                frame == 0 ? R.drawable.frame0 : R.drawable.frame5).getPixel(1, 1);
    }

    void tapEffect(int position) {
        item(editor.findViewById(R.id.recyclerViewEffect), position).performClick();
    }

    @Test
    public void openShowsFrameZeroAndThePhotoFittedUnderMaskZero() throws Exception {
        openRedPhoto();
        assertEquals(2, editArea().getChildCount());
        assertEquals(frameColour(0), bitmapOf(editor.findViewById(R.id.imageFrame)).getPixel(1, 1));
        assertEquals(RED, shown(0).getPixel(0, 0));
        assertEquals(editArea().getWidth(), photoView(0).getWidth());
        // The photo is fitted to the area's width, so its height is half of that. For example, a
        // width of 480 gives 240, and the delta of 1 allows for rounding.
        assertEquals(editArea().getWidth() / 2, photoView(0).getHeight(), 1);
        assertEquals(20, items(editor.findViewById(R.id.recyclerViewFrame)).getChildCount());
        assertEquals(Constants.shapeMaskIds.length,
                items(editor.findViewById(R.id.recyclerViewShape)).getChildCount());
        // The frame, shape and effect lists hold 20, 4 and 34 items, since there are four shape
        // masks.
        assertEquals(34, items(editor.findViewById(R.id.recyclerViewEffect)).getChildCount());
        assertNotNull(((ImageView) item(editor.findViewById(R.id.recyclerViewShape), 1)).getDrawable());
        // The loading dialog must be closed once the photo is placed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotoThatCannotBeDecodedReportsAnError() {
        // The path decodes to nothing, so no photo is added and the area keeps only its first
        // child.
        editor = openEditor("file:///no/such/photo.png");
        assertEquals(editor.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, editArea().getChildCount());
        click(editor, R.id.btn_shapeNAVMENU);
        // With no photo placed, the shape menu asks for more shapes instead of opening.
        assertEquals("Please Add More Shape", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameTapShowsThatFrameAndBackClosesThePanel() throws Exception {
        openRedPhoto();
        click(editor, R.id.btn_frameNAVMENU);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_frame).getVisibility());
        item(editor.findViewById(R.id.recyclerViewFrame), 5).performClick();
        assertEquals(frameColour(5), bitmapOf(editor.findViewById(R.id.imageFrame)).getPixel(1, 1));
        click(editor, R.id.btn_back_frame);
        assertEquals(View.GONE, editor.findViewById(R.id.layout_frame).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_navigation_menu).getVisibility());
    }

    @Test
    public void shapeTapRemasksTheTappedPhoto() throws Exception {
        openRedPhoto();
        click(editor, R.id.btn_shapeNAVMENU);
        // Until a photo is tapped, the shape menu only shows a toast and its panel stays hidden.
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.layout_shape).getVisibility());
        photoView(0).performClick();
        click(editor, R.id.btn_shapeNAVMENU);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_shape).getVisibility());
        item(editor.findViewById(R.id.recyclerViewShape), 1).performClick();
        // Mask 1 leaves the corner fully transparent but keeps the centre red.
        assertEquals(0, shown(0).getPixel(0, 0));
        assertEquals(RED, centre(shown(0)));
    }

    @Test
    public void effectTapShowsThatEffectUnderTheCurrentMask() throws Exception {
        openRedPhoto();
        tapEffect(3);
        // Effects need a selected photo just as shapes do.
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        photoView(0).performClick();
        click(editor, R.id.btn_effectNAVMENU);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_effect).getVisibility());
        tapEffect(3);
        int effect3 = centre(shown(0));
        tapEffect(10);
        Bitmap expected = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        expected.eraseColor(RED);
        // The expected colour is pixel (0, 0) of a 2 by 2 red bitmap after EffectFragment.a(10,
        // expected).
        EffectFragment.a(10, expected);
        assertEquals(expected.getPixel(0, 0), centre(shown(0)));
        // Effect 10 must show a different colour from effect 3, so the second tap replaced the
        // first rather than stacking onto the same result.
        assertNotEquals(effect3, centre(shown(0)));
        item(editor.findViewById(R.id.recyclerViewShape), 1).performClick();
        assertEquals(0, shown(0).getPixel(0, 0));
        // After a new mask, the effect stays and only the corner is cut.
        assertEquals(expected.getPixel(0, 0), centre(shown(0)));
    }

    /** Add: the gallery, then the crop screen, then the square is a new photo. */
    @Test
    public void addedPhotoGoesThroughGalleryAndCropAsASquare() throws Exception {
        openRedPhoto();
        // With storage already granted, the add button opens the gallery directly instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(editor, R.id.btn_addNAVMENU);
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("halves.png", 300, 200, RED, BLUE))));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The picked photo is sent straight on to the crop screen with request code 203.
        assertEquals(203, crop.requestCode);
        CropImageActivity cropScreen =
                Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The window is the crop screen's root view inside the content frame.
        View window = ((ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // This is the screen distance from the centre to a corner of the starting box, 0.4 of the
        // image's 200-pixel height, scaled by the fit ratio. For a 480 by 320 window, the ratio is
        // min(1.6, 1.6) = 1.6, so half = 80 × 1.6 = 128.
        float half = 0.4f * 200 * Math.min(window.getWidth() / 300f, window.getHeight() / 200f);
        // Pulling the corner 30 pixels inward shrinks the box, which keeps the crop under 0.8 ×
        // 200 − 20 = 140 pixels.
        drag(window, window.getWidth() / 2f + half, window.getHeight() / 2f + half, -30, -30);
        // Dragging from the centre by a full window width moves the box right. The result's centre
        // is expected to be blue.
        drag(window, window.getWidth() / 2f, window.getHeight() / 2f, window.getWidth(), 0);
        click(cropScreen, android.R.id.button1);
        // The crop screen's result code and intent are handed back to the editor as its activity
        // result.
        shadow.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(),
                shadowOf(cropScreen).getResultIntent());
        // One non-photo child plus two photos gives three children, and the new one is index 1.
        assertEquals(3, editArea().getChildCount());
        assertEquals(shown(1).getWidth(), shown(1).getHeight());
        assertTrue(shown(1).getWidth() < 0.8f * 200 - 20);
        assertEquals(BLUE, centre(shown(1)));

    }

    @Test
    public void addIsRefusedOnDenialAndPastThreePhotos() throws Exception {
        openRedPhoto();
        click(editor, R.id.btn_addNAVMENU);
        // Without a grant, the add button requests permission with code 200.
        assertEquals(200, shadowOf(editor).getLastRequestedPermission().requestCode);
        // Clearing the started activities here means the null check below sees only what followed
        // the denial.
        shadowOf(editor).clearNextStartedActivities();
        int denied = PackageManager.PERMISSION_DENIED;
        editor.onRequestPermissionsResult(200, STORAGE, new int[]{denied, denied});
        // Denying both permissions starts no gallery.
        assertNull(shadowOf(editor).getNextStartedActivity());
        ShapeRegistry.shapes.add(new ShapeItem());
        // Two more items in the shared registry bring the count to three, so a fourth add is
        // refused.
        ShapeRegistry.shapes.add(new ShapeItem());
        click(editor, R.id.btn_addNAVMENU);
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCropReportsAnError() throws Exception {
        openRedPhoto();
        editor.startCrop(Uri.fromFile(new File("/no/such.png")));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop result arrives with no data. The editor shows the error toast and adds no
        // photo.
        shadowOf(editor).receiveResult(crop, shadowOf(cropScreen).getResultCode(), null);
        assertEquals(editor.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(2, editArea().getChildCount());
    }

    @Test
    public void photoIsDraggedSelectedAndFaded() throws Exception {
        openRedPhoto();
        ShapeView photo = photoView(0);
        // The drag starts at (50, 20) inside the photo and moves it 30 right and 10 down.
        drag(photo, 50, 20, 30, 10);
        // The translation is only read after idle(), which the check depends on.
        idle();
        assertEquals(30, photo.getTranslationX(), 0.5);
        photo.performClick();
        // A tap marks the photo with a foreground, and a tap on the empty area clears it.
        assertNotNull(photo.getForeground());
        click(editor, R.id.relative_edit);
        assertNull(photo.getForeground());
        // A long press swaps the menu for the opacity panel.
        photo.performLongClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_opacity_shape).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layout_navigation_menu).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity_shape)).setProgress(100);
        // Progress 100 becomes a background alpha of 100.
        assertEquals(100, photo.getImageView().getBackground().getAlpha());
        click(editor, R.id.relative_edit);
        assertEquals(View.GONE, editor.findViewById(R.id.layout_opacity_shape).getVisibility());
    }

    /**
     * This sends down, a move halfway, a move to the end, and up, 10 ms apart. All coordinates are
     * in the view's own frame, and the events go straight to it.
     */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
