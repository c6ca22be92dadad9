/*
 * Keeps two rectangles in view coordinates: imageRect, where the bitmap is drawn fitted and
 * centred, and cropRect, the window. Both are computed in onSizeChanged, so setImageBitmap and
 * setCropOptions must run before the view is laid out. onTouchEvent decides on ACTION_DOWN whether
 * the gesture moves or sizes the window, and updates cropRect on each move. getCroppedImage maps
 * cropRect back to bitmap pixels.
 */
package exito.photo.frame.animal.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted into the view with a crop window over it. A finger inside the window
 * moves it; a finger near its bottom-right corner sizes it, keeping the aspect ratio when that is
 * fixed. The window always stays on the image.
 */
public class CropImageView extends View {
    private static final float HANDLE = 48f;
    private static final float MIN_SIZE = 2 * HANDLE;

    /** Whether the window shows lines dividing it in thirds. */
    public enum Guidelines {OFF, ON}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.OFF;
    private boolean fixAspectRatio;
    private float aspectRatio = 1f;
    /**
     * Both are set on ACTION_DOWN for the whole gesture, and at most one is true: resizing wins
     * when the finger is inside the window and near the corner at once.
     */
    private boolean moving, resizing;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        requestLayout();
    }

    public void setCropOptions(Guidelines guidelines, boolean fixAspectRatio, int aspectX, int aspectY) {
        this.guidelines = guidelines;
        this.fixAspectRatio = fixAspectRatio;
        // Width over height; for example, 4 and 3 give 1.333. It is used only when fixAspectRatio
        // is set.
        aspectRatio = (float) aspectX / aspectY;
    }

    /** The window's part of the image, in the image's own pixels. */
    public Bitmap getCroppedImage() {
        // An image drawn 540 wide from a 1080-pixel bitmap gives scale 2, so a window 50 view
        // pixels right of the image's left edge starts at bitmap pixel 100. The min calls keep x
        // plus width within the bitmap despite rounding.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.round((cropRect.left - imageRect.left) * scale);
        int y = Math.round((cropRect.top - imageRect.top) * scale);
        return Bitmap.createBitmap(bitmap, x, y,
                Math.min(Math.round(cropRect.width() * scale), bitmap.getWidth() - x),
                Math.min(Math.round(cropRect.height() * scale), bitmap.getHeight() - y));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fit-inside scale: a 2000×1000 bitmap in a 1000×1600 view gives scale 0.5, an image of
        // 1000×500, and imageRect from top 550 to 1050.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float imageWidth = bitmap.getWidth() * scale, imageHeight = bitmap.getHeight() * scale;
        imageRect.set((w - imageWidth) / 2, (h - imageHeight) / 2,
                (w + imageWidth) / 2, (h + imageHeight) / 2);
        // The window starts centred, at 80% of the largest one that fits.
        float cropWidth = imageRect.width(), cropHeight = imageRect.height();
        if (fixAspectRatio) {
            // With ratio 2 in a 1000×500 image, width is min(1000, 500×2) = 1000 and height 500,
            // so the starting window is 800×400.
            cropWidth = Math.min(cropWidth, cropHeight * aspectRatio);
            cropHeight = cropWidth / aspectRatio;
        }
        cropRect.set(0, 0, cropWidth * 0.8f, cropHeight * 0.8f);
        cropRect.offset(imageRect.centerX() - cropRect.centerX(), imageRect.centerY() - cropRect.centerY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, imageRect, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four rectangles darken the image outside the window: full-width bands above and below
        // it, and side pieces only as tall as the window, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        canvas.drawRect(cropRect, paint);
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, paint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cropRect.right, cropRect.bottom, HANDLE / 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any point within HANDLE pixels of the bottom-right corner counts as the handle,
                // even just outside the window.
                resizing = Math.hypot(x - cropRect.right, y - cropRect.bottom) < HANDLE;
                moving = !resizing && cropRect.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    resize(x - lastX, y - lastY);
                } else if (moving) {
                    // Clamps the shift so the window stays inside imageRect: a window 10 pixels
                    // right of the image's left edge can move left by at most 10.
                    float dx = Math.max(imageRect.left - cropRect.left,
                            Math.min(x - lastX, imageRect.right - cropRect.right));
                    float dy = Math.max(imageRect.top - cropRect.top,
                            Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                }
                break;
            default:
                moving = resizing = false;
        }
        // Stored for every event, so the first move's delta is measured from the down position.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void resize(float dx, float dy) {
        float width = Math.max(MIN_SIZE, Math.min(cropRect.width() + dx, imageRect.right - cropRect.left));
        float height = Math.max(MIN_SIZE, Math.min(cropRect.height() + dy, imageRect.bottom - cropRect.top));
        if (fixAspectRatio) {
            // The window follows the larger pull, as far as the image allows.
            width = Math.min(Math.max(width, height * aspectRatio),
                    Math.min(imageRect.right - cropRect.left, (imageRect.bottom - cropRect.top) * aspectRatio));
            // Example with ratio 2: a pull to 300 by 200 takes width max(300, 400) = 400 when the
            // image leaves room, so height becomes 200.
            height = width / aspectRatio;
        }
        cropRect.right = cropRect.left + width;
        cropRect.bottom = cropRect.top + height;
    }
}
