/*
 * Holds back a subclass's first data load until its view exists and the page is visible, and
 * reports visibility changes to subclasses. onViewCreated and setUserVisibleHint both read the
 * same state: firstLoad limits lazyLoad to one run per onCreate, and isPageShown lets a hidden
 * notice fire only after the page was shown. onCreate and onDestroy reset all four fields.
 */
package com.weltetia.global.bundles.flashsale.tab;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.weltetia.cleanmvp.ui.BaseFragment;

public abstract class LazyFragment extends BaseFragment {
    private boolean isPageShown;
    private boolean useCachedView;
    private View rootView;
    private boolean firstLoad;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoad = true;
        isPageShown = false;
        rootView = null;
        useCachedView = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLoad = true;
        isPageShown = false;
        rootView = null;
        useCachedView = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rootView is cleared only in onCreate and onDestroy, so when the view is recreated the
        // first view stays cached and this block is skipped.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    lazyLoad();
                    firstLoad = false;
                }
                onVisibilityChanged();
                isPageShown = true;
            }
        }
        super.onViewCreated(useCachedView ? rootView : view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here; onViewCreated checks the hint
        // itself.
        if (rootView == null) {
            return;
        }

        if (firstLoad && isVisibleToUser) {
            lazyLoad();
            firstLoad = false;
        }

        if (isVisibleToUser) {
            onVisibilityChanged();
            isPageShown = true;
        } else if (isPageShown) {
            isPageShown = false;
            onVisibilityChanged();
        }
    }

    protected void onVisibilityChanged() {

    }

    protected void lazyLoad() {

    }
}
