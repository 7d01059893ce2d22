// Stand-in for the WeChat SDK: base class of WeChat's answer (errCode 0 = ok, -2 = cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
