// Stands in for the Tencent IM SDK.
package com.tencent.imsdk.ext.message;

public class TIMMessageDraft {
}
