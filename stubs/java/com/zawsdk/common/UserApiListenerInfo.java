// Stand-in for the channel SDK's (com.zawsdk) account callback: the SDK calls onLogout when the
// player logs out on its side.
package com.zawsdk.common;

public class UserApiListenerInfo {
    public void onLogout(Object obj) {
    }
}
