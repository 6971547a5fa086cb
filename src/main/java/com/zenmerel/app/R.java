package com.zenmerel.app;

public final class R {
	private R(){}

	public static final class style {
		private style() {
		}
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int YhSDK_NoTitle_Dialog = 0x7f070002;
	}

	public static final class string {
		private string(){}
		public static final int app_name=0x7f060007;
		public static final int ppsgame_init_error=0x7f060009;
		public static final int ppsgame_plugin_loading=0x7f06000A;
		public static final int ppsgame_plugin_space_error=0x7f06000B;
	}

	public static final class layout {
		private layout() {
		}
		public static final int activity_downloading=0x7f050000;
		public static final int main_activity=0x7f050004;
	}

	public static final class id {
		private id() {
		}
		public static final int downloading_progressBar=0x7F040006;
		public static final int editText=0x7F040007;
		public static final int exitBtn=0x7F040009;
		public static final int getChannelIdBtn=0x7F04000A;
		public static final int getSDKVersionBtn=0x7F04000B;
		public static final int hideFloatBtn=0x7F04000C;
		public static final int loginBtn=0x7F04000E;
		public static final int logoutBtn=0x7F04000F;
		public static final int payBtn=0x7F040010;
		public static final int result=0x7F040011;
		public static final int serBtn=0x7F040012;
		public static final int showFloatBtn=0x7F040013;
		public static final int sid=0x7F040014;
		public static final int subPlayerBtn=0x7F040015;
		public static final int switchBtn=0x7F040020;
		public static final int tvshow=0x7F040026;
		public static final int uid=0x7F040027;
		public static final int userCenterBtn=0x7F040028;
		public static final int verify=0x7F040029;
	}

	public static final class drawable {
		private drawable() {
		}
		public static final int downloading_bg=0x7f030002;
		public static final int moudle_bg=0x7f030016;
	}

	public static final class color {
		private color() {
		}
		public static final int activity_backgroup=0x7f020000;
	}
}
