/*
 * Holds the fields of one article-list request. The field names are lower-case, and the setters
 * store each value without checks.
 */
package com.evtavex.jinglelife.bean;

/**
 * Request body of the article list: page (from 1), page size, tag id and keywords.
 */
public class GetArticleListBean {

    /**
     * Pages count from 1, so the int default of 0 is not the first page. Set pageindex before the
     * request is sent.
     */
    private int pageindex;
    private int pagesize;
    private int tagsid;
    private String keywords;
    /**
     * isrecommend, like the other ints, stays 0 unless its setter is called.
     */
    private int isrecommend;

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int value) {
        this.pageindex = value;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int value) {
        this.pagesize = value;
    }

    public int getTagsid() {
        return tagsid;
    }

    public void setTagsid(int value) {
        this.tagsid = value;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String value) {
        this.keywords = value;
    }

    public int getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(int value) {
        this.isrecommend = value;
    }
}
