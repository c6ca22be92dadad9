package exito.photo.frame.animal.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import exito.photo.frame.animal.util.ColorData;
import exito.photo.frame.animal.util.ShapeRegistry;

/**
 * A text sticker. Its text grows and shrinks with the sticker, and is drawn in a colour, or filled
 * with a tiled pattern or a gradient as the text styler's preview shows them.
 */
public class StickerTextView extends StickerView {
    private final TextView textView;

    public StickerTextView(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout,
                           LinearLayout navigationMenu, LinearLayout shapeLayout,
                           LinearLayout frameLayout, LinearLayout effectLayout) {
        super(context, new TextView(context), opacitySeekBar, opacityLayout, navigationMenu,
                shapeLayout, frameLayout, effectLayout);
        textView = (TextView) getMainView();
        textView.setGravity(Gravity.CENTER);
        // The text styler's preview shows black until a swatch is tapped.
        textView.setTextColor(Color.BLACK);
        textView.setAutoSizeTextTypeUniformWithConfiguration(8, 200, 2, TypedValue.COMPLEX_UNIT_SP);
    }

    public void settext(String text) {
        textView.setText(text);
    }

    /** 0 means no colour was chosen, and the text keeps its colour. */
    public void settextcolor(int color) {
        if (color != 0) {
            textView.setTextColor(color);
        }
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /** Fills the text with pattern patternIndex, tiled, when enabled. */
    public void setshader(int patternIndex, boolean enabled) {
        if (enabled) {
            textView.getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(
                    getResources(), ShapeRegistry.patterns.get(patternIndex).getResourceId()),
                    TileMode.REPEAT, TileMode.REPEAT));
        }
    }

    /** Fills the text with gradient gradientIndex, drawn as the text styler draws it, when enabled. */
    public void setColorCombinationShaderAddText(int gradientIndex, boolean enabled) {
        if (enabled) {
            LinearGradient gradient = new LinearGradient(0f, 0f, 0f, 150f,
                    ColorData.getGradientColors(gradientIndex), null, TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180f);
            gradient.setLocalMatrix(matrix);
            textView.setLayerType(LAYER_TYPE_SOFTWARE, textView.getPaint());
            textView.getPaint().setShader(gradient);
        }
    }
}
