/*
 * Holds two lists, tabBars and GuideImages, each with a getter and setter; extending
 * LitePalSupport gives instances LitePal's database save and delete methods, and the class is also
 * Serializable.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class WelcomeInitBean extends LitePalSupport implements Serializable {

    private List<TabBarsBean> tabBars;

    public List<TabBarsBean> getTabBars() {
        return tabBars;
    }

    public void setTabBars(List<TabBarsBean> tabBars) {
        this.tabBars = tabBars;
    }

    public List<GuideImagesBean> getGuideImages() {
        return GuideImages;
    }

    public void setGuideImages(List<GuideImagesBean> guideImages) {
        GuideImages = guideImages;
    }

    private List<GuideImagesBean> GuideImages;

}
