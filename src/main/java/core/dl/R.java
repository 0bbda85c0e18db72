package core.dl;

public final class R {

	public static final class layout {
		public static final int shouquan_dialog_shouquan = 0x7f040025;
	}

	public static final class id {
		public static final int hint_content = 0x7f090069;
		public static final int cancel = 0x7f09007a;
		public static final int confirm = 0x7f090079;
		public static final int hint_icon = 0x7f090078;
	}

}
