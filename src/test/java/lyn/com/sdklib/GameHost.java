package lyn.com.sdklib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenmerel.game.communication.U3D;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part under Robolectric: launches BaseActivity and plays the game's first call.
 */
public final class GameHost {

    private GameHost() {
    }

    public static BaseActivity launch() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** cmd 24: the SDK init, then the first-start unpacking, waited for until it finishes. */
    public static String initSdk() {
        String answer = U3D.U3dToSdk("{\"cmd\":24}");
        shadowOf(Looper.getMainLooper()).idle();
        waitForUnity("OnDecompressionFromSDK finish");
        return answer;
    }

    /** What the Unity player stand-in received, one line a message. */
    public static List<String> unity() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            lines.add(item.msg);
        }
        return lines;
    }

    public static void waitForUnity(String text) {
        long end = System.currentTimeMillis() + 20000;
        while (String.join("\n", unity()).indexOf(text) < 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Unity never received " + text + ": " + unity());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
