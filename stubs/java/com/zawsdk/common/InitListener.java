// Stand-in for the channel SDK's (com.zawsdk) init callback.
package com.zawsdk.common;

public interface InitListener {
    void Success(String msg);

    void fail(String msg);
}
