// Stand-in for the SuperSDK sign-in and billing service (not the real SDK).
package com.supersdk.common.listen;

public interface LogoutListen {
    void logout_success(String message);

    void logout_defeat(String message);

    void defeat(String message);
}
