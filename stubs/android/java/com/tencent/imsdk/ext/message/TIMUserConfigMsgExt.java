// Stands in for the Tencent IM SDK (message settings; messages always live in memory here).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt {
    public TIMUserConfigMsgExt(TIMUserConfig config) {
    }

    public TIMUserConfigMsgExt enableStorage(boolean enable) {
        return this;
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
        return this;
    }
}
