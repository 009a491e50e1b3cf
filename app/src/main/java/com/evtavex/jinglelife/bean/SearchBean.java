/*
 * Request body of a search: the keyword, which kind of result is wanted, and paging by page index
 * and page size.
 */
package com.evtavex.jinglelife.bean;

/**
 * Request body of a search: type 1 articles, 2 goods; pages start at 1.
 */
public class SearchBean {

    private String keyword;
    private int type;
    /**
     * Both paging ints default to 0, which is below the first page, so set pageindex and pagesize
     * before sending.
     */
    private int pageindex;
    private int pagesize;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String value) {
        this.keyword = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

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
}
