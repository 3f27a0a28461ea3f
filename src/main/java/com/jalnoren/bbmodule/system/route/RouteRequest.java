package com.jalnoren.bbmodule.system.route;

import android.net.Uri;

/**
 * Description : 一次路由请求，文本形如 scheme://ACTION?key=value&...
 */
public class RouteRequest {

    public final String scheme;

    public final String action;

    private final Uri uri;

    public RouteRequest(String text) {
        uri = Uri.parse(text);
        scheme = uri.getScheme();
        action = uri.getHost() == null ? "" : uri.getHost();
    }

    /** 参数值，没有该参数时为 null */
    public String getParam(String key) {
        // An empty value as in "kind=" gives "", while a missing key gives null.
        return uri.getQueryParameter(key);
    }
}
