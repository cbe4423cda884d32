// Stands in for the Tencent IM SDK (friend list changes).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public interface TIMFriendshipProxyListener {
    void OnAddFriends(List<TIMUserProfile> users);

    void OnFriendProfileUpdate(List<TIMUserProfile> users);

    void OnDelFriends(List<String> identifiers);

    void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs);
}
