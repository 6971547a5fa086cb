/*
 * Checks app start under Robolectric: the launched activity shows the Unity player with a splash
 * image, and UnityActivity.unityHandler runs a task only once both storage permissions are
 * granted, otherwise asking for the missing one and listing it in a dialog on denial.
 */
package lyn.com.sdklib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

import lyn.com.sdklib.unity.UnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void theLaunchedActivityShowsThePlayerHoldingTheSplash() {
        BaseActivity activity = GameHost.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player is the first child of the content view, and the splash is the player's first
        // child.
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertSame(activity, UnityPlayer.currentActivity);
        ImageView splash = (ImageView) player.getChildAt(0);
        // The splash background comes from R.drawable.splash.
        assertEquals(R.drawable.splash, shadowOf(splash.getBackground()).getCreatedFromResId());
    }

    @Test
    public void execRunsTheRunnableOnceBothPermissionsAreGranted() {
        BaseActivity activity = GameHost.launch();
        // Both permissions are granted up front, so exec runs the task at once without a request.
        shadowOf(activity.getApplication()).grantPermissions(READ, WRITE);
        AtomicBoolean ran = new AtomicBoolean();
        UnityActivity.unityHandler.exec(() -> ran.set(true));
        assertTrue(ran.get());
    }

    @Test
    public void aDeniedPermissionShowsTheDialogInsteadOfRunning() {
        BaseActivity activity = GameHost.launch();
        // Only READ is granted, leaving WRITE missing.
        shadowOf(activity.getApplication()).grantPermissions(READ);
        AtomicBoolean ran = new AtomicBoolean();
        UnityActivity.unityHandler.exec(() -> ran.set(true));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Just the missing permission is requested.
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // Denying it opens the dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The denied permission appears as " * " followed by its label string.
        assertEquals(" * " + activity.getString(R.string.android_permission_WRITE_EXTERNAL_STORAGE),
                message.getText().toString());
        // The task never ran.
        assertFalse(ran.get());
    }
}
