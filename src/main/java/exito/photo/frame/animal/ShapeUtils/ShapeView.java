/*
 * Keeps one masked photo at the bitmap's aspect ratio, as large as the measured space allows, and
 * lets the same touch stream drag, select and long-press it. onTouchEvent passes every event to
 * StickerView.followFinger and then to the base class, which handles the click and long-press
 * listeners. Opacity is read from and written to the image view's background drawable.
 */
package exito.photo.frame.animal.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import exito.photo.frame.animal.StickUtils.StickerView;

/**
 * A masked photo in the editor, fitted into the edit area and centred. The masked bitmap is the
 * background of its image view. A finger drags it; a tap selects it (a border shows until
 * clearSelection); a long press opens the opacity panel for it.
 */
public class ShapeView extends FrameLayout {
    private final ImageView imageView;
    private final int bitmapWidth, bitmapHeight;
    /**
     * Slots 0 and 1 hold the last raw finger position and slots 2 and 3 the down position;
     * followFinger fills them.
     */
    private final float[] touch = new float[4];

    public ShapeView(Context context, Bitmap bitmap, final SeekBar opacitySeekBar,
                     final LinearLayout opacityLayout, final LinearLayout navigationMenu,
                     final LinearLayout shapeLayout, final LinearLayout frameLayout,
                     final LinearLayout effectLayout) {
        super(context);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        imageView = new ImageView(context);
        imageView.setBackground(new BitmapDrawable(getResources(), bitmap));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        // The panel's 0 to 255 value goes straight to the drawable's alpha, which uses the same
        // range, so no conversion is needed here.
        setOnLongClickListener(v -> {
            StickerView.showOpacityPanel(opacitySeekBar, imageView.getBackground().getAlpha(),
                    alpha -> imageView.getBackground().setAlpha(alpha), opacityLayout,
                    navigationMenu, shapeLayout, frameLayout, effectLayout);
            return true;
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void clearSelection() {
        setForeground(null);
    }

    @Override
    public boolean performClick() {
        // The click listener clears every selection first, then this one is marked.
        boolean handled = super.performClick();
        GradientDrawable border = new GradientDrawable();
        border.setStroke(4, Color.YELLOW);
        setForeground(border);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging changes only the translation, so the measured size and the centring rule stay
        // as set.
        StickerView.followFinger(this, event, touch);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fit-inside scale: a 1000×500 bitmap in a 720×1280 space gives min(0.72, 2.56) = 0.72, so
        // the view is measured exactly 720×360 and the background is not distorted.
        float scale = Math.min((float) MeasureSpec.getSize(widthMeasureSpec) / bitmapWidth,
                (float) MeasureSpec.getSize(heightMeasureSpec) / bitmapHeight);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(Math.round(bitmapWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(bitmapHeight * scale), MeasureSpec.EXACTLY));
    }
}
