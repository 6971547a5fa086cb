package lyn.com.sdklib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as the Android host (see the README's start command): launches
 * BaseActivity, plays the game's first call and prints what Unity received.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        GameHost.launch();
        System.out.println("U3dToSdk {\"cmd\":24} -> " + GameHost.initSdk());
        for (String line : GameHost.unity()) {
            System.out.println("Unity <- " + line);
        }
    }
}
