// Stands in for the Tencent IM SDK (offline push notification).
package com.tencent.imsdk;

import android.content.Context;

public interface TIMOfflinePushNotification {
    TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt();

    void doNotify(Context context, int iconId);
}
