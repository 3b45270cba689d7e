// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): a small working replacement
// kept in memory for the life of the process. It plays both the SDK and its server: what the logged-in user
// sends, and what other users send them (deliverIncomingMessage on V2TIMMessageManager, the way a test or a
// script makes another user write), is stored; history, the conversation list, unread counts and read marks
// are computed from those messages. Callbacks and listeners run at once on the calling thread. Nothing is
// built in: no user, group or message exists until the app (or a delivered message) makes it.
// Only the members the app uses.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Entry point: init, login/logout, one-to-one and group text messages, joining groups and user profiles. */
public final class V2TIMManager {
    // Error codes of this stand-in.
    static final int ERR_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_FOUND = 6004;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    static final String C2C_PREFIX = "c2c_";
    static final String GROUP_PREFIX = "group_";

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);

    // All state is guarded by this object's lock.
    private boolean initialized;
    private String loginUser;
    private long nextSeq = 1;
    /** Every sent or delivered message, oldest first. */
    final List<V2TIMMessage> messages = new ArrayList<>();
    final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    /** groupID to member ids. */
    final Map<String, Set<String>> groups = new LinkedHashMap<>();
    /** msgID to its extensions. */
    final Map<String, Map<String, String>> extensions = new HashMap<>();
    /** viewer + "\n" + conversationID to the seq of the last message read. */
    private final Map<String, Long> readMarks = new HashMap<>();

    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    /** Always succeeds: the in-memory server is reachable at once, so the listener hears connecting, then connected. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        synchronized (this) {
            initialized = true;
        }
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    /** Needs initSDK first and a non-empty user id and sig; logging in as another user replaces the current one. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        int error;
        synchronized (this) {
            error = initialized ? 0 : ERR_NOT_INITIALIZED;
            if (error == 0 && (isEmpty(userID) || isEmpty(userSig))) error = ERR_INVALID_PARAMETERS;
            if (error == 0) {
                loginUser = userID;
                users.putIfAbsent(userID, new V2TIMUserFullInfo(userID, null, null));
            }
        }
        finish(callback, error);
    }

    public void logout(V2TIMCallback callback) {
        int error;
        synchronized (this) {
            error = initialized ? 0 : ERR_NOT_INITIALIZED;
            if (error == 0) loginUser = null;
        }
        finish(callback, error);
    }

    /** The logged-in user's id, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int error;
        synchronized (this) {
            error = checkLogin();
            if (error == 0 && isEmpty(groupID)) error = ERR_INVALID_PARAMETERS;
            if (error == 0) groups.computeIfAbsent(groupID, k -> new LinkedHashSet<>()).add(loginUser);
        }
        finish(callback, error);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        int error;
        synchronized (this) {
            error = checkLogin();
            Set<String> members = groups.get(groupID);
            if (error == 0 && (members == null || !members.remove(loginUser))) error = ERR_NOT_GROUP_MEMBER;
        }
        finish(callback, error);
    }

    /** Sends a text to one user; returns the message id. */
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = V2TIMMessage.text(text);
        send(message, userID, null, callback);
        return message.getMsgID();
    }

    /** Sends a text to a group; returns the message id. */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = V2TIMMessage.text(text);
        send(message, null, groupID, callback);
        return message.getMsgID();
    }

    /** One profile per id asked for: what is known of the user (the id at least). */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        int error;
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            error = checkLogin();
            if (error == 0 && userIDList == null) error = ERR_INVALID_PARAMETERS;
            if (error == 0) {
                for (String id : userIDList) {
                    V2TIMUserFullInfo info = users.get(id);
                    result.add(info != null ? info : new V2TIMUserFullInfo(id, null, null));
                }
            }
        }
        if (error != 0) callback.onError(error, describe(error));
        else callback.onSuccess(result);
    }

    // ---- shared by the managers ----

    /** Stores a draft (or failed) message as sent by the logged-in user, answers the callback, then the conversation listeners. */
    void send(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        int error;
        boolean existed = false;
        V2TIMConversation conversation = null;
        synchronized (this) {
            error = checkLogin();
            boolean toUser = !isEmpty(receiver);
            boolean toGroup = !isEmpty(groupID);
            if (error == 0 && (message == null || message.status == V2TIMMessage.STATUS_SENT || toUser == toGroup)) {
                error = ERR_INVALID_PARAMETERS;
            }
            if (error == 0) {
                String conversationID = toGroup ? GROUP_PREFIX + groupID : C2C_PREFIX + receiver;
                existed = snapshot(loginUser, conversationID) != null;
                store(message, loginUser, toUser ? receiver : null, toGroup ? groupID : null);
                conversation = snapshot(loginUser, conversationID);
            } else if (message != null && message.status != V2TIMMessage.STATUS_SENT) {
                message.status = V2TIMMessage.STATUS_SEND_FAILED;
            }
        }
        if (error != 0) {
            callback.onError(error, describe(error));
            return;
        }
        callback.onSuccess(message);
        notifyConversation(existed, conversation);
    }

    /** Stores a message another user sent to the logged-in user (one-to-one when groupID is null) and reports it. */
    V2TIMMessage deliver(V2TIMMessage message, String senderID, String senderNickName, String groupID) {
        boolean existed;
        V2TIMConversation conversation;
        String conversationID;
        synchronized (this) {
            if (loginUser == null) throw new IllegalStateException("no user is logged in to receive the message");
            if (isEmpty(senderID)) throw new IllegalArgumentException("senderID is empty");
            V2TIMUserFullInfo known = users.get(senderID);
            if (senderNickName != null || known == null) {
                users.put(senderID, new V2TIMUserFullInfo(senderID, senderNickName, known == null ? null : known.getFaceUrl()));
            }
            if (groupID != null) groups.computeIfAbsent(groupID, k -> new LinkedHashSet<>()).add(loginUser);
            conversationID = groupID != null ? GROUP_PREFIX + groupID : C2C_PREFIX + senderID;
            existed = snapshot(loginUser, conversationID) != null;
            store(message, senderID, groupID == null ? loginUser : null, groupID);
        }
        for (V2TIMAdvancedMsgListener listener : msgListeners) listener.onRecvNewMessage(message);
        // Taken after the message listeners, which may already have marked the conversation read.
        synchronized (this) {
            conversation = loginUser == null ? null : snapshot(loginUser, conversationID);
        }
        notifyConversation(existed, conversation);
        return message;
    }

    private void store(V2TIMMessage message, String sender, String receiver, String groupID) {
        V2TIMUserFullInfo info = users.get(sender);
        message.sender = sender;
        message.nickName = info == null ? null : info.getNickName();
        message.faceUrl = info == null ? null : info.getFaceUrl();
        message.receiver = receiver;
        message.groupID = groupID;
        message.timestamp = System.currentTimeMillis() / 1000L;
        message.seq = nextSeq++;
        message.status = V2TIMMessage.STATUS_SENT;
        if (groupID != null) groups.computeIfAbsent(groupID, k -> new LinkedHashSet<>()).add(sender);
        messages.add(message);
    }

    /** 0 when a user is logged in, else the error code. Call under the lock. */
    int checkLogin() {
        if (!initialized) return ERR_NOT_INITIALIZED;
        return loginUser == null ? ERR_NOT_LOGGED_IN : 0;
    }

    String loginUserLocked() {
        return loginUser;
    }

    /** The conversation a message is in, seen by viewer; null when it is not one of viewer's. */
    String conversationIdOf(V2TIMMessage m, String viewer) {
        if (m.groupID != null) {
            Set<String> members = groups.get(m.groupID);
            return members != null && members.contains(viewer) ? GROUP_PREFIX + m.groupID : null;
        }
        if (viewer.equals(m.sender)) return C2C_PREFIX + m.receiver;
        if (viewer.equals(m.receiver)) return C2C_PREFIX + m.sender;
        return null;
    }

    /** Whether a message belongs to a conversation of viewer's, group membership aside (for history). */
    boolean belongsTo(V2TIMMessage m, String conversationID, String viewer) {
        if (conversationID.startsWith(GROUP_PREFIX)) {
            return m.groupID != null && conversationID.equals(GROUP_PREFIX + m.groupID);
        }
        return m.groupID == null && conversationID.equals(conversationIdOf(m, viewer));
    }

    /** viewer's conversations, the one with the latest message first. */
    List<String> conversationIds(String viewer) {
        Set<String> ids = new LinkedHashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            String id = conversationIdOf(messages.get(i), viewer);
            if (id != null) ids.add(id);
        }
        return new ArrayList<>(ids);
    }

    /** The conversation as viewer sees it now, or null when it has no message. */
    V2TIMConversation snapshot(String viewer, String conversationID) {
        long mark = readMarks.getOrDefault(viewer + "\n" + conversationID, 0L);
        V2TIMMessage last = null;
        int unread = 0;
        for (V2TIMMessage m : messages) {
            if (!conversationID.equals(conversationIdOf(m, viewer))) continue;
            last = m;
            if (m.seq > mark && !viewer.equals(m.sender)) unread++;
        }
        if (last == null) return null;
        String peer = last.groupID == null ? conversationID.substring(C2C_PREFIX.length()) : null;
        V2TIMUserFullInfo info = peer == null ? null : users.get(peer);
        return new V2TIMConversation(conversationID, peer, info == null ? null : info.getNickName(),
                info == null ? null : info.getFaceUrl(), unread, last);
    }

    /** Marks everything in the conversation read for viewer; returns the changed conversation, or null if nothing was unread. */
    V2TIMConversation markRead(String viewer, String conversationID) {
        V2TIMConversation before = snapshot(viewer, conversationID);
        readMarks.put(viewer + "\n" + conversationID, nextSeq - 1);
        return before != null && before.getUnreadCount() > 0 ? snapshot(viewer, conversationID) : null;
    }

    V2TIMMessage findStored(String msgID) {
        for (V2TIMMessage m : messages) {
            if (m.getMsgID().equals(msgID)) return m;
        }
        return null;
    }

    void notifyConversation(boolean existed, V2TIMConversation conversation) {
        if (conversation == null) return;
        List<V2TIMConversation> list = new ArrayList<>(Collections.singletonList(conversation));
        for (V2TIMConversationListener listener : conversationListeners) {
            if (existed) listener.onConversationChanged(list);
            else listener.onNewConversation(list);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String describe(int error) {
        switch (error) {
            case ERR_NOT_INITIALIZED: return "sdk not initialized";
            case ERR_NOT_LOGGED_IN: return "not logged in";
            case ERR_INVALID_PARAMETERS: return "invalid parameters";
            case ERR_NOT_FOUND: return "not found";
            case ERR_NOT_GROUP_MEMBER: return "not a group member";
            default: return "error " + error;
        }
    }

    static void finish(V2TIMCallback callback, int error) {
        if (callback == null) return;
        if (error != 0) callback.onError(error, describe(error));
        else callback.onSuccess();
    }
}
