/*
 * Tagged event bus: each register call adds a new PublishSubject to the tag's list, and post
 * pushes the content to every subject in that list. Nothing removes a subject, and a subject sees
 * only events posted after it was created.
 */
package com.jalnoren.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Description : 按 tag 分发事件的总线
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Map<Object, List<PublishSubject<Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    /**
     * 订阅 tag 的事件。事件按 type 转换而不按它过滤：Kotlin 的 Boolean::class.java 是基本类型 boolean
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag, Class<T> type) {
        PublishSubject<Object> subject = PublishSubject.create();
        // computeIfAbsent is atomic on ConcurrentHashMap, and the copy-on-write list lets post
        // iterate while another thread registers.
        subjects.computeIfAbsent(tag, key -> new CopyOnWriteArrayList<>()).add(subject);
        // The cast changes only the compile-time type; events of any class reach the subscriber.
        return (Observable<T>) (Observable<?>) subject;
    }

    /** 把事件发给 tag 的所有订阅者 */
    public void post(Object tag, Object content) {
        List<PublishSubject<Object>> list = subjects.get(tag);
        if (list != null) {
            for (PublishSubject<Object> subject : list) {
                subject.onNext(content);
            }
        }
    }
}
