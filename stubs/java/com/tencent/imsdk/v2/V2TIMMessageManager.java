// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses, plus deliverIncomingMessage, the way a test
// or script makes another user write to the logged-in user.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Messages: custom messages, sending, history, read marks, lookup and extensions. */
public class V2TIMMessageManager {
    private final V2TIMManager store;

    V2TIMMessageManager(V2TIMManager store) {
        this.store = store;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !store.msgListeners.contains(listener)) store.msgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        store.msgListeners.remove(listener);
    }

    /** A draft custom message; description and extension only serve offline pushes, which do not exist here. */
    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return V2TIMMessage.custom(data);
    }

    /** Sends a draft to one user (receiver) or a group (groupID): exactly one of them must be given. Returns the message id. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        store.send(message, receiver, groupID, callback);
        return message == null ? "" : message.getMsgID();
    }

    /** Up to count messages with userID older than lastMsg (null: the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.C2C_PREFIX + userID, count, lastMsg, callback);
    }

    /** Up to count messages of the group older than lastMsg (null: the newest), newest first. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.GROUP_PREFIX + groupID, count, lastMsg, callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        int error;
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (store) {
            error = store.checkLogin();
            if (error == 0) {
                String viewer = store.loginUserLocked();
                long before = lastMsg == null || lastMsg.seq == 0 ? Long.MAX_VALUE : lastMsg.seq;
                for (int i = store.messages.size() - 1; i >= 0 && page.size() < count; i--) {
                    V2TIMMessage m = store.messages.get(i);
                    if (m.seq < before && store.belongsTo(m, conversationID, viewer)) page.add(m);
                }
            }
        }
        if (error != 0) callback.onError(error, V2TIMManager.describe(error));
        else callback.onSuccess(page);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(V2TIMManager.C2C_PREFIX + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(V2TIMManager.GROUP_PREFIX + groupID, callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        int error;
        V2TIMConversation changed = null;
        synchronized (store) {
            error = store.checkLogin();
            if (error == 0) changed = store.markRead(store.loginUserLocked(), conversationID);
        }
        V2TIMManager.finish(callback, error);
        store.notifyConversation(true, changed);
    }

    /** The stored messages with these ids. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        int error;
        List<V2TIMMessage> found = new ArrayList<>();
        synchronized (store) {
            error = store.checkLogin();
            if (error == 0 && messageIDList != null) {
                for (V2TIMMessage m : store.messages) {
                    if (messageIDList.contains(m.getMsgID())) found.add(m);
                }
            }
        }
        if (error != 0) callback.onError(error, V2TIMManager.describe(error));
        else callback.onSuccess(found);
    }

    /**
     * Sets extensions of a sent message that was sent with extensions enabled; each key gets its result
     * (0 = stored), then the message listeners hear of the stored ones.
     */
    public void setMessageExtensions(V2TIMMessage message, List<V2TIMMessageExtension> extensions,
                                     V2TIMValueCallback<List<V2TIMMessageExtensionResult>> callback) {
        int error;
        List<V2TIMMessageExtensionResult> results = new ArrayList<>();
        List<V2TIMMessageExtension> changed = new ArrayList<>();
        synchronized (store) {
            error = store.checkLogin();
            V2TIMMessage stored = error == 0 && message != null ? store.findStored(message.getMsgID()) : null;
            if (error == 0 && (stored == null || extensions == null || !stored.isSupportMessageExtension())) {
                error = V2TIMManager.ERR_INVALID_PARAMETERS;
            }
            if (error == 0) {
                Map<String, String> values = store.extensions.computeIfAbsent(stored.getMsgID(), k -> new LinkedHashMap<>());
                for (V2TIMMessageExtension e : extensions) {
                    V2TIMMessageExtension copy = extension(e.getExtensionKey(), e.getExtensionValue());
                    if (V2TIMManager.isEmpty(e.getExtensionKey())) {
                        results.add(new V2TIMMessageExtensionResult(V2TIMManager.ERR_INVALID_PARAMETERS, copy));
                        continue;
                    }
                    values.put(e.getExtensionKey(), e.getExtensionValue());
                    results.add(new V2TIMMessageExtensionResult(0, copy));
                    changed.add(copy);
                }
            }
        }
        if (error != 0) {
            callback.onError(error, V2TIMManager.describe(error));
            return;
        }
        callback.onSuccess(results);
        if (changed.isEmpty()) return;
        for (V2TIMAdvancedMsgListener listener : store.msgListeners) {
            listener.onRecvMessageExtensionsChanged(message.getMsgID(), new ArrayList<>(changed));
        }
    }

    /** The extensions stored for a sent message (empty when none were set). */
    public void getMessageExtensions(V2TIMMessage message, V2TIMValueCallback<List<V2TIMMessageExtension>> callback) {
        int error;
        List<V2TIMMessageExtension> list = new ArrayList<>();
        synchronized (store) {
            error = store.checkLogin();
            if (error == 0 && (message == null || store.findStored(message.getMsgID()) == null)) {
                error = V2TIMManager.ERR_NOT_FOUND;
            }
            if (error == 0) {
                Map<String, String> values = store.extensions.get(message.getMsgID());
                if (values != null) {
                    for (Map.Entry<String, String> e : values.entrySet()) list.add(extension(e.getKey(), e.getValue()));
                }
            }
        }
        if (error != 0) callback.onError(error, V2TIMManager.describe(error));
        else callback.onSuccess(list);
    }

    /**
     * Not part of the SDK: another user writes to the logged-in user, as if the message came from the server.
     * A one-to-one message when groupID is null, else a message in that group (the logged-in user becomes a
     * member). A text message when text is not null, else a custom message with customData. The message is
     * stored, the message listeners get onRecvNewMessage, the conversation listeners hear of it, and it is
     * returned. senderNickName, when given, becomes the sender's nickname. Throws if nobody is logged in.
     */
    public V2TIMMessage deliverIncomingMessage(String senderID, String senderNickName, String groupID,
                                               String text, byte[] customData) {
        V2TIMMessage message = text != null ? V2TIMMessage.text(text) : V2TIMMessage.custom(customData);
        return store.deliver(message, senderID, senderNickName, groupID);
    }

    private static V2TIMMessageExtension extension(String key, String value) {
        V2TIMMessageExtension e = new V2TIMMessageExtension();
        e.setExtensionKey(key);
        e.setExtensionValue(value);
        return e;
    }
}
