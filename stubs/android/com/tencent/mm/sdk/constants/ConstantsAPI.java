// Stand-in for the WeChat SDK's constants (a payment service, not rebuilt): the type of a payment response.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
