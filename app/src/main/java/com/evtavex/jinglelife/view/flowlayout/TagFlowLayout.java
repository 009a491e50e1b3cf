/*
 * Builds one tag view per adapter item and puts them in the flow. It rebuilds them when setAdapter
 * is called, and again whenever the adapter's setData runs the hook set here. Each tag's click is
 * reported to the listener together with its position.
 */
package com.evtavex.jinglelife.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A {@link FlowLayout} of tags made by a {@link TagAdapter}; a tap on a tag goes to the listener. */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // Lets the adapter's setData trigger a rebuild without the adapter knowing about this
        // class.
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                showTags();
            }
        });
        showTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    private void showTags() {
        // All tags are dropped and made anew, so no view is reused between data sets.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(tagView(adapter, i));
        }
    }

    /**
     * The type parameter ties getItem's result to getView's argument, which the wildcard field
     * alone could not do.
     */
    private <T> View tagView(TagAdapter<T> adapter, final int position) {
        View view = adapter.getView(this, position, adapter.getItem(position));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after setAdapter still
                // receives the taps.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            }
        });
        return view;
    }
}
