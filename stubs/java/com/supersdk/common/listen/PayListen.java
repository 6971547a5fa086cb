// Stand-in for the SuperSDK sign-in and billing service (not the real SDK).
package com.supersdk.common.listen;

public interface PayListen {
    void pay_success(String message);

    void pay_defeat(String message);

    void defeat(String message);
}
