/*
 * Delivers callbacks to the game engine through one static receiver; the one-argument form passes
 * a null key and value, and while no receiver is set every callback is dropped.
 */
package com.jalnoren.utils;

/**
 * Description : 回调游戏引擎
 */
public class GameCallbackManager {

    /** 游戏引擎一侧接收回调的对象 */
    public interface Receiver {
        void onGameCallback(String name, String key, String value);
    }

    /** 引擎启动时设置；为 null 时回调被丢弃 */
    public static Receiver receiver;

    public static void gameCallback(String name) {
        gameCallback(name, null, null);
    }

    public static void gameCallback(String name, String key, String value) {
        if (receiver != null) {
            receiver.onGameCallback(name, key, value);
        }
    }
}
