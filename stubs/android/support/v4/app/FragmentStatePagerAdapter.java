/*
 * Stand-in for the support library's FragmentStatePagerAdapter: ViewPager asks it for the fragment
 * of a page and shows that fragment in its own container.
 */
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final FragmentManager fragmentManager;
    private Fragment shown;
    private Runnable observer;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /** Shows page position in container, or nothing when position is -1. */
    public void showPage(ViewGroup container, int position) {
        android.app.FragmentTransaction transaction = fragmentManager.manager.beginTransaction();
        if (position >= 0) {
            shown = getItem(position);
            transaction.replace(container.getId(), shown);
        } else if (shown != null) {
            transaction.remove(shown);
            shown = null;
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** The page shown is kept unless getItemPosition says it is gone. */
    public boolean isShownPageGone() {
        return shown == null || getItemPosition(shown) == POSITION_NONE;
    }

    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }
}
