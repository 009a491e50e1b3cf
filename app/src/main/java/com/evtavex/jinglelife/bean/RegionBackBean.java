/*
 * Reply listing regions: BaseBackBean's status fields plus Data, one AreaBean per region.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class RegionBackBean extends BaseBackBean {

    private List<AreaBean> Data;

    public List<AreaBean> getData() {
        return Data;
    }

    public void setData(List<AreaBean> value) {
        this.Data = value;
    }
}
