/*
 * Drives game commands through U3D.U3dToSdk after launching BaseActivity and initialising the SDK,
 * then checks each answer and the lines logged under the SuperSDK, Unity and Source tags.
 */
package com.wellavia.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.zenmerel.game.communication.U3D;

import java.util.List;

import lyn.com.sdklib.BaseActivity;
import lyn.com.sdklib.GameHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
    private BaseActivity activity;

    @Before
    public void startTheGame() {
        activity = GameHost.launch();
        GameHost.initSdk();
    }

    private static String cmd(int cmd, String data) {
        // Builds {"cmd":n,"data":"..."} with data quoted as one JSON string, the form the game
        // sends.
        return U3D.U3dToSdk("{\"cmd\":" + cmd + ",\"data\":" + JSONObject.quote(data) + "}");
    }

    /** The last line logged under tag that starts with prefix, less the prefix. */
    private static String logged(String tag, String prefix) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        // Searches from the end so the newest matching line wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).msg.startsWith(prefix)) {
                return items.get(i).msg.substring(prefix.length());
            }
        }
        throw new AssertionError(tag + " logged no " + prefix);
    }

    @Test
    public void initThenLoginSendsTheGameItsUser() throws Exception {
        // cmd 1 answers the channel's init flag as data.
        assertEquals("{\"cmd\":1,\"data\":true}", cmd(1, ""));
        assertEquals("{\"cmd\":2,\"data\":\"ok\"}", cmd(2, "{\"DeviceID\":\"dev-7\",\"SourceID\":\"42\"}"));

        JSONObject made = new JSONObject(logged("SuperSDK", "login_success "));
        String deviceNo = activity.getSharedPreferences("sanguo_app_data", 0).getString("DeviceNo", "");
        // The user line joins DeviceID, the stored DeviceNo, super_user_id, username, SourceID and
        // token with commas.
        String expected = "dev-7," + deviceNo + "," + made.getString("super_user_id") + ",username,42," + made.getString("token");
        assertEquals(expected, new JSONObject(logged("Unity", "SDKCenter OnSdkToU3d ")).getString("data"));
    }

    @Test
    public void payAfterEnteringTheGameSendsTheRoleAndMoneyAndStaysUnpaid() {
        cmd(6, "{\"ServerName\":\"S1\",\"ServerNo\":\"3\",\"GRoleID\":\"r9\",\"RoleName\":\"Cao\",\"VIP\":\"2\",\"Level\":\"10\"}");
        // Entering the game reports the role with role_type createrole.
        assertTrue(logged("SuperSDK", "setData ").contains("role_type=createrole"));

        // PayMoney 1999 turns into money=19.99, so the amount is read as hundredths.
        assertEquals("{\"cmd\":5,\"data\":\"ok\"}", cmd(5, "{\"PayMoney\":\"1999\",\"OrderSn\":\"o-1\"}"));
        String pay = logged("SuperSDK", "pay ");
        for (String field : new String[] {"game_order_sn=o-1", "money=19.99", "role_id=r9", "role_name=Cao",
                "role_level=10", "service_id=3", "service_name=S1"}) {
            assertTrue(pay, pay.contains(field));
        }
        // The payment stays unpaid: Source logs pay_defeat, and logged throws if that line is
        // missing.
        logged("Source", "pay_defeat");

        // Without PayMoney the command answers "exception" instead of the wrapped form.
        assertEquals("exception", cmd(5, "{\"OrderSn\":\"o-2\"}"));
    }

    @Test
    public void levelUpReportsTheNewLevel() {
        assertEquals("{\"cmd\":7,\"data\":\"ok\"}", cmd(7, "{\"Level\":\"11\"}"));
        String data = logged("SuperSDK", "setData ");
        // A Level of 11 is reported as levelup with role_level 11.
        assertTrue(data, data.contains("role_type=levelup") && data.contains("role_level=11"));
    }

    @Test
    public void logoutTellsTheGameToSwitchUser() {
        cmd(1, "");
        assertEquals("{\"cmd\":8,\"data\":\"ok\"}", cmd(8, "{\"PUserID\":\"p-1\",\"UserName\":\"Liu\"}"));
        // Logout sends cmd 13 to OnSwitchUserResult with PUserID and UserName joined by a comma.
        assertEquals("{\"cmd\":13,\"data\":\"p-1,Liu\"}", logged("Unity", "SDKCenter OnSwitchUserResult "));
    }

    @Test
    public void backAsksBeforeExitingAndCancelKeepsTheGame() {
        cmd(1, "");
        // Back opens a question dialog; its negative button logs EndGame cancel and leaves the
        // activity running.
        activity.onBackPressed();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        logged("SuperSDK", "EndGame cancel");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnknownCommandIsAnswered() {
        // An unknown command still gets the wrapped answer, with data "unknown cmd".
        assertEquals("{\"cmd\":42,\"data\":\"unknown cmd\"}", cmd(42, ""));
    }
}
