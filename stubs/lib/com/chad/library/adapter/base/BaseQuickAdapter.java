// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter, written from this app's calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each bound by {@link #convert}. The rows are the
 * items, then the footer views (all in one row), then a load-more row; when there are no items and
 * an empty view is set, that view is the only row. Positions given to the listeners are item
 * indexes in {@link #getData()}.
 *
 * <p>Load-more: once a listener is set, a row at the end of a non-empty list asks it for more when
 * that row is shown. The request waits in the row until loadMoreComplete (ask again when shown),
 * loadMoreEnd (no more; the row says so unless gone), loadMoreFail (the row says so and asks again
 * when tapped) or setEnableLoadMore(false) (row removed).
 * setNewData starts paging again. Every holder is a BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int EMPTY_VIEW = 0x10000555;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int LOADING_VIEW = 0x10000222;

    private static final int LOAD_MORE_IDLE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_END = 2;
    private static final int LOAD_MORE_FAIL = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private View emptyView;
    private boolean useEmpty = true;
    private LinearLayout footerLayout;

    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    private boolean loadMoreEnabled;
    private int loadMoreStatus = LOAD_MORE_IDLE;
    private boolean loadMoreEndGone;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
            loadMoreStatus = LOAD_MORE_IDLE;
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        addData(Collections.singletonList(data));
    }

    public void addData(Collection<? extends T> newData) {
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            // The empty view and the load-more row change too.
            notifyDataSetChanged();
        } else if (!newData.isEmpty()) {
            notifyItemRangeInserted(oldSize, newData.size());
        }
    }

    /**
     * Only the removal itself is announced here. The library also sends notifyItemRangeChanged for
     * the rows after the removed one, so it rebinds them.
     */
    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void isUseEmpty(boolean isUseEmpty) {
        useEmpty = isUseEmpty;
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** Adds a view to the footer row and returns its index there. */
    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        int index = footerLayout.getChildCount();
        footerLayout.addView(footer);
        if (index == 0 && !isShowingEmpty()) {
            notifyItemInserted(mData.size());
        }
        return index;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return onItemChildLongClickListener;
    }

    /** The request is posted on recyclerView, outside its layout pass. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int oldCount = getLoadMoreViewCount();
        loadMoreListener = listener;
        loadMoreRecyclerView = recyclerView;
        loadMoreEnabled = true;
        loadMoreStatus = LOAD_MORE_IDLE;
        notifyLoadMoreChanged(oldCount);
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        loadMoreEnabled = enable;
        notifyLoadMoreChanged(oldCount);
    }

    public void loadMoreComplete() {
        int oldCount = getLoadMoreViewCount();
        loadMoreStatus = LOAD_MORE_IDLE;
        notifyLoadMoreChanged(oldCount);
    }

    public void loadMoreEnd(boolean gone) {
        int oldCount = getLoadMoreViewCount();
        loadMoreStatus = LOAD_MORE_END;
        loadMoreEndGone = gone;
        notifyLoadMoreChanged(oldCount);
    }

    public void loadMoreFail() {
        int oldCount = getLoadMoreViewCount();
        loadMoreStatus = LOAD_MORE_FAIL;
        notifyLoadMoreChanged(oldCount);
    }

    @Override
    public int getItemCount() {
        if (isShowingEmpty()) {
            return 1;
        }
        return mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowingEmpty()) {
            return EMPTY_VIEW;
        }
        if (position < mData.size()) {
            return getDefItemViewType(position);
        }
        return position - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** The view type of the item at this index. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The row view of an item of this view type. */
    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case EMPTY_VIEW:
                view = new FrameLayout(mContext);
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case FOOTER_VIEW:
                view = new FrameLayout(mContext);
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case LOADING_VIEW:
                // The load-more row here is a plain TextView with only a status text. The
                // library's default load-more view inflates its own layout, with a progress bar
                // and separate loading, failed and end views.
                view = createLoadMoreView(mContext);
                break;
            default:
                view = createItemView(parent, viewType);
                break;
        }
        K holder = createBaseViewHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case EMPTY_VIEW:
                moveInto((ViewGroup) holder.itemView, emptyView);
                break;
            case FOOTER_VIEW:
                moveInto((ViewGroup) holder.itemView, footerLayout);
                break;
            case LOADING_VIEW:
                bindLoadMore(holder);
                break;
            default:
                convert(holder, mData.get(position));
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        // This is always a plain BaseViewHolder cast to K. The library builds the subclass given
        // as K by reflection, so an adapter whose K is a BaseViewHolder subclass gets a
        // ClassCastException here once the holder is used as that type.
        return (K) new BaseViewHolder(view);
    }

    private boolean isShowingEmpty() {
        return emptyView != null && useEmpty && mData.isEmpty();
    }

    private int getFooterLayoutCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getLoadMoreViewCount() {
        if (loadMoreListener == null || !loadMoreEnabled || mData.isEmpty()) {
            return 0;
        }
        return loadMoreStatus == LOAD_MORE_END && loadMoreEndGone ? 0 : 1;
    }

    private void notifyLoadMoreChanged(int oldCount) {
        int newCount = getLoadMoreViewCount();
        int position = mData.size() + getFooterLayoutCount();
        if (oldCount == 1 && newCount == 1) {
            notifyItemChanged(position);
        } else if (oldCount == 1) {
            notifyItemRemoved(position);
        } else if (newCount == 1) {
            notifyItemInserted(position);
        }
    }

    private TextView createLoadMoreView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void bindLoadMore(K holder) {
        ((TextView) holder.itemView).setText(loadMoreStatus == LOAD_MORE_END ? "没有更多数据"
                : loadMoreStatus == LOAD_MORE_FAIL ? "加载失败，点击重试" : "正在加载中...");
        holder.itemView.setOnClickListener(loadMoreStatus != LOAD_MORE_FAIL ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreComplete();
            }
        });
        if (loadMoreStatus != LOAD_MORE_IDLE) {
            return;
        }
        loadMoreStatus = LOAD_MORE_LOADING;
        // With no RecyclerView given, the request is still posted, on the row's own view. The
        // library calls the listener at once in that case.
        View poster = loadMoreRecyclerView != null ? loadMoreRecyclerView : holder.itemView;
        poster.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /** The empty view and the footer row move into whichever holder shows them. */
    private static void moveInto(ViewGroup holderView, View view) {
        if (view.getParent() == holderView) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        holderView.removeAllViews();
        holderView.addView(view);
    }

    public interface OnItemChildClickListener {

        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {

        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {

        void onLoadMoreRequested();
    }
}
