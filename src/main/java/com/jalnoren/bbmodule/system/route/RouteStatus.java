/*
 * Immutable route status built only by success() and failure(); each call makes a new object, so
 * statuses compare by their text, which route() puts at the start of its answer.
 */
package com.jalnoren.bbmodule.system.route;

/**
 * Description : 路由处理结果的状态
 */
public class RouteStatus {

    private final String name;

    private RouteStatus(String name) {
        this.name = name;
    }

    public static RouteStatus success() {
        return new RouteStatus("success");
    }

    public static RouteStatus failure() {
        return new RouteStatus("failure");
    }

    @Override
    public String toString() {
        return name;
    }
}
