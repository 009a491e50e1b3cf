package com.evtavex.jinglelife.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes the tag views of a {@link TagFlowLayout} from a list of items. */
public abstract class TagAdapter<T> {

    private List<T> data;
    private Runnable onDataChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the items; the layout showing them makes its tags anew. */
    public void setData(List<T> data) {
        this.data = data;
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
