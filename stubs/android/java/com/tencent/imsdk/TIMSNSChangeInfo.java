// Stands in for the Tencent IM SDK (friend request change).
package com.tencent.imsdk;

public class TIMSNSChangeInfo {
}
