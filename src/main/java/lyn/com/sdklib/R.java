package lyn.com.sdklib;

/**
 * 资源id
 */
public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public final static int splash = 0x7f030017;
    }

    public static final class layout {
        private layout() {
        }

        public final static int splash_main = 0x7f050005;
    }

    public static final class string {
        private string() {
        }

        public final static int SDK_LIB_DIALOG_BTN_CANCLE = 0x7f070000;
        public final static int SDK_LIB_DIALOG_BTN_SET = 0x7f070001;
        public final static int SDK_LIB_DIALOG_MESSAGE = 0x7f070002;
        public final static int SDK_LIB_TOAST = 0x7f070003;
        public final static int SDK_LIB_UNPACK_RESOURCE = 0x7f070004;
        public final static int android_permission_READ_EXTERNAL_STORAGE = 0x7f070005;
        public final static int android_permission_WRITE_EXTERNAL_STORAGE = 0x7f070006;
    }
}
