// Stand-in for the SuperSDK sign-in and billing service (not the real SDK).
package com.supersdk.common.listen;

public interface GameInforListen {
    void game_info_success(String message);

    void game_info_defeat(String message);

    void defeat(String message);
}
