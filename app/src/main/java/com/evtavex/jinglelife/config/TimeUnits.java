/*
 * Millisecond counts for five time units, and the source-only TimeUnitDef annotation that limits
 * an int to one of them. A duration in a unit is its millisecond count divided by that unit, e.g.
 * 7200000 / UNIT_HOUR = 2; UNIT_DAY is 86400000, which fits in an int.
 */
package com.evtavex.jinglelife.config;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义常见的时间单位
 */

public final class TimeUnits {

    /**
     * Without flag = true, lint rejects OR-ed units and accepts only one constant at a time.
     */
    @IntDef({UNIT_MILLISECOND, UNIT_SECOND, UNIT_MINUTE, UNIT_HOUR, UNIT_DAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeUnitDef {

    }

    /**
     * 时间单位之毫秒
     */
    public static final int UNIT_MILLISECOND = 1;
    /**
     * 时间单位之秒
     */
    public static final int UNIT_SECOND = 1000;
    /**
     * 时间单位之分
     */
    public static final int UNIT_MINUTE = 1000 * 60;
    /**
     * 时间单位之小时
     */
    public static final int UNIT_HOUR = 1000 * 60 * 60;
    /**
     * 时间单位之天
     */
    public static final int UNIT_DAY = 1000 * 60 * 60 * 24;

}
