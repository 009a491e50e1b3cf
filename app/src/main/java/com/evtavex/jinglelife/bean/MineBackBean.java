/*
 * Reply for the Mine page: BaseBackBean's status fields plus Data, one MineItemBean per row.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class MineBackBean extends BaseBackBean {

    private List<MineItemBean> Data;

    public List<MineItemBean> getData() {
        return Data;
    }

    public void setData(List<MineItemBean> value) {
        this.Data = value;
    }
}
