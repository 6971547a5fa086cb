/*
 * Tests the first-start unpacking of game bundles: a fresh start extracts five bundle files and
 * records the version, a repeat start with the same version unpacks nothing, a bundle missing from
 * the assets ends in a toast, and bundle names sort by number.
 */
package com.zenmerel.ziplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmerel.ziplib.common.Progress;
import com.zenmerel.ziplib.utils.FileNameSort;
import com.zenmerel.ziplib.utils.FileUtil;
import com.zenmerel.ziplib.utils.SDCard;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import lyn.com.sdklib.BaseActivity;
import lyn.com.sdklib.GameHost;
import lyn.com.sdklib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnpackTest {

    private static List<File> bundleFiles(BaseActivity activity) {
        List<File> files = new ArrayList<File>();
        for (int i = 1; i <= 5; i++) {
            // The five bundles sit in the Unity data folder built from MainClz.FILE_NAME_BEFORE.
            files.add(new File(FileUtil.getU3dPath(activity, MainClz.FILE_NAME_BEFORE), "bundle" + i + ".txt"));
        }
        return files;
    }

    @Test
    public void theFirstStartUnpacksEveryBundleAndKeepsTheVersion() {
        BaseActivity activity = GameHost.launch();
        GameHost.initSdk();

        for (File file : bundleFiles(activity)) {
            assertTrue(file + " unpacked", file.isFile());
        }
        List<String> unity = GameHost.unity();
        // The next-to-last Unity line must be a progress message at 100.00%.
        String last = unity.get(unity.size() - 2);
        assertTrue(last, last.startsWith("SDKCenter OnUpdateDecompressionInfo") && last.contains("\"text\":\"100.00%\""));
        // VersionCode 1 in the app data file and FLAG_IS_UNZIP mark the data as unpacked.
        assertEquals("1", activity.getSharedPreferences("sanguo_app_data", 0).getString("VersionCode", ""));
        assertTrue(SDCard.getBoolean("FLAG_IS_UNZIP", activity));
    }

    @Test
    public void aLaterStartWithTheSameVersionGoesStraightToFinish() {
        BaseActivity activity = GameHost.launch();
        GameHost.initSdk();
        for (File file : bundleFiles(activity)) {
            // Deleting the files and clearing the log shows whether the second init unpacks again.
            file.delete();
        }
        ShadowLog.clear();

        GameHost.initSdk();
        // No progress messages and no files: a stored version equal to the current one skips
        // straight to finish.
        assertFalse(String.join("\n", GameHost.unity()).contains("OnUpdateDecompressionInfo"));
        for (File file : bundleFiles(activity)) {
            assertFalse(file + " unpacked again", file.exists());
        }
    }

    @Test
    public void aBundleMissingFromTheAssetsEndsInTheToast() throws Exception {
        BaseActivity activity = GameHost.launch();
        // Reads BaseActivity's private progress callback so ZipHandle reports into it.
        Field field = BaseActivity.class.getDeclaredField("progress");
        field.setAccessible(true);
        BlockingQueue<Integer> queue = new ArrayBlockingQueue<Integer>(4);

        // assetbundles_android9.zip is absent from the assets, so the handler shows the toast and
        // puts -1 on the queue.
        new ZipHandle("gameData/assetbundles_android9.zip", activity, queue, (Progress) field.get(activity)).run();
        assertEquals(activity.getString(R.string.SDK_LIB_TOAST), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(-1), new ArrayList<Integer>(queue));
    }

    @Test
    public void bundlesSortByTheirNumber() {
        List<FileNameSort> names = new ArrayList<FileNameSort>(Arrays.asList(
                new FileNameSort("gameData/assetbundles_android10.zip"), new FileNameSort("gameData/assetbundles_android2.zip")));
        Collections.sort(names);
        // Numeric order puts 2 before 10, where plain string order would put 10 first.
        assertEquals("[gameData/assetbundles_android2.zip, gameData/assetbundles_android10.zip]", names.toString());
    }
}
