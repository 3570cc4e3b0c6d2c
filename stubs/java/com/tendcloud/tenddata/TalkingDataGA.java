// Stand-in for TalkingData's analytics SDK (outside code, no registry serves it): it only logs
// the ids it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
    public static void init(Context context, String appId, String channelId) {
        Log.i("TalkingDataGA", "init appId=" + appId + " channel=" + channelId);
    }
}
