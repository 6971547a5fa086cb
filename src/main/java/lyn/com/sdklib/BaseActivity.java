/*
 * Extends the Unity activity so that an update pass through MainClz starts once the base unzip
 * step has run, and forwards that pass's progress callbacks to the Unity object SDKCenter.
 * Progress goes as JSON to OnUpdateDecompressionInfo. Completion stores the new version code and
 * sends "finish" to OnDecompressionFromSDK. Errors show a long toast.
 */
package lyn.com.sdklib;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zenmerel.ziplib.MainClz;
import com.zenmerel.ziplib.common.Info;
import com.zenmerel.ziplib.common.Progress;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

import lyn.com.sdklib.unity.UnityActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends UnityActivity {

    private static String TAG = "BaseActivity";

    @Override
    public Set<String> permissions() {
        Set<String> permission = new HashSet<String>();
        permission.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permission.add("android.permission.READ_EXTERNAL_STORAGE");
        return permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void unZip() {
        // The parent's unzip runs first, and only then does the update pass begin.
        super.unZip();
        queryUpdate();
    }

    private Progress progress = new Progress() {
        // One JSON object is shared by every doing call, and each call overwrites the same four
        // keys before sending.
        JSONObject jsonObject = new JSONObject();

        @Override
        public void doing(Info info) {
            try {
                jsonObject.put("total", String.valueOf(info.getMax()));
                jsonObject.put("finish", String.valueOf(info.getProgress()));
                float f = info.getProgress() / info.getMax();
                // Formats the fraction as a percent with two decimals, e.g. f = 0.256 gives
                // "25.60%".
                jsonObject.put("text", String.format("%.2f%%", f * 100));
                jsonObject.put("doingText", info.getText());
                UnityPlayer.UnitySendMessage("SDKCenter", "OnUpdateDecompressionInfo", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error(Exception e) {
            e.printStackTrace();
            // A toast must be shown from the UI thread, and this callback may arrive on another
            // thread, so the call is posted there.
            BaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(BaseActivity.this,
                            BaseActivity.this.getResources().getString(R.string.SDK_LIB_TOAST),
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public int versionCode() {
            // Parses the stored VersionCode if one is present, else the package versionCode.
            String vc = DexUtil.getVersionCode(BaseActivity.this);
            return Integer.parseInt(vc);
        }

        @Override
        public void finish(int code) {
            // Uses the same key name that getVersionCode looks up first.
            SDCard.putString("VersionCode", code+"");
            UnityPlayer.UnitySendMessage("SDKCenter", "OnDecompressionFromSDK", "finish");
            Log.w(TAG, "-------------完成--------------------");
        }
    };

    protected void queryUpdate() {
        //更新最新数据
        new MainClz(progress,UnityPlayer.currentActivity).start();
    }
}
