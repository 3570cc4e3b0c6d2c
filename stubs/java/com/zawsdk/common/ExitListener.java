// Stand-in for the channel SDK's (com.zawsdk) exit dialog callback.
package com.zawsdk.common;

public interface ExitListener {
    void ExitSuccess(String msg);

    void fail(String msg);
}
