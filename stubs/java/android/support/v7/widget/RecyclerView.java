/*
 * Stand-in for android.support.v7.widget.RecyclerView (support library v7), which no registry here
 * serves. A small working replacement written from this project's callers: one child per adapter
 * position, made and bound when the adapter is set or its data changes, laid out in a column or in
 * grid rows by the layout manager. No recycling, no animation, no touch scrolling.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    /** Holders of the current children, in adapter order. */
    private final List<ViewHolder> holders = new ArrayList<>();
    /** Position to bring to the top at the next layout, or -1. */
    private int pendingScroll = -1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            // Children are made and bound within this call, not at the next layout as in the
            // library.
            fill(this.adapter);
        }
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        // A null manager throws NullPointerException here, unlike the library, which accepts null.
        layoutManager.recyclerView = this;
        if (layoutManager.pendingScroll >= 0) {
            scrollToPosition(layoutManager.pendingScroll);
            layoutManager.pendingScroll = -1;
        }
        requestLayout();
    }

    /** A size hint for the real widget; the stand-in measures its children every time. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void scrollToPosition(int position) {
        pendingScroll = position;
        requestLayout();
    }

    /** Drops the children and makes, binds and adds one holder per position. */
    void rebuild() {
        removeAllViews();
        clearDisappearingChildren();
        if (adapter != null) {
            fill(adapter);
        }
    }

    private <VH extends ViewHolder> void fill(Adapter<VH> adapter) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            VH holder = adapter.onCreateViewHolder(this, type);
            holder.itemViewType = type;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            addView(holder.itemView);
        }
        requestLayout();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            if (holder.itemView == child) {
                holders.remove(i);
                if (adapter != null) {
                    ((Adapter<ViewHolder>) adapter).onViewDetachedFromWindow(holder);
                }
                return;
            }
        }
    }

    private int spans() {
        return layoutManager == null ? 1 : layoutManager.spanCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spans = spans();
        int padH = getPaddingLeft() + getPaddingRight();
        boolean fixedWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int cellSpec = fixedWidth
                ? MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - padH) / spans, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widest = 0, height = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(cellSpec, 0, lp.width), getChildMeasureSpec(heightSpec, 0, lp.height));
            widest = Math.max(widest, child.getMeasuredWidth());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % spans == spans - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(resolveSize(widest * spans + padH, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spans = spans();
        int cell = (r - l - getPaddingLeft() - getPaddingRight()) / spans;
        int top = getPaddingTop(), rowHeight = 0, scrollTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == pendingScroll) {
                scrollTop = top - getPaddingTop();
            }
            int left = getPaddingLeft() + (i % spans) * cell;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % spans == spans - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        if (pendingScroll >= 0 && pendingScroll < getChildCount()) {
            int content = top + rowHeight + getPaddingBottom();
            // This moves the view's own scroll offset so the position sits at the top, clamped to
            // the content. The library ignores absolute scrollTo, moves the children instead, and
            // scrolls only as far as makes the position visible.
            scrollTo(0, Math.max(0, Math.min(scrollTop, content - (b - t))));
            pendingScroll = -1;
        }
    }

    /** Makes and binds the holders; the stand-in keeps one per position and never recycles. */
    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Called when the holder's view leaves the list. */
        public void onViewDetachedFromWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Every position is rebound at once here. The library waits for the next layout
                // pass.
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The view type this holder was made for. */
        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Places the children; the stand-in's managers differ only in their number of columns. */
    public abstract static class LayoutManager {

        RecyclerView recyclerView;
        /** A scroll asked for before the manager was given to a list. */
        int pendingScroll = -1;

        abstract int spanCount();
    }
}
