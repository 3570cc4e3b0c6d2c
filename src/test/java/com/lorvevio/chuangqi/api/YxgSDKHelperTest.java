/*
 * Checks that GameApiHelper's calls reach the channel SDK and that the SDK's answers reach Lua,
 * reading both from the logs under their tags.
 */
package com.lorvevio.chuangqi.api;

import static com.lorvevio.chuangqi.TestSupport.logs;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.zawsdk.common.ZAWSDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YxgSDKHelperTest {
    private AppActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void logoutFromTheGameOrTheSdkReachesLua() {
        GameApiHelper.setLogoutCallbackHandler(21);
        GameApiHelper.logout();
        // Nothing follows the arrow, so logout hands Lua an empty argument.
        assertTrue(logs("LuaBridge").endsWith("call 21 <- \n"));

        // Clearing first makes the next assertion depend only on the logout that starts on the SDK
        // side.
        ShadowLog.clear();
        ZAWSDK.sdkLogout();
        assertTrue(logs("LuaBridge").endsWith("call 21 <- \n"));
    }

    @Test
    public void roleReportsReachTheSdkAndTheNextOrder() {
        GameApiHelper.setCreateRole("r1", "Hero", "s3", "100", "1700000000");
        // A new role is reported at level 1, with the given create time in the last two fields.
        assertTrue(logs("ZAWSDK").contains("setExtData createRole r1,Hero,1,s3,100,0,0,,1700000000,1700000000"));
        GameApiHelper.pay(600, "60 gold", 6, 1, "p6,B42,7", 1);
        // The payment sent after it carries the role from the create-role report.
        assertTrue(logs("ZAWSDK").contains("roleid=r1 rolename=Hero rolelevel=1 serverid=s3"));

        GameApiHelper.setLevelUpgrade("r1", "Hero", "12", "s3", "250", "1", "2", "9000", "g7");
        // \d{10} matches a ten-digit time in seconds, taken at the call because none is passed in.
        assertTrue(logs("ZAWSDK").matches("(?s).*setExtData levelUp r1,Hero,12,s3,250,1,2,9000,g7,\\d{10}\n.*"));
        GameApiHelper.setEnterServerData("r2", "Mage", "30", "s4", "5", "0", "1", "800", "g8");
        assertTrue(logs("ZAWSDK").matches("(?s).*setExtData enterServer r2,Mage,30,s4,5,0,1,800,g8,\\d{10}\n.*"));
        GameApiHelper.setRoleData("r3", "Monk", "44", "s5", "9");
        GameApiHelper.pay(600, "60 gold", 6, 1, "p6,B42,7", 1);
        // The latest report wins: setRoleData replaces the role that setEnterServerData gave.
        assertTrue(logs("ZAWSDK").contains("roleid=r3 rolename=Monk rolelevel=44 serverid=s5"));
    }

    @Test
    public void payHandsTheOrderToTheSdkWhichAnswersUnpaid() {
        GameApiHelper.setLevelUpgrade("r1", "Hero", "12", "s3", "250", "1", "2", "9000", "g7");
        GameApiHelper.pay(600, "60 gold", 6, 1, "p6,B42,7", 1);
        // 600 becomes amount 6; billno is the order string's second comma field, and extrainfo is
        // that string with 4251, the channel the analytics init logs, appended.
        assertTrue(logs("ZAWSDK").contains("payment appid=0 appKey=YOUR_APP_KEY agent=支付 amount=6 billno=B42"
                + " extrainfo=p6,B42,7,4251 subject=60 gold istest= roleid=r1 rolename=Hero rolelevel=12 serverid=s3"
                + " uid= -> unpaid"));
        GameApiHelper.pay(650, "65 gold", 7, 1, "p7,B43,7", 1);
        // 650 becomes 6.5, so the amount keeps its fraction.
        assertTrue(logs("ZAWSDK").contains("amount=6.5 billno=B43"));
    }

    @Test
    public void aRefusedExitLeavesTheGameRunning() {
        GameApiHelper.exit(31);
        // The exit dialog is shown through the main looper, so it must be idled first.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing only closes the dialog, and the activity does not finish.
        assertFalse(activity.isFinishing());
    }
}
