/*
 * Logs an object's simple class name, an action label and its hash code under the GCLog tag; a
 * null object throws.
 */
package com.obrilor.video.utils;

import com.obrilor.common.logger.FSLogcat;

/**
 * @ClassName: FSGcLog
 * @Description: 内存测试辅助类
 */
public class FSGcLog {

    public static void logObjctAction(Object object, String action) {
        FSLogcat.i("GCLog", object.getClass().getSimpleName() + "," + action + "," + object.hashCode());
    }

}
