// Stands in for the Tencent IM SDK (user profile).
package com.tencent.imsdk;

public class TIMUserProfile {
}
