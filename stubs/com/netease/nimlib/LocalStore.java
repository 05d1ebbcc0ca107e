// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session
// (the state behind the services: who is logged in, the messages sent, the registered observers), and
// the IM server's custom notification to an account, as a backend sends one (push).
package com.netease.nimlib;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalStore {
    public static volatile StatusCode status = StatusCode.UNLOGIN;
    public static volatile String account;
    public static final List<IMMessage> messages = new ArrayList<>();
    private static final Map<String, List<Observer>> observers = new HashMap<>();

    private LocalStore() {}

    public static synchronized void observe(String event, Observer<?> observer, boolean register) {
        List<Observer> list = observers.get(event);
        if (list == null) observers.put(event, list = new ArrayList<>());
        list.remove(observer);
        if (register) list.add(observer);
    }

    @SuppressWarnings("unchecked")
    public static void notify(String event, Object value) {
        List<Observer> list;
        synchronized (LocalStore.class) {
            List<Observer> l = observers.get(event);
            if (l == null) return;
            list = new ArrayList<>(l);
        }
        for (Observer o : list) o.onEvent(value);
    }

    public static void setStatus(StatusCode code) {
        status = code;
        notify("online", code);
    }

    /** a custom notification (its content) to an account: the custom-notification observers get it while that account is logged in here */
    public static void push(String toAccount, String content) {
        if (status != StatusCode.LOGINED || !toAccount.equals(account)) return;
        CustomNotification notification = new CustomNotification();
        notification.setContent(content);
        notify("customNotification", notification);
    }

    public static void store(IMMessage message) {
        synchronized (messages) {
            messages.add(message);
        }
    }

    public static List<IMMessage> all() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
