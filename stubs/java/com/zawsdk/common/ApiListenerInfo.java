// Stand-in for the channel SDK's (com.zawsdk) login and payment callback.
package com.zawsdk.common;

public class ApiListenerInfo {
    public void onSuccess(Object obj) {
    }
}
