/*
 * Reply for the family list: BaseBackBean's status fields plus Data, whose Guardians list holds
 * one FamilyBean per guardian.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

public class HomeFamilyListBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    public static class DataBean {

        private List<FamilyBean> Guardians;

        /**
         * Stays null until set, so check it before iterating.
         */
        public List<FamilyBean> getGuardians() {
            return Guardians;
        }

        public void setGuardians(List<FamilyBean> value) {
            this.Guardians = value;
        }
    }
}
