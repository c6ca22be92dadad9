package exito.photo.frame.animal.StickUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.function.IntConsumer;

/**
 * A sticker on the editor's sticker layer: its content view inside a border, with a delete handle
 * (top left) and a resize handle (bottom right). A finger drags it, the resize handle sizes it,
 * delete removes it. setControlItemsHidden hides the controls and a tap shows them again; a long
 * press opens the opacity panel for it.
 */
public class StickerView extends FrameLayout {
    private static final int HANDLE = 40;
    private final View mainView, border, deleteHandle, resizeHandle;
    private final float[] touch = new float[4];

    protected StickerView(Context context, View mainView, final SeekBar opacitySeekBar,
                          final LinearLayout opacityLayout, final LinearLayout... hiddenPanels) {
        super(context);
        this.mainView = mainView;
        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inner.setMargins(HANDLE / 2, HANDLE / 2, HANDLE / 2, HANDLE / 2);
        addView(mainView, inner);
        border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.WHITE, 8, 4);
        border.setBackground(frame);
        addView(border, new LayoutParams(inner));
        deleteHandle = addHandle(context, "X", Color.RED, Gravity.TOP | Gravity.START);
        resizeHandle = addHandle(context, "<>", Color.BLUE, Gravity.BOTTOM | Gravity.END);
        deleteHandle.setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
        resizeHandle.setOnTouchListener(this::resize);
        setOnLongClickListener(v -> {
            showOpacityPanel(opacitySeekBar, Math.round(mainView.getAlpha() * 255),
                    alpha -> mainView.setAlpha(alpha / 255f), opacityLayout, hiddenPanels);
            return true;
        });
    }

    private View addHandle(Context context, String word, int color, int gravity) {
        TextView handle = new TextView(context);
        handle.setText(word);
        handle.setTextColor(Color.WHITE);
        handle.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        handle.setBackground(dot);
        addView(handle, new LayoutParams(HANDLE, HANDLE, gravity));
        return handle;
    }

    protected View getMainView() {
        return mainView;
    }

    public void setControlItemsHidden() {
        setControlItemsVisibility(INVISIBLE);
    }

    private void setControlItemsVisibility(int visibility) {
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        resizeHandle.setVisibility(visibility);
    }

    @Override
    public boolean performClick() {
        // The click listener hides every sticker's controls first, then this one's show again.
        boolean handled = super.performClick();
        setControlItemsVisibility(VISIBLE);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        followFinger(this, event, touch);
        return super.onTouchEvent(event);
    }

    private boolean resize(View handle, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = Math.max(2 * HANDLE, params.width + Math.round(event.getRawX() - touch[0]));
            params.height = Math.max(2 * HANDLE, params.height + Math.round(event.getRawY() - touch[1]));
            setLayoutParams(params);
        }
        touch[0] = event.getRawX();
        touch[1] = event.getRawY();
        return true;
    }

    /**
     * Moves view with the finger. touch holds the last raw position and, from index 2, the raw
     * position where the finger went down; a move past the touch slop from there is a drag, not a
     * long press.
     */
    public static void followFinger(View view, MotionEvent event, float[] touch) {
        float x = event.getRawX(), y = event.getRawY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touch[2] = x;
            touch[3] = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - touch[0]);
            view.setTranslationY(view.getTranslationY() + y - touch[1]);
            if (Math.hypot(x - touch[2], y - touch[3])
                    > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                view.cancelLongPress();
            }
        }
        touch[0] = x;
        touch[1] = y;
    }

    /**
     * Shows the opacity panel for one item and hides the given panels; the seek bar, set to the
     * item's alpha, then hands each new value (0 to 255) to setAlpha.
     */
    public static void showOpacityPanel(SeekBar seekBar, int alpha, final IntConsumer setAlpha,
                                        View opacityLayout, View... hiddenPanels) {
        for (View panel : hiddenPanels) {
            panel.setVisibility(GONE);
        }
        opacityLayout.setVisibility(VISIBLE);
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(alpha);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                setAlpha.accept(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
