/*
 * Serializable record of one article: id, title, author, cover image, category name, description,
 * sort key, click count, a recommended flag, add time and URL. Accessors copy values as given.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class ArticlesBean implements Serializable {

    private int Id;
    private String Title;
    private String Author;
    private String CoverImage;
    private String CatName;
    private String Description;
    /**
     * Int ordering key; nothing in this class sorts by it.
     */
    private int Sort;
    /**
     * Clicks is a String, not a number, so parse it before comparing or adding.
     */
    private String Clicks;
    /**
     * IsRecommend is an int flag rather than a boolean.
     */
    private int IsRecommend;
    /**
     * AddTime is kept as text exactly as set; no date parsing happens here.
     */
    private String AddTime;
    private String Url;

    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String value) {
        this.Author = value;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String value) {
        this.CoverImage = value;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String value) {
        this.CatName = value;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int value) {
        this.Sort = value;
    }

    public String getClicks() {
        return Clicks;
    }

    public void setClicks(String value) {
        this.Clicks = value;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int value) {
        this.IsRecommend = value;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String value) {
        this.AddTime = value;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String value) {
        this.Url = value;
    }

}
