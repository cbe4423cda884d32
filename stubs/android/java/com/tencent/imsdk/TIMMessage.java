// Stands in for the Tencent IM SDK: a message, its elements and where TIMManager stored it.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    boolean read = true;
    private String owner;
    private String peer;
    private String sender;
    private long time;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return sender == null || sender.equals(owner);
    }

    public TIMConversation getConversation() {
        // Always C2C, the only kind stored here; the SDK gives the message's own conversation
        // type.
        return new TIMConversation(owner, TIMConversationType.C2C, peer);
    }

    void store(String owner, String peer, String sender, long time, boolean read) {
        this.owner = owner;
        this.peer = peer;
        this.sender = sender;
        this.time = time;
        this.read = read;
        TIMManager.messages(owner, peer).add(this);
    }
}
