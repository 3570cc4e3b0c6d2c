/*
 * Bridges the Cocos2d-x game to the ZAWSDK channel SDK through the SdkInterFace contract: it
 * initializes the SDK, runs login and payment, reports role events and passes activity lifecycle
 * calls on. init must run first, because it stores the activity in the static mActivity that most
 * later SDK calls pass along. Login results go back to the game through GameApiHelper.checkLogin,
 * and logouts through GameApiHelper.onLogoutCallback. The role setters record the current role in
 * the G_role fields, which pay copies into the PaymentInfo, so a payment made before any role
 * setter sends empty role data.
 */
package com.lorvevio.chuangqi.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.zawsdk.common.ApiListenerInfo;
import com.zawsdk.common.ExitListener;
import com.zawsdk.common.InitListener;
import com.zawsdk.common.UserApiListenerInfo;
import com.zawsdk.common.ZAWSDK;
import com.zawsdk.model.LoginMessageinfo;
import com.zawsdk.model.PaymentInfo;

import java.math.BigDecimal;

import org.cocos2dx.lib.Cocos2dxActivity;

public class YxgSDKHelper implements SdkInterFace {

    private static final String TAG = "SDKHelper";
    // 友息流客服ID
    public static String YSDKID = "YOUR_YSDK_ID";

    public static String sdkId = "";
    /**
     * The same APPID and APPKEY pair is sent with initInterface, both login calls and every
     * PaymentInfo.
     */
    private final int APPID = 0;
    private final String APPKEY = "YOUR_APP_KEY";
    private static YxgSDKHelper mInstance;
    private static Cocos2dxActivity mActivity;
    /**
     * Current role, overwritten by each role setter and read only by pay; all four start as empty
     * strings.
     */
    private String G_roleId = "";
    private String G_roleName = "";
    private String G_roleLv = "";
    private String G_roleServerid = "";

    public YxgSDKHelper() {
    }

    /**
     * Lazily creates one shared instance on the first call; later calls return it. Because
     * mActivity is static, the activity set by init is seen by any instance.
     */
    public static YxgSDKHelper getInstance() {
        if (mInstance == null) {
            mInstance = new YxgSDKHelper();
        }
        return mInstance;
    }

    @Override
    public void init(Cocos2dxActivity activity) {
        mActivity = activity;
        ZAWSDK.onCreate(mActivity);
        // Only a successful init reaches GameApiHelper.initCompleted; fail does nothing, so after
        // a failure the game is never told that init finished.
        ZAWSDK.initInterface(mActivity, APPID, APPKEY, new InitListener() {

            @Override
            public void Success(String arg0) {
                GameApiHelper.initCompleted();
            }

            @Override
            public void fail(String arg0) {
            }
        });

        // A logout raised on the SDK side is passed to the game through the same callback that
        // logout() uses.
        ZAWSDK.setUserListener(new UserApiListenerInfo() {

            @Override
            public void onLogout(Object arg0) {
                super.onLogout(arg0);
            /* 游戏退出到登录界面 */
                GameApiHelper.onLogoutCallback();
            }
        });
    }

    @Override
    public void login() {
        // On success the login info is packed into one string, token#sessid#time, and sent with
        // the channel id and uid for the game to check. For token abc, sessid s1 and time
        // 1700000000 the string is abc#s1#1700000000. A null result sends nothing.
        ZAWSDK.login(mActivity, APPID, APPKEY, new ApiListenerInfo() {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if (obj != null) {
                    LoginMessageinfo info = (LoginMessageinfo) obj;
                    String ret = info.getResult();// 返回码
                    String msg = info.getMsg();// 返回说明
                    String token = info.getGametoken();// 登录验证码
                    String time = info.getTime();// 登录时间戳
                    String userId = info.getUid();// 用户id
                    String sessid = info.getSessid();// 唯一码
                    String data = token + "#" + sessid + "#"
                            + time;
                    GameApiHelper.checkLogin(getChannelId(), userId, data);
                }
            }


        });
    }

    @Override
    public void login(String channel) {
        // Same flow as login(): neither the SDK call nor the data sent to checkLogin depends on
        // channel.
        ZAWSDK.login(mActivity, APPID, APPKEY, new ApiListenerInfo() {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if (obj != null) {
                    LoginMessageinfo info = (LoginMessageinfo) obj;
                    String ret = info.getResult();// 返回码
                    String msg = info.getMsg();// 返回说明
                    String token = info.getGametoken();// 登录验证码
                    String time = info.getTime();// 登录时间戳
                    String userId = info.getUid();// 用户id
                    String sessid = info.getSessid();// 唯一码
                    String data = token + "#" + sessid + "#"
                            + time;
                    GameApiHelper.checkLogin(getChannelId(), userId, data);
                }
            }


        });
    }

    @Override
    public void logout() {
        // Only tells the game; no logout call goes to the SDK from here.
        GameApiHelper.onLogoutCallback();
    }

    @Override
    public String getSdkid() {
        return sdkId;
    }

    @Override
    public void setRoleData(String roleId, String roleName, String roleLevel, String serverId, String money) {
        // Stores the role for later payments without reporting anything to the SDK; money is not
        // kept.
        G_roleId = roleId;
        G_roleName = roleName;
        G_roleServerid = serverId;
        G_roleLv = roleLevel;
    }

    @Override
    public void setCreateRole(String roleId, String roleName, String serverId, String money, String createTime) {
        G_roleId = roleId;
        G_roleName = roleName;
        G_roleServerid = serverId;
        // The stored level is set to "1" to match the level reported for a new role below.
        G_roleLv = "1";

        // createTime fills both of the final two slots of the report.
        ZAWSDK.setExtData(mActivity, "createRole",// 上报类型
                roleId,// 角色id
                roleName,// 角色名
                "1",// 角色等级
                serverId,// 区id
                money,// 游戏币余额
                "0",// 0：男 1：女 2：其他
                "0",// 0：新手 1：转生 2：vip
                "",// 联盟名
                createTime
                , createTime);
    }

    @Override
    public void setLevelUpgrade(String roleId, String roleName, String roleLevel, String serverId, String money,
                                String zhuanban, String vip, String combatPower, String jiejieId) {
        G_roleId = roleId;
        G_roleName = roleName;
        G_roleServerid = serverId;
        G_roleLv = roleLevel;
        // The last argument is the upload time in whole seconds: 1700000000123 ms divided by 1000
        // gives 1700000000 through integer division.
        ZAWSDK.setExtData(mActivity, "levelUp",// 上报类型
                roleId,// 角色id
                roleName,// 角色名
                roleLevel,// 角色等级
                serverId,// 区id
                money,// 游戏币余额
                zhuanban,
                vip,
                combatPower,// 战斗力值
                jiejieId,
                "" + System.currentTimeMillis() / 1000// 上传数据时间
        );
    }

    @Override
    public void setEnterServerData(String roleId, String roleName, String roleLevel, String serverId, String money,
                                   String zhuanban, String vip, String combatPower, String jiejieId) {
        G_roleId = roleId;
        G_roleName = roleName;
        G_roleServerid = serverId;
        G_roleLv = roleLevel;
        // Same report as setLevelUpgrade, with type enterServer; it also updates the role that pay
        // later sends.
        ZAWSDK.setExtData(mActivity, "enterServer",// 上报类型
                roleId,// 角色id
                roleName,// 角色名
                roleLevel,// 角色等级
                serverId,// 区id
                money,// 游戏币余额
                zhuanban,
                vip,
                combatPower,// 战斗力值
                jiejieId,
                "" + System.currentTimeMillis() / 1000// 上传数据时间
        );
    }

    @Override
    public void pay(int price, String name, int id, int num, String billNo, int usdRate) {
        String[] items = billNo.split(",");
        Log.e("Chuanqi pay:", billNo + "," + getChannelId());
        // billNo must hold at least three comma-separated fields, or itemArr[2] throws
        // ArrayIndexOutOfBoundsException. The second field becomes the bill number, and the first
        // three plus the channel id form the pass-through string: "p1,b9,7" gives "p1,b9,7,4251".
        String[] itemArr = billNo.split(",");
        String extraInfo = itemArr[0] + "," + itemArr[1] + "," + itemArr[2] + "," + getChannelId();
        PaymentInfo pay = new PaymentInfo();
        pay.setAppid(APPID); // 游戏在SDK中的编号id
        pay.setAppKey(APPKEY);// 游戏在SDK中的编号key
        pay.setAgent("支付"); // 充值渠道
        // price is in hundredths of a yuan: 600 gives "6" and 650 gives "6.5".
        pay.setAmount(new BigDecimal(price).movePointLeft(2).stripTrailingZeros().toPlainString()); // 充值金额,单位YUAN
        pay.setBillno(itemArr[1]); // 订单号
        pay.setExtrainfo(extraInfo); // 透传参数
        // 格式为：productid,billno,rate,channelid
        pay.setSubject(name);
        pay.setIstest("");
        // Role fields come from the last role setter that ran, and are empty strings if none has.
        pay.setRoleid(G_roleId);
        pay.setRolename(G_roleName);
        pay.setRolelevel(G_roleLv);
        pay.setServerid(G_roleServerid);
        pay.setUid("");


        // The listener only overrides onSuccess, and that only calls super, so no payment result
        // is passed back to the game from here.
        ZAWSDK.payment(mActivity, pay, new ApiListenerInfo() {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
            }


        });
    }

    @Override
    public void exit(int id) {

        // Runs the SDK exit flow on the UI thread. On ExitSuccess the activity is finished and
        // System.exit(0) then ends the whole process; fail leaves the game running.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZAWSDK.exit(mActivity, new ExitListener() {

                    @Override
                    public void ExitSuccess(String arg0) {
                        if (mActivity != null) {
                            mActivity.finish();
                            System.exit(0);
                        }

                    }

                    @Override
                    public void fail(String arg0) {
                    }
                });
            }
        });
    }

    @Override
    public String getAppId() {
        return "lvzhou";
    }

    @Override
    public String getChannelId() {
        // Sent with every checkLogin call and appended as the fourth field of the payment
        // pass-through string.
        return "4251";
    }

    @Override
    public String getChannelIdForVal() {

        return "";
    }

    @Override
    public int getSubChannelId() {
        return 0;
    }

    @Override
    public String getTakingDataId() {
        return "YOUR_TALKINGDATA_APP_ID";
    }


    public void doGetTokenAndSsoid() {
    }


    @Override
    public void onRestart() {
        // These lifecycle methods pass the call to the SDK with the activity stored by init;
        // onStart and onConfigurationChanged pass nothing on, and onNewIntent passes only the
        // intent.
        ZAWSDK.onRestart(mActivity);
    }

    @Override
    public void onStop() {
        ZAWSDK.onStop(mActivity);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        ZAWSDK.onDestroy(mActivity);
    }

    @Override
    public void onPause() {
        ZAWSDK.onPause(mActivity);
    }


    @Override
    public void onResume() {
        ZAWSDK.onResume(mActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZAWSDK.onActivityResult(mActivity, requestCode, resultCode, data);
    }


    @Override
    public void onNewIntent(Intent intent) {
        ZAWSDK.onNewIntent(intent);
    }
}
