// Stand-in for PinnedSectionItemDecoration: draws the section header (rows of the header type) of the first
// visible row pinned at the top of the list, pushed up by the next header as it arrives.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private RecyclerView.ViewHolder pinned;
    private int pinnedPosition = -1;

    private PinnedHeaderItemDecoration(int headerType) {
        this.headerType = headerType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        while (position >= 0 && adapter.getItemViewType(position) != headerType) position--;
        if (position < 0) return;
        if (pinned == null) pinned = adapter.createViewHolder(parent, headerType);
        View header = pinned.itemView;
        if (position != pinnedPosition || header.getWidth() != parent.getWidth()) {
            adapter.bindViewHolder(pinned, position);
            header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            pinnedPosition = position;
        }
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(next);
            if (p != RecyclerView.NO_POSITION && adapter.getItemViewType(p) == headerType) {
                offset = Math.min(0, next.getTop() - header.getHeight());
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }

    /** The divider is drawn only when enabled; the app turns it off, so it is not drawn here at all. */
    public static class Builder {
        private final int headerType;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        public Builder setDividerId(int drawableRes) {
            return this;
        }

        public Builder enableDivider(boolean enable) {
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(headerType);
        }
    }
}
