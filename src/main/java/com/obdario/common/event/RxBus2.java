package com.obdario.common.event;

import androidx.annotation.NonNull;

import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.common.model.bean.EventMsg;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Simple RxJava bus which allows post subscribe events across the application. It works based on the Subject.
 *
 */

public class RxBus2 {

    private static class SingletonHolder {
        private static RxBus2 INSTANCE = new RxBus2();
    }


    @NonNull
    public static RxBus2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A map to store subscribers by key.
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectMap = new ConcurrentHashMap<>();

    private RxBus2() {
    }

    /**
     * Register to the bus with the key.
     *
     * @param clz key
     * @param <T> The type of the key
     * @return The Subject in the bus
     */
    @NonNull
    public <T> Observable<T> observe(@NonNull Class<T> clz) {
        return observe(clz.getName());
    }

    /**
     * Register to the bus with the key.
     *
     * @param key The key in the bus
     * @return The Subject in the bus
     */
    @NonNull
    /** observe under the name the message tab uses. */
    public <T> Observable<T> register(@NonNull Object key) {
        return observe(key);
    }

    public synchronized <T> Observable<T> observe(@NonNull Object key) {
        // Each call gets its own subject in the list for this key, so several observers of one key
        // each get every post. The read-then-put runs under the bus lock, and the list is a
        // copy-on-write list so posts can iterate it safely.
        List<Subject> subjectList = subjectMap.get(key);
        if (null == subjectList) {
            subjectList = new CopyOnWriteArrayList<>();
            subjectMap.put(key, subjectList);
        }
        // Wrapping the subject with toSerialized lets posts from different threads reach onNext
        // one at a time.
        Subject r = PublishSubject.create().toSerialized();
        subjectList.add(r);
        return r;
    }

    /**
     * Unregister the Subject with the key.
     *
     * @param key     The key in the bus
     * @param subject The subject needs to be unregistered.
     */
    public <T> void unregister(@NonNull Class<T> key, @NonNull Observable subject) {
        unregister(key.getName(), subject);
    }

    /**
     * Unregister the Subject with the key.
     *
     * @param key     The key in the bus
     * @param subject The subject needs to be unregistered.
     */
    public synchronized void unregister(@NonNull Object key, @NonNull Observable subject) {
        if (null == subject) return;
        List<Subject> subjects = subjectMap.get(key);
        if (subjects != null) {
            subjects.remove(subject);
            // A key whose last subject has been removed is dropped from the map, and the next
            // observe call starts a fresh list.
            if (subjects.isEmpty()) {
                subjectMap.remove(key);
            }
        }
    }

    /**
     * Post message to subscribers in the bus.
     *
     * @param o The message posted.
     */
    public void post(@NonNull Object key, @NonNull EventMsg o) {
        List<Subject> subjects = subjectMap.get(key);
        if (null != subjects && !subjects.isEmpty()) {
            // This compares references, not string contents. It only matches when the same
            // interned class-name string is passed, as every caller in AudioChatService does. The
            // indexed loop with a null check takes this branch, and the iterator loop handles
            // other keys.
            if(key == AudioChatActivity.class.getName()){
                for (int i = 0; i < subjects.size(); i++) {
                    Subject subject = subjects.get(i);
                    if(null != subject) subject.onNext(o);
                }
            }else{
                for (Subject subType : subjects) {
                    subType.onNext(o);
                }
            }

        }
    }
}
