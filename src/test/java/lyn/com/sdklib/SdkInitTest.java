/*
 * Tests the SDK start and its helpers: cmd 24 loads the core and tells the game it is ready, asset
 * reads let a missing asset's error through, U3D answers before init and for non-JSON text,
 * DeviceInfo keeps its id, and ExceptonLog passes crashes on.
 */
package lyn.com.sdklib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.zenmerel.game.communication.U3D;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import lyn.com.sdklib.common.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void cmd24LoadsTheCoreAndTellsTheGame() throws IOException {
        BaseActivity activity = GameHost.launch();
        // The cmd 24 answer is "init ing!"; initSdk also waits for the unpacking to finish.
        assertEquals("init ing!", GameHost.initSdk());

        // The ready message goes to WaitSDK.OnSDKInited with cmd -99999.
        assertTrue(GameHost.unity().contains("WaitSDK OnSDKInited {\"cmd\":-99999,\"data\":\"Authorized completion\"}"));
        String deviceNo = activity.getSharedPreferences("sanguo_app_data", Context.MODE_PRIVATE).getString("DeviceNo", "");
        // DeviceNo is stored as 32 lowercase hex characters.
        assertTrue(deviceNo, deviceNo.matches("[0-9a-f]{32}"));
        // The sdk_clz.jar asset is copied byte for byte to lyn_emp.jar in the cache folder.
        File jar = new File(activity.getCacheDir(), "lyn_emp.jar");
        try (InputStream asset = activity.getAssets().open("sdk_clz.jar")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(jar.toPath()));
        }
    }

    @Test
    public void readFromAssetsLetsTheMissingAssetsErrorThrough() {
        Context context = RuntimeEnvironment.getApplication();
        assertThrows(FileNotFoundException.class, () -> DexUtil.readFromAssets(context.getAssets(), "missing.jar"));
    }

    @Test
    public void u3dAnswersACommandBeforeInitAndTextThatIsNotJson() {
        // With no notify interface loaded, U3D answers with a message instead of throwing.
        U3D.ni = null;
        assertEquals("NotifyInterface is null", U3D.U3dToSdk("{\"cmd\":2,\"data\":\"\"}"));
        // Text that is not JSON answers "exception".
        assertEquals("exception", U3D.U3dToSdk("cmd 2"));
    }

    @Test
    public void deviceInfoKeepsItsIdAndTakesTheExternalFilesWhenItHasNone() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        String id = new DeviceInfo(context, "first").build();
        // A second build with the same key returns the same id.
        assertEquals(id, new DeviceInfo(context, "first").build());

        // With a new key, the id is read from boanDevInfo.lyn on external storage with the line
        // break dropped.
        Files.write(new File(Environment.getExternalStorageDirectory(), "boanDevInfo.lyn").toPath(), "abc123\n".getBytes());
        assertEquals("abc123", new DeviceInfo(context, "second").build());
    }

    @Test
    public void exceptonLogHandsAnUncaughtExceptionOnToTheHandlerItReplaced() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> handed = new AtomicReference<>();
        // A handler set first is the one init must replace and hand crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handed.set(throwable));
        try {
            ExceptonLog.getInstance().init();
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handed.get());
        } finally {
            // Restored so other tests keep the handler they started with.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
