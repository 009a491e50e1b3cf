/*
 * Holds the list of guide images, each an ItemsBean with one Content string. Both classes are
 * Serializable, so the whole list can be written out.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;
import java.util.List;

public class GuideImagesBean implements Serializable {

    /**
     * Items is null until set, not an empty list.
     */
    private List<ItemsBean> Items;

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> value) {
        this.Items = value;
    }

    /**
     * Content is an image address.
     */
    public static class ItemsBean implements Serializable {

        private String Content;

        public String getContent() {
            return Content;
        }

        public void setContent(String value) {
            this.Content = value;
        }
    }
}
