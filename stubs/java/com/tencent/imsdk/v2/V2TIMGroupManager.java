// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Groups as far as the replacement has seen them: a group exists once someone joined it or a message went
 * to it; its members are those who joined or wrote there.
 */
public class V2TIMGroupManager {
    private final V2TIMManager store;

    V2TIMGroupManager(V2TIMManager store) {
        this.store = store;
    }

    /** Members online: only the user logged in on this device can be, so 1 if they are a member, else 0. */
    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        int error;
        int count = 0;
        synchronized (store) {
            error = store.checkLogin();
            Set<String> members = store.groups.get(groupID);
            if (error == 0 && members == null) error = V2TIMManager.ERR_NOT_FOUND;
            if (error == 0) count = members.contains(store.loginUserLocked()) ? 1 : 0;
        }
        if (error != 0) callback.onError(error, V2TIMManager.describe(error));
        else callback.onSuccess(count);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        int error;
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        synchronized (store) {
            error = store.checkLogin();
            if (error == 0 && groupIDList == null) error = V2TIMManager.ERR_INVALID_PARAMETERS;
            if (error == 0) {
                for (String id : groupIDList) {
                    results.add(new V2TIMGroupInfoResult(store.groups.containsKey(id) ? new V2TIMGroupInfo(null, null) : null));
                }
            }
        }
        if (error != 0) callback.onError(error, V2TIMManager.describe(error));
        else callback.onSuccess(results);
    }

    /** The listed users who are members of the group. */
    public void getGroupMembersInfo(String groupID, List<String> memberList,
                                    V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        int error;
        List<V2TIMGroupMemberFullInfo> result = new ArrayList<>();
        synchronized (store) {
            error = store.checkLogin();
            Set<String> members = store.groups.get(groupID);
            if (error == 0 && members == null) error = V2TIMManager.ERR_NOT_FOUND;
            if (error == 0 && memberList != null) {
                for (String id : memberList) {
                    if (members.contains(id)) result.add(new V2TIMGroupMemberFullInfo(id));
                }
            }
        }
        if (error != 0) callback.onError(error, V2TIMManager.describe(error));
        else callback.onSuccess(result);
    }
}
