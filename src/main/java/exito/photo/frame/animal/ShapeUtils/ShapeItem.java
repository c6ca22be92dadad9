package exito.photo.frame.animal.ShapeUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A photo placed in the editor: its view id, the mask type it is cut to, the view showing it, the
 * photo as decoded, its first masked form and the photo with its current effect.
 */
public class ShapeItem {
    private int id;
    private int type;
    private ImageView imageView;
    private Bitmap sourceBitmap;
    private Bitmap maskedBitmap;
    private Bitmap effectBitmap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public Bitmap getMaskedBitmap() {
        return maskedBitmap;
    }

    public void setMaskedBitmap(Bitmap maskedBitmap) {
        this.maskedBitmap = maskedBitmap;
    }

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }
}
