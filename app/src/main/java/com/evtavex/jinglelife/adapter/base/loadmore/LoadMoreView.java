/*
 * Abstract base for the footer shown while a list loads more items: it holds one of four state
 * codes and, in convert, shows at most one of the loading, failure and end views of a
 * BaseViewHolder and hides the rest. Subclasses supply the footer layout and the ids of those
 * three views. An end view id of 0 means the layout has none, so convert skips the end view and
 * isLoadEndGone reports true. Callers set the state first and then call convert to apply it.
 */
package com.evtavex.jinglelife.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.evtavex.jinglelife.adapter.base.BaseViewHolder;

/**
 * 加载更多View的基类，可以参考 {@link SimpleLoadMoreView}
 * 也可以自定义 LoadMoreView 但继承该LoadMoreView
 * 默认加载更多状态为{@link #STATE_DEFAULT}
 * 一共有四种状态 {@link #STATE_DEFAULT} ,
 * {@link #STATE_LOADING}, {@link #STATE_LOAD_FAIL},
 * {@link #STATE_LOAD_END}
 */
public abstract class LoadMoreView {

    /**
     * 默认
     */
    public static final int STATE_DEFAULT = 1;
    /**
     * 加载中的状态
     */
    public static final int STATE_LOADING = 2;
    /**
     * 加载失败状态
     */
    public static final int STATE_LOAD_FAIL = 3;
    /**
     * 加载到底的状态
     */
    public static final int STATE_LOAD_END = 4;

    /**
     * Starts at STATE_DEFAULT, so convert hides all three views until a caller sets another state.
     */
    private int state = STATE_DEFAULT;

    /**
     * Raw flag stored by setLoadEndGone; isLoadEndGone ignores it when there is no end view.
     */
    private boolean loadEndGone = false;

    /**
     * Accepts any int without checking; a value outside the four constants makes convert change
     * nothing.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * 根据当前状态设置各状态View的可见性
     * {@link #getLoadEndViewId()} 返回 0 时不处理 LoadEnd View
     */
    public void convert(BaseViewHolder holder) {
        // Each case sets all three views, so a view left visible by an earlier state is hidden
        // again; e.g. going from STATE_LOADING to STATE_LOAD_FAIL turns the loading view off and
        // the fail view on.
        switch (state) {
            case STATE_LOADING:
                setLoadingVisible(holder, true);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case LoadMoreView.STATE_LOAD_FAIL:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, true);
                setLoadEndVisible(holder, false);
                break;
            case LoadMoreView.STATE_LOAD_END:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, true);
                break;
            case LoadMoreView.STATE_DEFAULT:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;

            // An unknown state leaves every view as it was.
            default:
                break;

        }
    }

    private void setLoadingVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    private void setLoadFailVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadFailViewId(), visible);
    }

    private void setLoadEndVisible(BaseViewHolder holder, boolean visible) {
        int viewId = getLoadEndViewId();
        // Skips the call for id 0, since a layout without an end view has nothing to show or hide.
        if (viewId != 0) {
            holder.setVisible(viewId, visible);
        }
    }

    /**
     * 加载更多布局的id，里面包含了{@link #getLoadingViewId()},
     * {@link #getLoadFailViewId()}, {@link #getLoadEndViewId()} 对应的View
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * @return 加载中View的id
     */
    @IdRes
    protected abstract int getLoadingViewId();

    /**
     * @return 加载失败View的id
     */
    @IdRes
    protected abstract int getLoadFailViewId();

    /**
     * 加载到底View的id
     * 返回 0 代表没有 LoadEnd View
     */
    @IdRes
    protected abstract int getLoadEndViewId();


    public final void setLoadEndGone(boolean loadEndGone) {
        this.loadEndGone = loadEndGone;
    }

    /**
     * LoadEnd 布局是否隐藏
     * 特别说明，当{@link #getLoadEndViewId()}返回 0 时, 该返回值始终为 {@code true}
     */
    public final boolean isLoadEndGone() {
        // With no end view (id 0) the end view always counts as gone, whatever setLoadEndGone
        // stored.
        if (getLoadEndViewId() == 0) {
            return true;
        } else return loadEndGone;
    }

    /**
     * LoadEnd 布局是否隐藏
     * 请注意，该方法的返回值和 {@link #isLoadEndGone} 最大的区别为：
     * 该方法返回的是直接设置进来的值，请注意使用的场景
     */
    @Deprecated
    public boolean isLoadEndGoneRaw() {
        // Returns the stored flag even when getLoadEndViewId is 0, where isLoadEndGone would
        // return true.
        return loadEndGone;
    }
}
