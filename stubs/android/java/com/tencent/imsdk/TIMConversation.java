// Stands in for the Tencent IM SDK: one user's conversation with a peer, its messages kept by TIMManager.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Up to count messages older than lastMsg (all when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> all = TIMManager.messages(owner, peer);
        List<TIMMessage> result = new ArrayList<>();
        for (int i = (lastMsg == null ? all.size() : all.indexOf(lastMsg)) - 1; i >= 0 && result.size() < count; i--) {
            result.add(all.get(i));
        }
        TIMManager.post(() -> cb.onSuccess(result));
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (owner == null) {
            TIMManager.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        TIMManager.store(owner, peer, msg);
        TIMManager.post(() -> cb.onSuccess(msg));
    }

    public long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : TIMManager.messages(owner, peer)) {
            if (!m.read) n++;
        }
        return n;
    }

    /** Marks the messages up to lastRead (all when null) read. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        List<TIMMessage> all = TIMManager.messages(owner, peer);
        int end = lastRead == null ? all.size() : all.indexOf(lastRead) + 1;
        for (int i = 0; i < end; i++) {
            all.get(i).read = true;
        }
        if (cb != null) TIMManager.post(cb::onSuccess);
    }
}
