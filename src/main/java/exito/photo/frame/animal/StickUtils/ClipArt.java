/*
 * Wraps a drawable in an ImageView and hands it to StickerView as the sticker's content, so it
 * gains the border, handles, dragging and opacity panel. The constructor then gives it a starting
 * size, which the resize handle later changes.
 */
package exito.photo.frame.animal.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/** A clip-art sticker: the drawable, scaled to the sticker's size, centred on the layer at first. */
public class ClipArt extends StickerView {

    public ClipArt(Context context, Drawable drawable, SeekBar opacitySeekBar,
                   LinearLayout navigationMenu, LinearLayout opacityLayout, LinearLayout shapeLayout,
                   LinearLayout frameLayout, LinearLayout effectLayout) {
        super(context, imageOf(context, drawable), opacitySeekBar, opacityLayout, navigationMenu,
                shapeLayout, frameLayout, effectLayout);
        // These are pixel sizes, and StickerView.resize adds finger movement to these width and
        // height values, so they must be real sizes rather than WRAP_CONTENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(250, 250);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    private static ImageView imageOf(Context context, Drawable drawable) {
        ImageView image = new ImageView(context);
        image.setImageDrawable(drawable);
        return image;
    }
}
