// Stand-in for BaseRecyclerViewAdapterHelper 2.x (support RecyclerView): binds rows through convert(), with one
// header row holding all header views, an empty view shown while there is no data, item/child click listeners and
// a footer-less load-more that asks for the next page when the last data row is bound.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    static final int HEADER_VIEW = 0x111;
    static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected List<T> mData;
    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mItemClick;
    OnItemChildClickListener mChildClick;
    private RequestLoadMoreListener mLoadMore;
    private RecyclerView mRecyclerView;
    private boolean mLoading, mLoadEnd, mCheckFull;

    public BaseQuickAdapter(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    int headerCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showEmpty() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : headerCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY_VIEW;
        if (position < headerCount()) return HEADER_VIEW;
        return getDefItemViewType(position - headerCount());
    }

    int getDefItemViewType(int index) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            View view = viewType == HEADER_VIEW ? mHeaderLayout : mEmptyLayout;
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            return (K) new BaseViewHolder(view);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.adapter = this;
        // Every data row gets a click handler here, even with no listener set; the library
        // attaches one only when a listener exists as the row is created.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClick != null) mItemClick.onItemClick(this, v, holder.getLayoutPosition() - headerCount());
        });
        return holder;
    }

    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, 0);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == EMPTY_VIEW) return;
        convert(holder, mData.get(position - headerCount()));
        if (position == getItemCount() - 1) autoLoadMore();
    }

    /** Posts onLoadMoreRequested once per page; after disableLoadMoreIfNotFullPage a list that fits on screen asks for none. */
    private void autoLoadMore() {
        if (mLoadMore == null || mRecyclerView == null || mLoading || mLoadEnd) return;
        mLoading = true;
        mRecyclerView.post(() -> {
            if (mCheckFull && !mRecyclerView.canScrollVertically(1) && !mRecyclerView.canScrollVertically(-1)) {
                mLoading = false;
            } else if (mLoading && !mLoadEnd) {
                mLoadMore.onLoadMoreRequested();
            }
        });
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadEnd = false;
        mCheckFull = false;
        notifyDataSetChanged();
    }

    /**
     * Redraws the whole list after appending, where the library notifies only the inserted range.
     */
    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClick = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mChildClick = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMore = listener;
        mRecyclerView = recyclerView;
        mLoading = false;
        mLoadEnd = false;
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    /**
     * This only stops further requests; the library also shows its end-of-list footer unless told
     * to hide it.
     */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadEnd = true;
    }

    /** A page that failed: loading stops; with no footer to tap here, the next bind of the last row asks again. */
    public void loadMoreFail() {
        mLoading = false;
    }

    /**
     * This only sets a flag, read on each later load-more attempt and cleared by setNewData; the
     * library checks once, in a posted task, and turns load-more off if every row is visible.
     */
    public void disableLoadMoreIfNotFullPage() {
        mCheckFull = true;
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(view.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(view);
        notifyDataSetChanged();
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
