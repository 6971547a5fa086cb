// Stand-in for the SuperSDK sign-in and billing service (not the real SDK).
package com.supersdk.common.listen;

public interface LoginListen {
    void login_success(String message);

    void login_defeat(String message);

    void defeat(String message);
}
