/*
 * Maps each list item to a view type and each view type to a layout id for a multi-type adapter.
 * Subclasses decide an item's type in getViewTypeOf. Layouts are registered either by position
 * with registerTypes or by explicit type with registerType, and one delegate may use only one of
 * those modes. The adapter then calls getItemViewType for a position and getLayoutId for the type
 * it got back.
 */
package com.evtavex.jinglelife.adapter.base.multitype;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import java.util.List;

/**
 * 为BaseQuickAdapter提供MultiType实现的基类
 */

public abstract class MultiTypeDelegate<T> {

    /**
     * Type returned for a null item, so getViewTypeOf is never called with null.
     */
    private static final int EMPTY_TYPE = -0xff;

    /**
     * 按 viewType 保存的布局id
     */
    private SparseIntArray layoutIds;

    /**
     * @param layoutIds 布局layoutId集合， 用于在getItemType后反查对应布局
     */
    public MultiTypeDelegate(SparseIntArray layoutIds) {
        this.layoutIds = layoutIds;
    }

    /**
     * Leaves the map null; getLayoutId needs a register call or the other constructor first, since
     * the map is only created there.
     */
    public MultiTypeDelegate() {
    }

    /**
     * 获取 position 处数据的 viewType
     * 若数据为空返回EMPTY_TYPE
     */
    public final int getItemViewType(List<T> data, int position) {
        // An index outside data throws, as List.get does.
        T item = data.get(position);
        return item != null ? getViewTypeOf(item) : EMPTY_TYPE;
    }

    /**
     * 根据 viewType 获取 layout id，未注册时返回 -404
     */
    public final int getLayoutId(int viewType) {
        // -404 marks a type with no layout, which includes EMPTY_TYPE unless it was registered.
        return layoutIds.get(viewType, -404);
    }

    /**
     * 实现此接口方法以指定T对应何种viewType
     */
    protected abstract int getViewTypeOf(T entity);

    private void putLayoutId(int type, @LayoutRes int layoutId) {
        // Created lazily for the no-arg constructor; a map given to the other constructor is added
        // to in place.
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(type, layoutId);
    }

    /**
     * 两种注册模式的标记，两种模式不能混用
     */
    private boolean varargsMode;
    private boolean pairMode;

    /**
     * 第一种模式
     * 按顺序注册布局，对应的type为数组下标值
     *
     * @param layoutResIds 变长参数，layout的顺序将与对应type
     */
    public MultiTypeDelegate registerTypes(@LayoutRes int... layoutResIds) {
        // The flag is set before the check, so registerTypes after registerType throws, and so
        // does a later registerType; e.g. registerTypes(a, b) maps type 0 to a and type 1 to b.
        varargsMode = true;
        checkModeConflict(pairMode);
        for (int i = 0; i < layoutResIds.length; i++) {
            putLayoutId(i, layoutResIds[i]);
        }
        return this;
    }

    /**
     * 第二种模式
     * 为映射器明确指定type
     */
    public MultiTypeDelegate registerType(int type, @LayoutRes int layoutResId) {
        // Registering the same type twice keeps the last layout.
        pairMode = true;
        checkModeConflict(varargsMode);
        putLayoutId(type, layoutResId);
        return this;
    }

    /**
     * Throws when the other mode's flag is already set.
     */
    private void checkModeConflict(boolean mode) {
        if (mode) {
            throw new RuntimeException("Don't mess two register mode");
        }
    }

}
