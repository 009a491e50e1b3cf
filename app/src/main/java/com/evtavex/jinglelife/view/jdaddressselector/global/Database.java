package com.evtavex.jinglelife.view.jdaddressselector.global;

/**
 * 数据库配置
 */
public class Database {
    /**
     * 数据库名
     */
    public static final String NAME = "area";
    /**
     * 数据库版本
     */
    public static final int VERSION = 1;
}
