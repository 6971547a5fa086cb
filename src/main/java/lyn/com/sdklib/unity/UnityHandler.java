package lyn.com.sdklib.unity;

/**
 * Called by the game: runs the runnable once the permissions of UnityActivity.permissions() are granted.
 */
public interface UnityHandler {
    void exec(Runnable runnable);
}
