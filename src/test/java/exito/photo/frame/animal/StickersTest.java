/*
 * Tests stickers in the editor opened on a 200 by 100 red photo. Each sub-screen is started by
 * clicking an editor button, built from the intent the editor sent, then driven. Its result code
 * and intent go back to the editor through receiveResult, so the editor's own result handling adds
 * the sticker. Clip-art stickers are checked for selection, moving, resizing, opacity and
 * deletion. Text stickers are checked for carrying the styler's text, size and shader or colour.
 * Cancelled screens and an out-of-range font position must add nothing.
 */
package exito.photo.frame.animal;

import static exito.photo.frame.animal.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import exito.photo.frame.animal.StickUtils.ClipArt;
import exito.photo.frame.animal.StickUtils.StickerTextView;
import exito.photo.frame.animal.activity.AddtextActivity;
import exito.photo.frame.animal.activity.EditActivity;
import exito.photo.frame.animal.activity.SmileyActivity;
import exito.photo.frame.animal.util.ColorData;
import exito.photo.frame.animal.util.ShapeRegistry;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    EditActivity editor;
    /**
     * The container the editor adds stickers to; the newest sticker is its last child.
     */
    ViewGroup stickers;

    @Before
    public void openEditorOnAPhoto() throws Exception {
        editor = openEditor(photo("red.png", 200, 100, RED));
        stickers = editor.findViewById(R.id.relative_stickerview);
    }

    /** Opens the screen that the editor's button id starts, as the editor started it. */
    <T extends Activity> T open(int button, Class<T> screen, ShadowActivity.IntentForResult[] started) {
        click(editor, button);
        started[0] = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(screen, started[0].intent).setup().get();
    }

    void returnResult(ShadowActivity.IntentForResult started, Activity screen) {
        // Passes back whatever the screen set with setResult, cancelled or not, as if the screen
        // had finished.
        shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    ClipArt addClipArt(int set, int position) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        SmileyActivity picker = open(R.id.btn_stickerNAVMENU, SmileyActivity.class, started);
        // The picker's layout root. Its first child holds the sets at odd indices, so set 3 is
        // child 7, and position picks the item within that set.
        ViewGroup list = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2 * set + 1)).getChildAt(position).performClick();
        returnResult(started[0], picker);
        return (ClipArt) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    /** The colours shader paints down a column 300 pixels high. */
    static int[] paint(Shader shader) {
        Bitmap column = Bitmap.createBitmap(1, 300, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(shader);
        // drawPaint fills the whole 1 by 300 column with the shader, and the pixels come out top
        // to bottom. Two equal arrays therefore mean the shaders paint alike over that height.
        new Canvas(column).drawPaint(paint);
        int[] pixels = new int[300];
        column.getPixels(pixels, 0, 1, 0, 0, 1, 300);
        return pixels;
    }

    @Test
    public void pickedClipArtIsAddedAndBackAddsNothing() {
        ClipArt clip = addClipArt(3, 1);
        assertEquals(1, stickers.getChildCount());
        Bitmap shown = ((BitmapDrawable) ((ImageView) clip.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.clipart4b).getPixel(48, 48),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        SmileyActivity picker = open(R.id.btn_stickerNAVMENU, SmileyActivity.class, started);
        // Back leaves the picker without a chosen item, and returning that result must not add a
        // sticker.
        picker.onBackPressed();
        returnResult(started[0], picker);
        assertEquals(1, stickers.getChildCount());
    }

    @Test
    public void stickerMovesSizesFadesAndDeletes() {
        ClipArt clip = addClipArt(0, 0);
        // Child 1 is the selection border, child 2 the delete control and child 3 the resize
        // handle.
        View border = clip.getChildAt(1), delete = clip.getChildAt(2), resize = clip.getChildAt(3);
        assertEquals(View.INVISIBLE, border.getVisibility());
        // A new sticker shows no border until it is clicked.
        clip.performClick();
        assertEquals(View.VISIBLE, border.getVisibility());
        assertEquals(View.VISIBLE, resize.getVisibility());
        EditorTest.drag(clip, 125, 125, 40, 20);
        assertEquals(40, clip.getTranslationX(), 0.5);
        EditorTest.drag(resize, 10, 10, 50, 30);
        assertEquals(300, clip.getLayoutParams().width);
        assertEquals(280, clip.getLayoutParams().height);
        // Hiding the controls also hides delete, but performClick still acts on the hidden delete
        // view below.
        clip.setControlItemsHidden();
        assertEquals(View.INVISIBLE, delete.getVisibility());
        // A long click opens the opacity panel in place of the navigation menu.
        clip.performLongClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_opacity_shape).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layout_navigation_menu).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity_shape)).setProgress(51);
        // 0.2 is 51 divided by 255.
        assertEquals(0.2f, clip.getChildAt(0).getAlpha(), 0.01f);
        delete.performClick();
        assertEquals(0, stickers.getChildCount());
    }

    /** The styler's panels and dialog, then Done hands its choices to the editor's text sticker. */
    @Test
    public void styledTextBecomesATextStickerLikeThePreview() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AddtextActivity styler = open(R.id.btn_textNAVMENU, AddtextActivity.class, started);
        Toolbar toolbar = styler.findViewById(R.id.addtext_toolbar);
        assertEquals("ADD TEXT", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        click(styler, R.id.btn_addnewtext);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Accepting with no text must replace the dialog with a new one and set the error on the
        // old dialog's field.
        press(AlertDialog.BUTTON_POSITIVE);
        assertNotSame(dialog, ShadowAlertDialog.getLatestDialog());
        assertEquals("* Text Required", ((EditText) dialog.findViewById(R.id.edt_addtext)).getError());
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.edt_addtext)).setText("Zoo");
        press(AlertDialog.BUTTON_POSITIVE);
        TextView preview = styler.findViewById(R.id.txt_previewtext);
        assertEquals("Zoo", preview.getText().toString());

        ViewGroup styles = (ViewGroup) ((ViewGroup) styler.findViewById(R.id.hscrollview_style)).getChildAt(0);
        // There is one style button per entry in styleFonts.
        assertEquals(ShapeRegistry.styleFonts.length, styles.getChildCount());
        styles.getChildAt(1).performClick();
        click(styler, R.id.btn_setcolortext);
        assertEquals(View.VISIBLE, styler.findViewById(R.id.layout_colorplatteADDTEXT).getVisibility());
        assertEquals(ColorData.getColorList().size(),
                ((ViewGroup) ((ViewGroup) styler.findViewById(R.id.hscrollview_color)).getChildAt(0)).getChildCount());
        // The multicolour button swaps the single-colour palette for the multicolour one.
        click(styler, R.id.btn_multicolorcolorselectADDTEXT);
        assertEquals(View.GONE, styler.findViewById(R.id.layout_colorplatteADDTEXT).getVisibility());
        assertEquals(View.VISIBLE, styler.findViewById(R.id.layout_multicolorplatteADDTEXT).getVisibility());
        ((ViewGroup) ((ViewGroup) styler.findViewById(R.id.hscrollview_pattern)).getChildAt(0)).getChildAt(7).performClick();
        click(styler, R.id.btn_cyanbluecolorADDTEXT);
        // Pattern 7 is chosen first and the cyan-blue colour after it. The preview's shader at
        // this point is what the sticker must reproduce.
        int[] previewGradient = paint(preview.getPaint().getShader());

        toolbar.getMenu().performIdentifierAction(R.id.addtext_done, 0);
        assertTrue(styler.isFinishing());
        // The extra defaults to true when missing, so this proves Done wrote false once the colour
        // replaced the pattern.
        assertFalse(shadowOf(styler).getResultIntent().getBooleanExtra("TEXT_PATTERN_ENABLED", true));
        returnResult(started[0], styler);
        StickerTextView sticker = (StickerTextView) stickers.getChildAt(0);
        TextView text = (TextView) sticker.getChildAt(0);
        assertEquals("Zoo", text.getText().toString());
        // The text sticker starts at 400 by 250.
        assertEquals(400, sticker.getLayoutParams().width);
        assertEquals(250, sticker.getLayoutParams().height);
        assertArrayEquals(previewGradient, paint(text.getPaint().getShader()));
    }

    @Test
    public void patternOrColourOrNoStickerAsTheExtrasSay() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AddtextActivity styler = open(R.id.btn_textNAVMENU, AddtextActivity.class, started);
        ViewGroup patterns = (ViewGroup) ((ViewGroup) styler.findViewById(R.id.hscrollview_pattern)).getChildAt(0);
        assertEquals(52, patterns.getChildCount());
        patterns.getChildAt(7).performClick();
        // Picking only a pattern leaves the preview with that pattern's shader.
        int[] previewPattern = paint(((TextView) styler.findViewById(R.id.txt_previewtext)).getPaint().getShader());
        ((Toolbar) styler.findViewById(R.id.addtext_toolbar)).getMenu().performIdentifierAction(R.id.addtext_done, 0);
        returnResult(started[0], styler);
        TextView text = (TextView) ((ViewGroup) stickers.getChildAt(0)).getChildAt(0);
        assertArrayEquals(previewPattern, paint(text.getPaint().getShader()));
        // A pattern sticker keeps opaque black as its text colour.
        assertEquals(0xFF000000, text.getCurrentTextColor());

        // A result built by hand with only TEXT and TEXT_COLOR gives a sticker with that colour
        // and no shader.
        Intent result = new Intent().putExtra("TEXT", "x").putExtra("TEXT_COLOR", 0xFF2196F3);
        shadowOf(editor).receiveResult(new Intent(editor, AddtextActivity.class), Activity.RESULT_OK, result);
        text = (TextView) ((ViewGroup) stickers.getChildAt(1)).getChildAt(0);
        assertNull(text.getPaint().getShader());
        assertEquals(0xFF2196F3, text.getCurrentTextColor());
        // styleFonts.length is one past the last font index. The count stays at 2, so this result
        // adds no sticker.
        result.putExtra("TEXT_TYPEFACE_POS", ShapeRegistry.styleFonts.length);
        shadowOf(editor).receiveResult(new Intent(editor, AddtextActivity.class), Activity.RESULT_OK, result);
        assertEquals(2, stickers.getChildCount());

        styler = open(R.id.btn_textNAVMENU, AddtextActivity.class, started);
        // Backing out of the styler must add nothing either.
        styler.onBackPressed();
        returnResult(started[0], styler);
        assertEquals(2, stickers.getChildCount());
    }
}
