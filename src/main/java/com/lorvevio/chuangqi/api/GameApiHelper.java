/*
 * Static bridge between the Cocos2d-x Lua game and the Android activity. init stores the
 * AppActivity, reads channel, app and analytics ids from YxgSDKHelper and starts TalkingDataGA. It
 * then initialises the SDK either at once or after fetching a channel id over HTTP on a worker
 * thread, with retries driven by mHandler. Login requests made before initCompleted are held in
 * mLoginArg and replayed, and a server login result that arrives before Lua registers its callback
 * is held in mretLoginStr. checkLogin signs its parameters with MD5 and falls back to the IP
 * address when the first request fails. init must run first, since nearly every method
 * dereferences mActivity.
 */
package com.lorvevio.chuangqi.api;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.tendcloud.tenddata.TalkingDataGA;
import com.lorvevio.chuangqi.utils.DeviceUtils;
import com.lorvevio.chuangqi.utils.UpdateManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameApiHelper {
    private static final String TAG = "Chuanqi";

    /**
     * Positional template: the fourth argument is appended straight after the third, with no
     * separator before ".apk".
     */
    private static final String APP_URL = "http://login.game.example/%1$s/%2$s/%3$s%4$s.apk";

    ///渠道号
    public static final String CHANNEL_ID_URL = "http://login.game.example/chuanqi_zhanshen/chuanqi/index.php/Home/index/pkg_info.html?";
    ///登陆验证
    public static final String SERVICE_URL = "http://login.game.example/chuanqi_zhanshen/index.php/Home/Login/login?plat=%1$s&sid=%2$s&pwd=%3$s&v=%4$s&aid=%5$s&cps=%6$s&cd=%7$s&sdkid=%8$s&sdkapp=%9$s&sdk=%10$s&phone_model=%11$s&sign=%12$s";
    ///备用地址
    public static final String SERVICE_URL_IP = "http://203.0.113.20/chuanqi_zhanshen/index.php/Home/Login/login?plat=%1$s&sid=%2$s&pwd=%3$s&v=%4$s&aid=%5$s&cps=%6$s&cd=%7$s&sdkid=%8$s&sdkapp=%9$s&phone_model=%11$s&sign=%12$s";
    ///sign_str
    public static final String LOGIN_PARAM = "aid=%1$s&cd=%2$s&cps=%3$s&phone_model=%4$s&plat=%5$s&pwd=%6$s&sdk=%7$s&sdkapp=%8$s&sdkid=%9$s&sid=%10$s&v=%11$sSIGN_KEY_PLACEHOLDER";

    /**
     * getChannelId compares sdkId against this value, and when they are equal it returns this
     * value itself instead of mChannelId.
     */
    public static String YSDKID ="YSDK_ID_PLACEHOLDER";

    /**
     * Set only by init; until then it is null, and every method that touches the activity would
     * throw.
     */
    private static AppActivity mActivity = null;

    /**
     * Set only by initCompleted; login and login(String) defer their work while it is false.
     */
    private static boolean mInited = false;
    /**
     * Pending login argument recorded while not inited; the no-argument login stores "Login" here.
     */
    private static String mLoginArg = null;

    /**
     * Lua function handles from Cocos2dxLuaJavaBridge; 0 means none is registered, and any nonzero
     * handle is retained for as long as it is stored.
     */
    private static int mLoginCallbackHandler = 0;
    private static int mLogoutCallbackHandler = 0;

    /**
     * When true, every SDK forwarding method returns early; init resets it to false.
     */
    private static boolean GAME_TEST = false;
    private static String TakingDataId = "";

    /**
     * Selects between fetching the channel over the network before SDK init and using the channel
     * from YxgSDKHelper; checkLogin also builds different URL arguments on it.
     */
    public static boolean isUseDynamicChannel = false;
    public static String mChannelId;
    private static String mSubChannelId;
    private static String mAppId;
    private static String yijieAppId;

    private static String sdkId = "";

    /**
     * Login result buffered because no Lua login callback was registered yet; cleared after
     * delivery in setLoginCallbackHandler.
     */
    private static String mretLoginStr;

    /**
     * Channel fetch attempt counter: incremented once per response and checked against 4 in
     * mHandler. Starting at 1, responses raise it to 2, 3, 4 and 5. The handler retries while it
     * is at most 4, so at most four requests are made before the fallback.
     */
    private static int GET_CHANNEL_COUNT = 1;
    private static GetChannelNetWorkImpLister mChannelListener;
    /**
     * Receives the raw response body, or "0" when the request threw before a body was read.
     */
    public interface GetChannelNetWorkLister {
        void getNetChannelJson(String json);
    }
    /**
     * Runs on the fetch thread. Code 0 stores the "channel" integer as text, code 1 stores "0000",
     * and any other code leaves mChannelId null so that the handler retries.
     */
    public static class GetChannelNetWorkImpLister implements GetChannelNetWorkLister{
        public void getNetChannelJson(String json) {
            // Incremented before parsing, so the log below shows the attempt number as count minus
            // one.
            GET_CHANNEL_COUNT ++;
            // "0" is the failure sentinel from getTopChannel, so a body of exactly "0" is treated
            // the same as a failed request.
            if (!json.equals("0")) {
                try {
                    JSONObject result = new JSONObject(json);
                    int code = result.getInt("code");
                    if(code == 0){
                        // If "channel" is missing or not an int, getInt throws JSONException and
                        // mChannelId stays null, which leads to a retry.
                        GameApiHelper.mChannelId = ""+result.getInt("channel");
                    }else if (code == 1){
                        ///连接到了服务器，但获取渠道异常
                        GameApiHelper.mChannelId = "0000";
                    }
                }catch(JSONException e){
                    Log.e(TAG, "JSONException->解析返回异常：" + json);
                }
            }
            Log.e(TAG, "第"+(GET_CHANNEL_COUNT-1)+"次开始请求channelId，result=" + json+" mChannelId="+ mChannelId);
            // Always posted, even after a failure, so the retry-or-fallback decision is made on
            // mHandler's thread rather than the network thread.
            GameApiHelper.mHandler.sendEmptyMessage(1);
        }
    }
    public static void init(AppActivity activity) {
        Log.e(TAG, "GameApiHelper init");
        mActivity = activity;
        GAME_TEST = false;
        isUseDynamicChannel = false;
        mSubChannelId = "";
        // Read before TalkingDataGA.init so that analytics is started with the SDK's channel id.
        mChannelId = YxgSDKHelper.getInstance().getChannelId();
        mAppId = YxgSDKHelper.getInstance().getAppId();
        TakingDataId = YxgSDKHelper.getInstance().getTakingDataId();
        sdkId = YxgSDKHelper.getInstance().getSdkid();
        TalkingDataGA.init(mActivity, TakingDataId, mChannelId);

        // The dynamic path clears mChannelId so that mHandler treats the channel as unknown until
        // a response sets it.
        if (GameApiHelper.isUseDynamicChannel) {
            GameApiHelper.mChannelId = null;
            mChannelListener = new GetChannelNetWorkImpLister();
            getTopChannel(mChannelListener);
        }else {
            initSDK();
        }
    }

    /**
     * Called either directly from init or from mHandler once the channel is settled.
     */
    public static void initSDK(){
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().init(mActivity);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class.
     * Message 0 reports a failed fetch, and message 1 decides between retrying and initialising
     * the SDK.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "网络链接异常！");
                    Toast.makeText(mActivity,"获取channelId异常，网络连接出现异常！",Toast.LENGTH_SHORT).show();
                    break;
                case 1:  // 获取渠道
                    // Retry only while no channel is known and the counter is at most 4; for
                    // example, after the third response the counter is 4, so a fourth request
                    // still goes out.
                    if(GameApiHelper.mChannelId == null && GET_CHANNEL_COUNT <= 4){
                        Log.e(TAG, "mChannelId == null");
                        getTopChannel(mChannelListener);
                    }else{
                        // Retries are exhausted or a channel is known; a still-missing channel
                        // falls back to "0000" so that SDK init always proceeds.
                        if (GameApiHelper.mChannelId == null){
                            Toast.makeText(mActivity,"error:channleId == null",Toast.LENGTH_LONG).show();
                            GameApiHelper.mChannelId = "0000";
                        }
                        initSDK();
                        Log.e(TAG, "初始化调用-initYJ():" + GameApiHelper.mChannelId);
                    }
                    break;
            }
        }
    };

    /**
     * Builds the query from the app id, SDK id and sub-channel, then performs a blocking GET on a
     * new thread and hands the body to the listener.
     */
    private static void getTopChannel(GetChannelNetWorkLister lister){
        final String strUrl = CHANNEL_ID_URL + "sdk=yijie&sdkapp=" + GameApiHelper.getYijieAppId() + "&sdkid=" + GameApiHelper.getSDKId() + "&cps=" + GameApiHelper.getSubChannelId();
        Log.e("Chuanqi:channel-URL:",strUrl);
        final GetChannelNetWorkLister listener2 = lister;
        new Thread(new Runnable() {
            // Stays "0" when any step throws, which the listener reads as failure.
            String result = "0";
            HttpURLConnection connection = null;
            InputStreamReader in = null;
            @Override
            public void run() {
                try {
                    URL url = new URL(strUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(5000);

                    in  = new InputStreamReader(connection.getInputStream());
                    BufferedReader buffer = new BufferedReader(in);
                    String inputLine ;
                    StringBuffer response = new StringBuffer();
                    // readLine drops line terminators, so a multi-line body arrives concatenated
                    // without newlines.
                    while (((inputLine = buffer.readLine()) != null)){
                        response.append(inputLine);
                    }
                    result = response.toString();
                }catch (Exception e){
                    e.printStackTrace();
                    // Shows the failure toast through message 0; the listener below is still
                    // called with "0" and so drives the retry.
                    mHandler.sendEmptyMessage(0);
                }finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }
                // Runs after the finally block, on the worker thread, whether or not the request
                // succeeded.
                listener2.getNetChannelJson(result);
            }
        }).start();

    }

    /**
     * Strips braces and hyphens and upper-cases the rest; for example "{ab-12}" becomes "AB12".
     */
    public static String getYijieValue(String value){
        String temp = value;
        temp = temp.replace("{","");
        temp = temp.replace("}","");
        temp = temp.replace("-","");
        temp = temp.toUpperCase();
        return temp;
    }
    ///登陆验证
    public static void setLoginCallbackHandler(int handler) {
        // Releases the previously retained handle before replacing it, so that only one login
        // callback is retained at a time.
        if (mLoginCallbackHandler != 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mLoginCallbackHandler);
        mLoginCallbackHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(mLoginCallbackHandler);

        // Delivers a login result that arrived before any callback was registered, then clears it
        // so it is not delivered twice.
        if(mretLoginStr != null){
            onLoginCallback(mretLoginStr);
            mretLoginStr = null;
        }
    }

    /**
     * May be called from the checkLogin worker thread; the Lua call is posted to the GL thread.
     */
    public static void onLoginCallback(final String result) {
        // Without a handler the result is buffered; only the most recent result is kept.
        if (mLoginCallbackHandler == 0) {
            mretLoginStr = result;
            return;
        }
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLoginCallbackHandler, result);
            }
        });
    }

    ///注销登录
    public static void setLogoutCallbackHandler(int handler) {
        // Same retain and release discipline as the login callback handler.
        if (mLogoutCallbackHandler != 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mLogoutCallbackHandler);
        mLogoutCallbackHandler = handler;
        Cocos2dxLuaJavaBridge.retainLuaFunction(mLogoutCallbackHandler);
    }

    public static void onLogoutCallback() {
        // Unlike login, a logout with no registered handler is dropped rather than buffered.
        if (mLogoutCallbackHandler == 0){
            return;
        }
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLogoutCallbackHandler, "");
            }
        });
    }
    public static void destoryLua() {
    }
    ///登陆验证
    public static void checkLogin(final String channelId, final String uid, final String token) {

        // The same device id goes into both the signed string (cd) and the request URL, so the two
        // stay consistent.
        final String uuid = DeviceUtils.getDeviceId();
        // Arguments follow LOGIN_PARAM's key order: aid=app id, cd=device id, cps=sub-channel,
        // phone_model, plat=channelId, pwd=token, empty sdk and sdkapp, sdkid, sid=uid and
        // v=version, followed by the constant suffix. The values are signed raw, before any URL
        // encoding.
        String sign_str = String.format(LOGIN_PARAM,
                GameApiHelper.getAppId(),
                uuid,
                GameApiHelper.getSubChannelId(),
                DeviceUtils.getDeviceModel(),
                channelId,
                token,
                "",
                "",
                getSDKId(),
                uid,
                GameApiHelper.getVersion()
        );
        // Only the resulting hash is logged, not the signed string.
        final String sign = DeviceUtils.stringToMD5(sign_str);
        Log.e(TAG, "checkLogin sign_str: "+ sign);

        // The HTTP calls block, so they run on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "";
                if (GameApiHelper.isUseDynamicChannel){
                    url = String.format(SERVICE_URL,
                            URLEncoder.encode(channelId),
                            URLEncoder.encode(uid),
                            URLEncoder.encode(token),
                            URLEncoder.encode(GameApiHelper.getVersion()),
                            URLEncoder.encode(GameApiHelper.getAppId()),
                            URLEncoder.encode(GameApiHelper.getSubChannelId()),
                            URLEncoder.encode(uuid),
                            URLEncoder.encode(getSDKId()),
                            URLEncoder.encode(GameApiHelper.getYijieAppId()),
                            URLEncoder.encode("yijie"));
                }else {
                    // URL values go through single-argument URLEncoder.encode, which uses the
                    // platform default charset. sdkapp and sdk are left empty, while the device
                    // model and sign fill placeholders 11 and 12.
                    url = String.format(SERVICE_URL,
                            URLEncoder.encode(channelId),
                            URLEncoder.encode(uid),
                            URLEncoder.encode(token),
                            URLEncoder.encode(GameApiHelper.getVersion()),
                            URLEncoder.encode(GameApiHelper.getAppId()),
                            URLEncoder.encode(GameApiHelper.getSubChannelId()),
                            URLEncoder.encode(uuid),
                            URLEncoder.encode(getSDKId()),
                            "",//sdkapp
                            "",//sdk
                            URLEncoder.encode(DeviceUtils.getDeviceModel()),
                            URLEncoder.encode(sign));
                }

                // executeHttpGet returns null only when an exception occurred, including HTTP
                // error statuses that make getInputStream throw; an empty body gives "" and does
                // not trigger the fallback.
                String result = executeHttpGet(url);
                Log.e(TAG, "checkLogin result: " + result);
                if (result == null) {
                    String retUrl = "";
                    if (GameApiHelper.isUseDynamicChannel){
                        retUrl = String.format(SERVICE_URL_IP,
                                URLEncoder.encode(channelId),
                                URLEncoder.encode(uid),
                                URLEncoder.encode(token),
                                URLEncoder.encode(GameApiHelper.getVersion()),
                                URLEncoder.encode(GameApiHelper.getAppId()),
                                URLEncoder.encode(GameApiHelper.getSubChannelId()),
                                URLEncoder.encode(uuid),
                                URLEncoder.encode(getSDKId()),
                                URLEncoder.encode(GameApiHelper.getYijieAppId()),
                                URLEncoder.encode("yijie"));
                    }else{
                        retUrl = String.format(SERVICE_URL_IP,
                                URLEncoder.encode(channelId),
                                URLEncoder.encode(uid),
                                URLEncoder.encode(token),
                                URLEncoder.encode(GameApiHelper.getVersion()),
                                URLEncoder.encode(GameApiHelper.getAppId()),
                                URLEncoder.encode(GameApiHelper.getSubChannelId()),
                                URLEncoder.encode(uuid),
                                URLEncoder.encode(getSDKId()),
                                "",//sdkapp
                                "",//sdk
                                URLEncoder.encode(DeviceUtils.getDeviceModel()),
                                URLEncoder.encode(sign));
                    }
                    // The fallback result is passed on as is, even if it is also null.
                    result = executeHttpGet(retUrl);
                }
                // Delivered now if Lua has registered a callback, otherwise buffered for
                // setLoginCallbackHandler.
                onLoginCallback(result);
            }
        }).start();
    }

    /**
     * Synchronous GET that concatenates the body lines; it returns null on any exception and must
     * be called off the UI thread.
     */
    private static String executeHttpGet(final String urlStr) {
        String result = null;
        HttpURLConnection connection = null;
        InputStreamReader in = null;

        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(5000);
            in = new InputStreamReader(connection.getInputStream());

            BufferedReader buffer = new BufferedReader(in);
            String inputLine ;
            StringBuffer response = new StringBuffer();
            while (((inputLine = buffer.readLine()) != null)){
                response.append(inputLine);
            }
            result = response.toString();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the package versionName, or null if the package lookup throws.
     */
    public static String getVersion() {
        PackageInfo packInfo;
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            packInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same lookup and result as getVersion.
     */
    public static String getAppVersion() {
        PackageInfo packInfo;
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            packInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initCompleted() {
        // Login requests made after this point go straight to YxgSDKHelper.
        mInited = true;
        if (mLoginArg != null) {
            // Replays through login(String), so a deferred no-argument login is replayed as
            // login("Login").
            login(mLoginArg);
            mLoginArg = null;
        }
    }

    public static int isShowSelfLoginView(){
        // Always reports 0.
        return 0;
    }

    public static void setRoleData(String roleId, String roleName, String roleLevel,
                                   String serverId, String money) {
        // The role and payment reports are plain forwards to YxgSDKHelper, skipped when GAME_TEST
        // is set.
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().setRoleData(roleId, roleName, roleLevel, serverId, money);
    }

    public static void setCreateRole(String roleId, String roleName, String serverId,
                                   String money, String createTime) {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().setCreateRole(roleId, roleName, serverId, money, createTime);
    }

    public static void setLevelUpgrade(String roleId, String roleName, String roleLevel, String serverId,
                                       String money, String zhuanban, String vip, String combatPower, String jiejieId) {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().setLevelUpgrade(roleId, roleName, roleLevel, serverId, money, zhuanban, vip, combatPower, jiejieId);
    }

    public static void setEnterServerData(String roleId, String roleName, String roleLevel, String serverId,
                                       String money, String zhuanban, String vip, String combatPower, String jiejieId) {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().setEnterServerData(roleId, roleName, roleLevel, serverId, money, zhuanban, vip, combatPower, jiejieId);
    }

    public static void pay(int price, String name, int id, int num, String billNo, int usdRate) {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().pay(price, name, id, num, billNo, usdRate);
    }

    public static void bindingDeviceToken(String deviceToken ) {
    }

    public static void login() {
        // Before initCompleted, only the latest request survives, because each call overwrites
        // mLoginArg.
        if (!mInited) {
            mLoginArg = "Login";
            return;
        }
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().login();
    }

    public static void login(String channel) {
        if (!mInited) {
            mLoginArg = channel;
            return;
        }
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().login(channel);
    }

    public static void logout() {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().logout();
    }

    public static String getYijieAppId(){
        return yijieAppId;
    }

    public static String getSDKId(){
        return sdkId;
    }

    public static String getChannelId() {
        // When sdkId matches YSDKID, this branch wins regardless of mChannelId.
        if(sdkId.equals(YSDKID)){
            Log.e(TAG, "getChannleId: " + YSDKID);
            return YSDKID;
        }else {
            Log.e(TAG, "getChannleId: " + mChannelId);
            // A null channel, for example while a dynamic fetch is still pending, is reported as
            // "0000".
            return mChannelId == null ? "0000" : mChannelId;
        }
    }

    public static String getSubChannelId() {
        return mSubChannelId;
    }

    public static String getAppId() {
        return mAppId;
    }

    //返回屏幕尺寸：宽_高
    public static String isSpecialPhone() {
        // Returns width and height joined by an underscore; for example, a 1080-by-1920 size gives
        // "1080_1920".
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x + "_" + size.y;
    }

    //加载html
    public static void loadHTML(final String url) {
        // loadUrl is posted to the UI thread because callers may run on the GL thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.loadUrl(url);
            }
        });
    }

    //用浏览器打开链接
    public static void openSafari(final String url) {
        try {
            // Failures such as no app handling the URI are printed and swallowed.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //对接QQ
    public static void intentToQQ(final String urlStr) {
        try {
            // Same handling as openSafari: a VIEW intent on the parsed URI, with exceptions
            // swallowed.
            Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(urlStr));
            mActivity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    ///退出游戏
    public static void exit(final int handler) {
        // In test mode, the Lua handler is called immediately with an empty string, retained only
        // for the duration of the call.
        if (GAME_TEST) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.retainLuaFunction(handler);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, "");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(handler);
                }
            });
            return;
        }
        YxgSDKHelper.getInstance().exit(handler);
    }

    //安装包更新接口
    public static void updateApp(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String postfix = url.substring(url.lastIndexOf(".") + 1, url.length());
                if (postfix.equals("apk")) {
                    UpdateManager.getInstance().start(mActivity, url);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    public static void onStart() {
        if (GAME_TEST) return;
        // The lifecycle forwards below each pass the event to YxgSDKHelper unless GAME_TEST is
        // set.
        YxgSDKHelper.getInstance().onStart();
    }

    public static void onRestart() {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().onRestart();
    }

    public static void onStop() {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().onStop();
    }

    public static void onDestroy() {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().onDestroy();
    }

    public static void onPause() {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().onPause();
    }

    public static void onResume() {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().onResume();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().onNewIntent(intent);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (GAME_TEST) return;
        YxgSDKHelper.getInstance().onConfigurationChanged(newConfig);
    }
}
