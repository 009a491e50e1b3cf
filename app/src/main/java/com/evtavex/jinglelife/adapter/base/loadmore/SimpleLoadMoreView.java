/*
 * Ready-made footer that uses the brvah_quick_view_load_more layout and its three view ids, so the
 * loading, fail and end states each have a view to toggle.
 */
package com.evtavex.jinglelife.adapter.base.loadmore;

import com.evtavex.jinglelife.R;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
