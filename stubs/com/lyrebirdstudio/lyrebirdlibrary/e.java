/*
 * Stand-in for the effect library's effect list adapter under its shrunk name: one item per
 * effect, coloured with the effect's tint; tapping an item calls a.a(position), then reports the
 * progress as done to the registered b.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class e extends RecyclerView.Adapter<e.Holder> {
    private final List<String> effects;
    private final a onTap;
    private final int textColorRes;
    private final int itemSize;
    private b progress;

    public e(List<String> effects, a onTap, int textColorRes, int selectedColorRes, int itemSize,
             boolean showNames) {
        this.effects = effects;
        this.onTap = onTap;
        this.textColorRes = textColorRes;
        this.itemSize = itemSize;
    }

    /** Registers the progress listener. */
    public void a(b listener) {
        progress = listener;
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(parent.getContext());
        item.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        item.setGravity(Gravity.CENTER);
        item.setTextColor(parent.getContext().getColor(textColorRes));
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView item = (TextView) holder.itemView;
        item.setText(effects.get(position));
        item.setBackgroundColor(EffectFragment.d[position]);
        item.setOnClickListener(v -> {
            onTap.a(holder.getAdapterPosition());
            if (progress != null) {
                progress.a(100);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView item) {
            super(item);
        }
    }

    /** Told the position of the effect tapped. */
    public interface a {
        void a(int operation);
    }

    /** Told the progress of the effect, 100 when done. */
    public interface b {
        void a(int progress);
    }
}
