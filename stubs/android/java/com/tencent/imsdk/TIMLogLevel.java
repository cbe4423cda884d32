// Stands in for the Tencent IM SDK.
package com.tencent.imsdk;

public enum TIMLogLevel {
    ERROR
}
