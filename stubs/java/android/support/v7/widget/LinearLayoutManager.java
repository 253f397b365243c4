/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (support library v7), which no
 * registry here serves: lays the RecyclerView stand-in's children out in one column.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** The stand-in lays out columns only, so VERTICAL is the one orientation it takes. */
    public void setOrientation(int orientation) {
        if (orientation != VERTICAL) {
            throw new IllegalArgumentException("only VERTICAL is stood in for: " + orientation);
        }
    }

    /** Brings the position to the top once the list this manager is given to is laid out. */
    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        } else {
            pendingScroll = position;
        }
    }

    @Override
    int spanCount() {
        return 1;
    }
}
