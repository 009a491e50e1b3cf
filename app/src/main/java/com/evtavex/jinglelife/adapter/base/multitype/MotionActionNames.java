/*
 * Turns a MotionEvent action code into a readable name: five common actions map to their constant
 * names, and any other code yields a fallback text that carries the number.
 */
package com.evtavex.jinglelife.adapter.base.multitype;

import android.view.MotionEvent;

/**
 * 事件名称，通过事件编号返回事件名称
 */
public class MotionActionNames {


    /**
     * 根据Action获取事件名称
     */
    public static String getActionName(int action) {
        // Fallback for codes with no case below, e.g. 5 gives "Unknow:id=5"; the raw value is
        // compared, so an action that still carries pointer-index bits also lands here.
        String name = "Unknow:id=" + action;

        switch (action) {

            case MotionEvent.ACTION_CANCEL:
                name = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_DOWN:
                name = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                name = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                name = "ACTION_OUTSIDE";
                break;
            case MotionEvent.ACTION_UP:
                name = "ACTION_UP";
                break;
            default:
                break;
        }
        return name;
    }
}
