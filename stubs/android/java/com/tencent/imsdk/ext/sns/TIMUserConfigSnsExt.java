// Stands in for the Tencent IM SDK (friendship settings; no friend list is kept here).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigSnsExt {
    public TIMUserConfigSnsExt(TIMUserConfig config) {
    }

    public TIMUserConfigSnsExt enableFriendshipStorage(boolean enable) {
        return this;
    }

    public TIMUserConfigSnsExt setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        return this;
    }
}
