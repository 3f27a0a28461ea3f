package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * Description : 读取清单 meta-data
 */
public class ManifestUtil {

    /**
     * 该 key 的 meta-data 值，没有时为空字符串
     */
    public static String getValueWithSubString(String key) {
        Object value = App.getMetaData().get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
