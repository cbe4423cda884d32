// Stands in for the Tencent IM SDK.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Location, File, Custom, Face, GroupTips, GroupSystem, SNSTips, ProfileTips, Video, UGC
}
