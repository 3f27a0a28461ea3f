/*
 * Base for route handlers, kept in a static map by scheme. route() parses the text, picks the
 * handler for its scheme, lets it dispatch, and turns the status and optional result it set into
 * the answer string. Request, status and result are instance fields written during dispatch and
 * read back by route(), so both static methods hold the class lock and one call's fields cannot
 * mix with another's.
 */
package com.jalnoren.bbmodule.system.route.action;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 路由处理基类，按 scheme 注册
 */
public abstract class RouteHandler {

    private static final Map<String, RouteHandler> HANDLERS = new HashMap<>();

    private final String scheme;

    private RouteRequest request;

    private RouteStatus status;

    private String result;

    /**
     * 构造函数
     *
     * @param scheme Scheme 字符串
     */
    public RouteHandler(String scheme) {
        this.scheme = scheme;
    }

    /** 注册处理者，同一 scheme 的旧处理者被替换 */
    public static synchronized void register(RouteHandler handler) {
        HANDLERS.put(handler.scheme, handler);
    }

    /**
     * 游戏引擎调用的入口：按 scheme 找到处理者并分发，返回状态和结果
     *
     * @param text 形如 system://ACTION?key=value&...
     */
    public static synchronized String route(String text) {
        RouteRequest request = new RouteRequest(text);
        RouteHandler handler = HANDLERS.get(request.scheme);
        if (handler == null) {
            // A text with no scheme looks up a null key, which HashMap allows, and answers "no
            // handler for null".
            return "no handler for " + request.scheme;
        }
        handler.dispatch(request);
        if (handler.status == null) {
            return "no status";
        }
        // Status success with result "true" gives "success true"; a failure with no result gives
        // "failure".
        return handler.result == null ? handler.status.toString() : handler.status + " " + handler.result;
    }

    /** 保存请求并清除上次的状态和结果 */
    public void dispatch(RouteRequest request) {
        // Clearing here means a handler that sets nothing yields "no status" rather than the
        // previous call's answer.
        this.request = request;
        status = null;
        result = null;
    }

    protected String getStringParam(String key) {
        return request.getParam(key);
    }

    /** 整数参数，没有或不是整数时为 defaultValue */
    protected int getIntParam(String key, int defaultValue) {
        try {
            // parseInt(null) also throws NumberFormatException, so a missing key gives the
            // default, as does "1.5".
            return Integer.parseInt(getStringParam(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    protected void setStatus(RouteStatus status) {
        this.status = status;
    }

    protected void handleBoolean(boolean value) {
        handleData(value);
    }

    protected void handleResult(int value) {
        handleData(value);
    }

    protected void handleResult(String value) {
        handleData(value);
    }

    /** 成功，并把 value 作为结果交回 */
    protected void handleData(Object value) {
        status = RouteStatus.success();
        // String.valueOf turns null into "null", so a null value answers "success null".
        result = String.valueOf(value);
    }
}
