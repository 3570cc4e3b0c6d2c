/*
 * Declares every call GameApiHelper makes on a channel SDK bridge: start-up with the engine
 * activity, login and logout, role reports, payment, exit, the ids the game reads, and a hook for
 * each activity callback. AppActivity starts GameApiHelper in onCreate and then hands it each
 * later lifecycle callback, result, new intent and configuration change.
 */
package com.lorvevio.chuangqi.api;

import android.content.Intent;
import android.content.res.Configuration;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * What GameApiHelper asks of a channel SDK bridge; YxgSDKHelper implements it for ZAWSDK.
 */
public interface SdkInterFace {
    void init(Cocos2dxActivity activity);

    void login();

    void login(String channel);

    void logout();

    String getSdkid();

    void setRoleData(String roleId, String roleName, String roleLevel, String serverId, String money);

    /**
     * Takes no level, and the create-role report the SDK receives carries level 1.
     */
    void setCreateRole(String roleId, String roleName, String serverId, String money, String createTime);

    void setLevelUpgrade(String roleId, String roleName, String roleLevel, String serverId, String money,
                         String zhuanban, String vip, String combatPower, String jiejieId);

    void setEnterServerData(String roleId, String roleName, String roleLevel, String serverId, String money,
                            String zhuanban, String vip, String combatPower, String jiejieId);

    /**
     * price is in hundredths: YxgSDKHelperTest pays 600 and 650 and the SDK sees amounts 6 and
     * 6.5.
     */
    void pay(int price, String name, int id, int num, String billNo, int usdRate);

    void exit(int id);

    String getAppId();

    String getChannelId();

    String getChannelIdForVal();

    int getSubChannelId();

    String getTakingDataId();

    void onRestart();

    void onStop();

    void onStart();

    void onDestroy();

    void onPause();

    void onResume();

    void onConfigurationChanged(Configuration configuration);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
