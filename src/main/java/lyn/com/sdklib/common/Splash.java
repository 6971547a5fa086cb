/*
 * Overlays a full-screen splash image on a UnityPlayer and removes it later. One ImageView is kept
 * in a static field. show either reuses it, moving it from its current parent, or builds it from
 * the drawable named "splash". hide detaches it and clears the field, so the next show builds a
 * new one.
 */
package lyn.com.sdklib.common;

import android.content.res.Resources;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

public class Splash {
    private static ImageView imageView = null;

    public static void show(UnityPlayer mUnityPlayer) {
        if (imageView != null) {
            // The cast holds because show only ever adds this view to a UnityPlayer.
            UnityPlayer unityPlayer = (UnityPlayer)imageView.getParent();
            if (unityPlayer != null) {
                unityPlayer.removeView(imageView);
            }

            Resources resources = UnityPlayer.currentActivity.getResources();
            // Sized to the full pixel width and height of the current activity's display.
            mUnityPlayer.addView(imageView, resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
        } else {
            Resources resources = UnityPlayer.currentActivity.getResources();
            imageView = new ImageView(UnityPlayer.currentActivity);
            int splashId = resources.getIdentifier("splash", "drawable", UnityPlayer.currentActivity.getPackageName());
            imageView.setBackgroundResource(splashId);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            mUnityPlayer.addView(imageView, resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
        }
    }

    public static void hide() {
        // Calling hide when no splash is shown does nothing.
        if (imageView == null) {
            return;
        }

        UnityPlayer unityPlayer = (UnityPlayer) imageView.getParent();
        if (unityPlayer != null) {
            unityPlayer.removeView(imageView);
        }

        imageView = null;
    }
}
