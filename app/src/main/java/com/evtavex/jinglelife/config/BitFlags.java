/*
 * Four int constants, each a single bit (1, 1024, 1048576 and 1073741824), and the source-only
 * BitFlag annotation that lets lint accept them, or any bitwise OR of them, where an int is marked
 * @BitFlag.
 */
package com.evtavex.jinglelife.config;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常用的位标志（1、1KB、1MB、1GB）
 */
public final class BitFlags {

    /**
     * flag = true is what permits OR-ed combinations, e.g. FLAG_FIRST | FLAG_1KB = 1025; SOURCE
     * retention means it has no effect at run time.
     */
    @IntDef(flag = true, value = {
            FLAG_FIRST,
            FLAG_1KB,
            FLAG_1MB,
            FLAG_1GB
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BitFlag {

    }

    /**
     * 第一位的值 - 1
     */
    public static final int FLAG_FIRST = 0x1 << 0;
    /**
     * 第二位的值 - 1kb
     */
    public static final int FLAG_1KB = 0x1 << 10;
    /**
     * 第三位的值 - 1mb
     */
    public static final int FLAG_1MB = 0x1 << 20;
    /**
     * 第四位的值 - 1gb
     */
    public static final int FLAG_1GB = 0x1 << 30;
}
