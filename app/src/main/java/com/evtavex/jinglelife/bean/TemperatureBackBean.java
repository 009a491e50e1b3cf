package com.evtavex.jinglelife.bean;

import java.util.List;

/**
 * A page of a member's temperature readings, newest first.
 */
public class TemperatureBackBean extends BaseBackBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private List<TemperatureBean> Temperature;

        public List<TemperatureBean> getTemperature() {
            return Temperature;
        }
    }
}
