/*
 * Stand-in for the support library's RecyclerView (shrunk member names as called). It recycles
 * nothing: setting an adapter creates and binds a holder for every item, in a scrolling row or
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

    public void setAdapter(a adapter) {
        items.removeAllViews();
        for (int i = 0; i < adapter.a(); i++) {
            x holder = adapter.b(items, 0);
            holder.position = i;
            adapter.a(holder, i);
            items.addView(holder.a);
        }
    }

    /** Scrolls to the item at position. */
    public void e(int position) {
        if (position < items.getChildCount()) {
            View item = items.getChildAt(position);
            scroller.scrollTo(item.getLeft(), item.getTop());
        }
    }

    /** The adapter: a() counts the items, b(..) creates a holder, a(holder, position) binds it. */
    public abstract static class a<VH extends x> {
        public abstract int a();

        public abstract VH b(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);
    }

    /** A view holder: a is its item view, f() its position. */
    public abstract static class x {
        public final View a;
        private int position = -1;

        public x(View itemView) {
            a = itemView;
        }

        public final int f() {
            return position;
        }
    }
}
