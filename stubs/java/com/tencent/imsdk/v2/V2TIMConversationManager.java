// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** The logged-in user's conversations, computed from the stored messages. */
public class V2TIMConversationManager {
    private final V2TIMManager store;

    V2TIMConversationManager(V2TIMManager store) {
        this.store = store;
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !store.conversationListeners.contains(listener)) store.conversationListeners.add(listener);
    }

    /** A page of count conversations starting at nextSeq (0 = first page), the latest message first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        int error;
        V2TIMConversationResult result = null;
        synchronized (store) {
            error = store.checkLogin();
            if (error == 0 && (nextSeq < 0 || count <= 0)) error = V2TIMManager.ERR_INVALID_PARAMETERS;
            if (error == 0) {
                String viewer = store.loginUserLocked();
                List<String> ids = store.conversationIds(viewer);
                int from = (int) Math.min(nextSeq, ids.size());
                int to = Math.min(from + count, ids.size());
                List<V2TIMConversation> page = new ArrayList<>();
                for (String id : ids.subList(from, to)) page.add(store.snapshot(viewer, id));
                result = new V2TIMConversationResult(page, to < ids.size() ? to : 0);
            }
        }
        if (error != 0) callback.onError(error, V2TIMManager.describe(error));
        else callback.onSuccess(result);
    }

    /** One conversation ("c2c_" + user id or "group_" + group id); an error when it has no message yet. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        int error;
        V2TIMConversation conversation = null;
        synchronized (store) {
            error = store.checkLogin();
            if (error == 0 && conversationID != null) conversation = store.snapshot(store.loginUserLocked(), conversationID);
            if (error == 0 && conversation == null) error = V2TIMManager.ERR_NOT_FOUND;
        }
        if (error != 0) callback.onError(error, V2TIMManager.describe(error));
        else callback.onSuccess(conversation);
    }
}
