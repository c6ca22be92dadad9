/*
 * Stand-in for the support library's RecyclerView, called members only. It recycles nothing: setting an adapter creates and binds a holder for every item, in a scrolling row or
 * column as the layout manager says.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
    private final LinearLayout items;
    private FrameLayout scroller;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        removeAllViews();
        if (scroller != null) {
            scroller.removeAllViews();
        }
        boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
        items.setOrientation(layoutManager.orientation);
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(items);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Unlike the support library, which creates holders only for items on screen and reuses them
     * while scrolling, this creates and binds one holder for every item at once.
     */
    public void setAdapter(Adapter adapter) {
        items.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            items.addView(holder.itemView);
        }
    }

    public void scrollToPosition(int position) {
        if (position < items.getChildCount()) {
            View item = items.getChildAt(position);
            scroller.scrollTo(item.getLeft(), item.getTop());
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
