// Stands in for the Tencent IM SDK: sign-in and one-to-one chat kept in memory for this process, no network.
// State changes at the call; callbacks and message listeners run later on the main looper.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    // owner -> peer -> messages, oldest first
    private static final Map<String, Map<String, List<TIMMessage>>> STORE = new HashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private TIMUserConfig userConfig;
    private String loginUser;
    private boolean initialized;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only checks that both arguments are non-null; the config's settings and app id are not used.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        initialized = context != null && config != null;
        return initialized;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        // no push service, so no offline notifications
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(TIMUserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    /**
     * Any non-empty userSig is accepted; the IM service itself would verify it.
     */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (!initialized) {
            post(() -> cb.onError(6013, "sdk not initialized"));
        } else if (identifier == null || identifier.trim().isEmpty() || userSig == null || userSig.trim().isEmpty()) {
            post(() -> cb.onError(6017, "identifier or userSig is empty"));
        } else {
            loginUser = identifier;
            TIMRefreshListener refresh = userConfig == null ? null : userConfig.getRefreshListener();
            post(() -> {
                cb.onSuccess();
                if (refresh != null) refresh.onRefresh();
            });
        }
    }

    public void logout(TIMCallBack cb) {
        loginUser = null;
        if (cb != null) post(cb::onSuccess);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(loginUser, type, peer);
    }

    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (Map.Entry<String, List<TIMMessage>> e : conversations(loginUser).entrySet()) {
            if (!e.getValue().isEmpty()) list.add(getConversation(TIMConversationType.C2C, e.getKey()));
        }
        return list;
    }

    /**
     * The type is ignored: every conversation here is C2C and found by peer alone.
     */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations(loginUser).remove(peer) != null;
    }

    /** Stand-in only: the service delivers a text from fromIdentifier to the logged-in user. */
    public void deliverMessage(String fromIdentifier, String text) {
        if (loginUser == null) throw new IllegalStateException("no user logged in");
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        List<TIMMessage> received = Collections.singletonList(store(fromIdentifier, loginUser, msg));
        post(() -> {
            for (TIMMessageListener l : new ArrayList<>(listeners)) l.onNewMessages(received);
        });
    }

    /** Puts msg into from's conversation with to and an unread copy into to's with from; returns the copy. */
    static TIMMessage store(String from, String to, TIMMessage msg) {
        long time = System.currentTimeMillis() / 1000;
        msg.store(from, to, from, time, true);
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(msg.elems);
        copy.store(to, from, from, time, false);
        return copy;
    }

    static List<TIMMessage> messages(String owner, String peer) {
        return conversations(owner).computeIfAbsent(peer, k -> new ArrayList<>());
    }

    private static Map<String, List<TIMMessage>> conversations(String owner) {
        return STORE.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
