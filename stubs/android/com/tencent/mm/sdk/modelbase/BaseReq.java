// Stand-in for the WeChat SDK's BaseReq (a payment service, not rebuilt): a request IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
