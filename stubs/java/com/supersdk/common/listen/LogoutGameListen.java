// Stand-in for the SuperSDK sign-in and billing service (not the real SDK).
package com.supersdk.common.listen;

public interface LogoutGameListen {
    void confirm();

    void cancel();
}
