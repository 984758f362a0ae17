package com.weltetia.common.baseRecycleAdapter;

/**
 * Stand-in for the app SDK's load-more footer base. A subclass names its layout and the three
 * children that show loading, failed (tap to retry) and no more; the adapter shows one of them.
 */
public abstract class LoadMoreView {

    static final int STATUS_DEFAULT = 0;
    static final int STATUS_LOADING = 1;
    static final int STATUS_FAIL = 2;
    static final int STATUS_END = 3;

    int status = STATUS_DEFAULT;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /**
     * The default state shows loading too, since binding it starts the next request.
     */
    void convert(BaseViewHolder holder) {
        holder.setVisible(getLoadingViewId(), status == STATUS_DEFAULT || status == STATUS_LOADING);
        holder.setVisible(getLoadFailViewId(), status == STATUS_FAIL);
        holder.setVisible(getLoadEndViewId(), status == STATUS_END);
    }
}
