// Stand-in for the WeChat SDK's BaseResp (a payment service, not rebuilt): WeChat's answer to a request (this stand-in never gets one).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    /** One of ErrCode. */
    public int errCode;

    /** Which request this answers, e.g. ConstantsAPI.COMMAND_PAY_BY_WX. */
    public abstract int getType();
}
