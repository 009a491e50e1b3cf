package com.evtavex.jinglelife.adapter.base.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evtavex.jinglelife.adapter.base.BaseItemDraggableAdapter;
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter;

/**
 * ItemTouchHelper callback that lets the items of a {@link BaseItemDraggableAdapter} be dragged,
 * once its drag is enabled, and moves them in its data. Items are not swiped away.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter mAdapter;

    public ItemTouchCallback(BaseItemDraggableAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * A long press anywhere drags only when the adapter has no view of its own to start the drag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return mAdapter.isItemDraggable() && !mAdapter.hasToggleView();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        if (!mAdapter.isItemDraggable() || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.EMPTY_VIEW) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        mAdapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
