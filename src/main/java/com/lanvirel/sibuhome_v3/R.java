package com.lanvirel.sibuhome_v3;

public final class R {
    public static final class anim {
        public static final int activity_close_in_anim = 0x7f050000;
        public static final int activity_close_out_anim = 0x7f050001;
        public static final int activity_open_in_anim = 0x7f050002;
        public static final int activity_open_out_anim = 0x7f050003;
        public static final int chat_receive_voice_anim = 0x7f050004;
        public static final int chat_send_voice_anim = 0x7f050005;
        public static final int photogv_bottom_to_top = 0x7f050006;
        public static final int photogv_top_to_bottom = 0x7f050007;
        public static final int shouquan_dialog_enter = 0x7f050008;
        public static final int shouquan_dialog_exit = 0x7f050009;
    }
    public static final class attr {
        public static final int centered=0x7f010001;
        public static final int fillColor=0x7f010002;
        public static final int isDynamic=0x7f010008;
        public static final int pageColor=0x7f010003;
        public static final int pstsDividerColor=0x7f01000b;
        public static final int pstsDividerPadding=0x7f01000e;
        public static final int pstsIndicatorColor=0x7f010009;
        public static final int pstsIndicatorHeight=0x7f01000c;
        public static final int pstsScrollOffset=0x7f010010;
        public static final int pstsShouldExpand=0x7f010012;
        public static final int pstsTabBackground=0x7f010011;
        public static final int pstsTabPaddingLeftRight=0x7f01000f;
        public static final int pstsTextAllCaps=0x7f010013;
        public static final int pstsUnderlineColor=0x7f01000a;
        public static final int pstsUnderlineHeight=0x7f01000d;
        public static final int radius=0x7f010004;
        public static final int snap=0x7f010005;
        public static final int strokeColor=0x7f010006;
        public static final int strokeWidth=0x7f010007;
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f060000;
        public static final int default_circle_indicator_snap=0x7f060001;
    }
    public static final class color {
        public static final int background_tab_pressed=0x7f070000;
        public static final int black=0x7f070001;
        public static final int chat2_text_color_green=0x7f070002;
        public static final int chat_item_bcg_default=0x7f070003;
        public static final int chat_item_bcg_press=0x7f070004;
        public static final int chat_main_blue=0x7f070005;
        public static final int chat_main_line_grey=0x7f070006;
        public static final int chat_main_text_red=0x7f070007;
        public static final int chat_red=0x7f070008;
        public static final int chat_title_text_black=0x7f070009;
        public static final int default_circle_indicator_fill_color=0x7f07000a;
        public static final int default_circle_indicator_page_color=0x7f07000b;
        public static final int default_circle_indicator_stroke_color=0x7f07000c;
        public static final int gray_normal=0x7f07000d;
        public static final int indicator_color=0x7f07000e;
        public static final int login_default=0x7f07000f;
        public static final int login_press=0x7f070010;
        public static final int msg_item_content_textColor=0x7f070011;
        public static final int msg_item_time_textColor=0x7f070012;
        public static final int msg_item_title_textColor=0x7f070013;
        public static final int white=0x7f070014;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
/**  Page indicator radius default value.
 */
        public static final int default_circle_indicator_radius=0x7f080002;
/**  Page indicator stroke width  default value.
 */
        public static final int default_circle_indicator_stroke_width=0x7f080003;
        public static final int height_top_bar=0x7f080004;
        public static final int margin_20dp=0x7f080005;
        public static final int margin_5dp=0x7f080006;
/**  聊天界面两边边距 
 */
        public static final int margin_chat_activity=0x7f080007;
        public static final int msg_item_content_marginTop=0x7f080008;
        public static final int msg_item_content_textSize=0x7f080009;
        public static final int msg_item_height=0x7f08000a;
        public static final int msg_item_title_textSize=0x7f08000b;
        public static final int padding_search_bar=0x7f08000c;
        public static final int size_avatar=0x7f08000d;
    }
    public static final class drawable {
        public static final int auth_follow_cb_chd=0x7f020000;
        public static final int auth_follow_cb_unc=0x7f020001;
        public static final int auth_title_back=0x7f020002;
        public static final int background_tab=0x7f020003;
        public static final int blue_point=0x7f020004;
        public static final int btn_back_nor=0x7f020005;
        public static final int button_exit_selector=0x7f020006;
/** 键盘按钮图片状态选择器 
 */
        public static final int chat2_btn_keybord_selector=0x7f020007;
/** 更多按钮图片状态选择器 
 */
        public static final int chat2_btn_more_selector=0x7f020008;
        public static final int chat2_btn_press_speak_bg=0x7f020009;
/** 语音按钮图片状态选择器 
 */
        public static final int chat2_btn_voice_selector=0x7f02000a;
/** 表情按钮图片状态选择器 
 */
        public static final int chat2_emoji_btn_bg_selector=0x7f02000b;
        public static final int chat_activity_history_item_bg_selelctor=0x7f02000c;
/** 聊天更多模块的拍照按钮图片状态选择器 
 */
        public static final int chat_btn_camera_selector=0x7f02000d;
/** 聊天更多模块的名片按钮图片状态选择器 
 */
        public static final int chat_btn_namecard_selector=0x7f02000e;
/** 聊天更多模块的照片按钮图片状态选择器 
 */
        public static final int chat_btn_picture_selector=0x7f02000f;
/** 聊天更多模块的视频按钮图片状态选择器 
 */
        public static final int chat_btn_video_selector=0x7f020010;
        public static final int chat_dialog_button_selector=0x7f020011;
        public static final int chat_msg_state_failed_selector=0x7f020012;
        public static final int chat_reocorder_video_selector=0x7f020013;
        public static final int chat_search_img=0x7f020014;
        public static final int chat_switch_thumb_selector=0x7f020015;
        public static final int chat_switch_track_selector=0x7f020016;
        public static final int chat_voice_recording_bg=0x7f020017;
        public static final int chat_voice_recording_cancle_bg=0x7f020018;
        public static final int chatfrom_bg=0x7f020019;
        public static final int chatto_bg=0x7f02001a;
        public static final int classic_platform_corners_bg=0x7f02001b;
        public static final int down_fail_bg=0x7f02001c;
        public static final int edittext_back=0x7f02001d;
        public static final int emoji_bg=0x7f02001e;
        public static final int emoji_ime_bg=0x7f02001f;
        public static final int f000=0x7f020020;
        public static final int f001=0x7f020021;
        public static final int f002=0x7f020022;
        public static final int f003=0x7f020023;
        public static final int f004=0x7f020024;
        public static final int f005=0x7f020025;
        public static final int f006=0x7f020026;
        public static final int f007=0x7f020027;
        public static final int f008=0x7f020028;
        public static final int f009=0x7f020029;
        public static final int f010=0x7f02002a;
        public static final int f011=0x7f02002b;
        public static final int f012=0x7f02002c;
        public static final int f013=0x7f02002d;
        public static final int f014=0x7f02002e;
        public static final int f015=0x7f02002f;
        public static final int f016=0x7f020030;
        public static final int f017=0x7f020031;
        public static final int f018=0x7f020032;
        public static final int f019=0x7f020033;
        public static final int f020=0x7f020034;
        public static final int f021=0x7f020035;
        public static final int f022=0x7f020036;
        public static final int f023=0x7f020037;
        public static final int f024=0x7f020038;
        public static final int f025=0x7f020039;
        public static final int f026=0x7f02003a;
        public static final int f027=0x7f02003b;
        public static final int f028=0x7f02003c;
        public static final int f029=0x7f02003d;
        public static final int f030=0x7f02003e;
        public static final int f031=0x7f02003f;
        public static final int f032=0x7f020040;
        public static final int f033=0x7f020041;
        public static final int f034=0x7f020042;
        public static final int f035=0x7f020043;
        public static final int f036=0x7f020044;
        public static final int f037=0x7f020045;
        public static final int f038=0x7f020046;
        public static final int f039=0x7f020047;
        public static final int f040=0x7f020048;
        public static final int f041=0x7f020049;
        public static final int f042=0x7f02004a;
        public static final int f043=0x7f02004b;
        public static final int f044=0x7f02004c;
        public static final int f045=0x7f02004d;
        public static final int f046=0x7f02004e;
        public static final int f047=0x7f02004f;
        public static final int f048=0x7f020050;
        public static final int f049=0x7f020051;
        public static final int f050=0x7f020052;
        public static final int f051=0x7f020053;
        public static final int f052=0x7f020054;
        public static final int f053=0x7f020055;
        public static final int f054=0x7f020056;
        public static final int f055=0x7f020057;
        public static final int f056=0x7f020058;
        public static final int f057=0x7f020059;
        public static final int f058=0x7f02005a;
        public static final int f059=0x7f02005b;
        public static final int f060=0x7f02005c;
        public static final int f061=0x7f02005d;
        public static final int f062=0x7f02005e;
        public static final int f063=0x7f02005f;
        public static final int f064=0x7f020060;
        public static final int f065=0x7f020061;
        public static final int f066=0x7f020062;
        public static final int f067=0x7f020063;
        public static final int f068=0x7f020064;
        public static final int f069=0x7f020065;
        public static final int f070=0x7f020066;
        public static final int f071=0x7f020067;
        public static final int f072=0x7f020068;
        public static final int f073=0x7f020069;
        public static final int f074=0x7f02006a;
        public static final int f075=0x7f02006b;
        public static final int f076=0x7f02006c;
        public static final int f077=0x7f02006d;
        public static final int f078=0x7f02006e;
        public static final int f079=0x7f02006f;
        public static final int f080=0x7f020070;
        public static final int f081=0x7f020071;
        public static final int f082=0x7f020072;
        public static final int f083=0x7f020073;
        public static final int f084=0x7f020074;
        public static final int f085=0x7f020075;
        public static final int f086=0x7f020076;
        public static final int f087=0x7f020077;
        public static final int f088=0x7f020078;
        public static final int f089=0x7f020079;
        public static final int f090=0x7f02007a;
        public static final int f091=0x7f02007b;
        public static final int f092=0x7f02007c;
        public static final int f093=0x7f02007d;
        public static final int f094=0x7f02007e;
        public static final int f095=0x7f02007f;
        public static final int f096=0x7f020080;
        public static final int f097=0x7f020081;
        public static final int f098=0x7f020082;
        public static final int f099=0x7f020083;
        public static final int f100=0x7f020084;
        public static final int f101=0x7f020085;
        public static final int f102=0x7f020086;
        public static final int f103=0x7f020087;
        public static final int f104=0x7f020088;
        public static final int f105=0x7f020089;
        public static final int f106=0x7f02008a;
        public static final int f_static_000=0x7f02008b;
        public static final int f_static_001=0x7f02008c;
        public static final int f_static_002=0x7f02008d;
        public static final int f_static_003=0x7f02008e;
        public static final int f_static_004=0x7f02008f;
        public static final int f_static_005=0x7f020090;
        public static final int f_static_006=0x7f020091;
        public static final int f_static_007=0x7f020092;
        public static final int f_static_008=0x7f020093;
        public static final int f_static_009=0x7f020094;
        public static final int f_static_010=0x7f020095;
        public static final int f_static_011=0x7f020096;
        public static final int f_static_012=0x7f020097;
        public static final int f_static_013=0x7f020098;
        public static final int f_static_014=0x7f020099;
        public static final int f_static_015=0x7f02009a;
        public static final int f_static_016=0x7f02009b;
        public static final int f_static_017=0x7f02009c;
        public static final int f_static_018=0x7f02009d;
        public static final int f_static_019=0x7f02009e;
        public static final int f_static_020=0x7f02009f;
        public static final int f_static_021=0x7f0200a0;
        public static final int f_static_022=0x7f0200a1;
        public static final int f_static_023=0x7f0200a2;
        public static final int f_static_024=0x7f0200a3;
        public static final int f_static_025=0x7f0200a4;
        public static final int f_static_026=0x7f0200a5;
        public static final int f_static_027=0x7f0200a6;
        public static final int f_static_028=0x7f0200a7;
        public static final int f_static_029=0x7f0200a8;
        public static final int f_static_030=0x7f0200a9;
        public static final int f_static_031=0x7f0200aa;
        public static final int f_static_032=0x7f0200ab;
        public static final int f_static_033=0x7f0200ac;
        public static final int f_static_034=0x7f0200ad;
        public static final int f_static_035=0x7f0200ae;
        public static final int f_static_036=0x7f0200af;
        public static final int f_static_037=0x7f0200b0;
        public static final int f_static_038=0x7f0200b1;
        public static final int f_static_039=0x7f0200b2;
        public static final int f_static_040=0x7f0200b3;
        public static final int f_static_041=0x7f0200b4;
        public static final int f_static_042=0x7f0200b5;
        public static final int f_static_043=0x7f0200b6;
        public static final int f_static_044=0x7f0200b7;
        public static final int f_static_045=0x7f0200b8;
        public static final int f_static_046=0x7f0200b9;
        public static final int f_static_047=0x7f0200ba;
        public static final int f_static_048=0x7f0200bb;
        public static final int f_static_049=0x7f0200bc;
        public static final int f_static_050=0x7f0200bd;
        public static final int f_static_051=0x7f0200be;
        public static final int f_static_052=0x7f0200bf;
        public static final int f_static_053=0x7f0200c0;
        public static final int f_static_054=0x7f0200c1;
        public static final int f_static_055=0x7f0200c2;
        public static final int f_static_056=0x7f0200c3;
        public static final int f_static_057=0x7f0200c4;
        public static final int f_static_058=0x7f0200c5;
        public static final int f_static_059=0x7f0200c6;
        public static final int f_static_060=0x7f0200c7;
        public static final int f_static_061=0x7f0200c8;
        public static final int f_static_062=0x7f0200c9;
        public static final int f_static_063=0x7f0200ca;
        public static final int f_static_064=0x7f0200cb;
        public static final int f_static_065=0x7f0200cc;
        public static final int f_static_066=0x7f0200cd;
        public static final int f_static_067=0x7f0200ce;
        public static final int f_static_068=0x7f0200cf;
        public static final int f_static_069=0x7f0200d0;
        public static final int f_static_070=0x7f0200d1;
        public static final int f_static_071=0x7f0200d2;
        public static final int f_static_072=0x7f0200d3;
        public static final int f_static_073=0x7f0200d4;
        public static final int f_static_074=0x7f0200d5;
        public static final int f_static_075=0x7f0200d6;
        public static final int f_static_076=0x7f0200d7;
        public static final int f_static_077=0x7f0200d8;
        public static final int f_static_078=0x7f0200d9;
        public static final int f_static_079=0x7f0200da;
        public static final int f_static_080=0x7f0200db;
        public static final int f_static_081=0x7f0200dc;
        public static final int f_static_082=0x7f0200dd;
        public static final int f_static_083=0x7f0200de;
        public static final int f_static_084=0x7f0200df;
        public static final int f_static_085=0x7f0200e0;
        public static final int f_static_086=0x7f0200e1;
        public static final int f_static_087=0x7f0200e2;
        public static final int f_static_088=0x7f0200e3;
        public static final int f_static_089=0x7f0200e4;
        public static final int f_static_090=0x7f0200e5;
        public static final int f_static_091=0x7f0200e6;
        public static final int f_static_092=0x7f0200e7;
        public static final int f_static_093=0x7f0200e8;
        public static final int f_static_094=0x7f0200e9;
        public static final int f_static_095=0x7f0200ea;
        public static final int f_static_096=0x7f0200eb;
        public static final int f_static_097=0x7f0200ec;
        public static final int f_static_098=0x7f0200ed;
        public static final int f_static_099=0x7f0200ee;
        public static final int f_static_100=0x7f0200ef;
        public static final int f_static_101=0x7f0200f0;
        public static final int f_static_102=0x7f0200f1;
        public static final int f_static_103=0x7f0200f2;
        public static final int f_static_104=0x7f0200f3;
        public static final int f_static_105=0x7f0200f4;
        public static final int f_static_106=0x7f0200f5;
        public static final int fail_biaoqing=0x7f0200f6;
        public static final int ic2_btn_enable=0x7f0200f7;
        public static final int ic2_chat_img_default=0x7f0200f8;
        public static final int ic2_chat_more_btn=0x7f0200f9;
        public static final int ic2_chat_receive_voice_default=0x7f0200fa;
        public static final int ic2_chat_recive_msg_bg_normal=0x7f0200fb;
        public static final int ic2_chat_recive_msg_bg_press=0x7f0200fc;
        public static final int ic2_chat_send_msg_bg_normal=0x7f0200fd;
        public static final int ic2_chat_send_msg_bg_press=0x7f0200fe;
        public static final int ic2_chat_send_voice_default=0x7f0200ff;
        public static final int ic2_chat_titlebar_single=0x7f020100;
/** 拍照按钮图标 
 */
        public static final int ic2_chat_tv_camera=0x7f020101;
/** 名片按钮图标 
 */
        public static final int ic2_chat_tv_namecard=0x7f020102;
/** 照片按钮图标 
 */
        public static final int ic2_chat_tv_picture=0x7f020103;
/** 视频按钮图标 
 */
        public static final int ic2_chat_tv_video=0x7f020104;
        public static final int ic2_edittext_foucus=0x7f020105;
        public static final int ic2_edittext_unfocus=0x7f020106;
        public static final int ic2_emoji_btn=0x7f020107;
        public static final int ic2_fragment_conversation_bg=0x7f020108;
        public static final int ic2_keybord_btn_normal=0x7f020109;
        public static final int ic2_keybord_btn_press=0x7f02010a;
        public static final int ic2_voice_btn_normal=0x7f02010b;
        public static final int ic2_voice_btn_press=0x7f02010c;
        public static final int ic_chat_group_avater_default=0x7f02010d;
        public static final int ic_chat_receive_userhead=0x7f02010e;
        public static final int ic_chat_receive_voice_01=0x7f02010f;
        public static final int ic_chat_receive_voice_02=0x7f020110;
        public static final int ic_chat_receive_voice_03=0x7f020111;
        public static final int ic_chat_receive_voice_unread=0x7f020112;
        public static final int ic_chat_send_userhead=0x7f020113;
        public static final int ic_chat_send_voice_01=0x7f020114;
        public static final int ic_chat_send_voice_02=0x7f020115;
        public static final int ic_chat_send_voice_03=0x7f020116;
        public static final int ic_chat_switch_thumb_activited=0x7f020117;
        public static final int ic_chat_switch_thumb_activited_pressed=0x7f020118;
        public static final int ic_chat_switch_thumb_disabled=0x7f020119;
        public static final int ic_chat_switch_thumb_disabled_pressed=0x7f02011a;
        public static final int ic_chat_switch_track=0x7f02011b;
        public static final int ic_chat_switch_track_activited=0x7f02011c;
        public static final int ic_chat_video_reocorde_nomal=0x7f02011d;
        public static final int ic_chat_video_reocorde_press=0x7f02011e;
        public static final int ic_chat_voice_mode_tip_close=0x7f02011f;
        public static final int ic_chat_voice_mode_tip_ear=0x7f020120;
        public static final int ic_emoji_people_light=0x7f020121;
        public static final int ic_emoji_people_light_activated=0x7f020122;
        public static final int ic_emoji_people_light_normal=0x7f020123;
        public static final int ic_emoji_recent_light=0x7f020124;
        public static final int ic_emoji_recent_light_activated=0x7f020125;
        public static final int ic_emoji_recent_light_normal=0x7f020126;
        public static final int ic_launcher=0x7f020127;
/** 我的 页面标题栏返回按钮图片 
 */
        public static final int ic_my_returns_arrow=0x7f020128;
        public static final int ic_no_emoji_history_light=0x7f020129;
        public static final int ic_shart_page_logo=0x7f02012a;
        public static final int ic_titlebar_return=0x7f02012b;
        public static final int ic_update_dialog_bg=0x7f02012c;
        public static final int icon_update_version_bg=0x7f02012d;
        public static final int icon_update_version_close=0x7f02012e;
        public static final int icon_update_version_renew=0x7f02012f;
        public static final int img_cancel=0x7f020130;
        public static final int light_blue_point=0x7f020131;
        public static final int logo_bluetooth=0x7f020132;
        public static final int logo_douban=0x7f020133;
        public static final int logo_dropbox=0x7f020134;
        public static final int logo_email=0x7f020135;
        public static final int logo_evernote=0x7f020136;
        public static final int logo_facebook=0x7f020137;
        public static final int logo_facebookmessenger=0x7f020138;
        public static final int logo_flickr=0x7f020139;
        public static final int logo_foursquare=0x7f02013a;
        public static final int logo_googleplus=0x7f02013b;
        public static final int logo_instagram=0x7f02013c;
        public static final int logo_instapaper=0x7f02013d;
        public static final int logo_kaixin=0x7f02013e;
        public static final int logo_kakaostory=0x7f02013f;
        public static final int logo_kakaotalk=0x7f020140;
        public static final int logo_laiwang=0x7f020141;
        public static final int logo_laiwangmoments=0x7f020142;
        public static final int logo_line=0x7f020143;
        public static final int logo_linkedin=0x7f020144;
        public static final int logo_mingdao=0x7f020145;
        public static final int logo_pinterest=0x7f020146;
        public static final int logo_pocket=0x7f020147;
        public static final int logo_qq=0x7f020148;
        public static final int logo_qzone=0x7f020149;
        public static final int logo_renren=0x7f02014a;
        public static final int logo_shortmessage=0x7f02014b;
        public static final int logo_sinaweibo=0x7f02014c;
        public static final int logo_sohusuishenkan=0x7f02014d;
        public static final int logo_tencentweibo=0x7f02014e;
        public static final int logo_tumblr=0x7f02014f;
        public static final int logo_twitter=0x7f020150;
        public static final int logo_vkontakte=0x7f020151;
        public static final int logo_wechat=0x7f020152;
        public static final int logo_wechatfavorite=0x7f020153;
        public static final int logo_wechatmoments=0x7f020154;
        public static final int logo_whatsapp=0x7f020155;
        public static final int logo_yixin=0x7f020156;
        public static final int logo_yixinmoments=0x7f020157;
        public static final int logo_youdao=0x7f020158;
        public static final int photo_camera_avatar_white=0x7f020159;
        public static final int photo_chat_video_nomal=0x7f02015a;
        public static final int photo_checkbox_selected=0x7f02015b;
        public static final int photo_checkbox_selector=0x7f02015c;
        public static final int photo_checkbox_unselected=0x7f02015d;
        public static final int photo_radio_selected=0x7f02015e;
        public static final int photo_radiobtn_selector=0x7f02015f;
        public static final int photo_vcheckbox_selector=0x7f020160;
        public static final int photo_vpcheckbox_selected=0x7f020161;
        public static final int pin=0x7f020162;
        public static final int ptr_rotate_arrow=0x7f020163;
        public static final int pull_to_refresh_arrow=0x7f020164;
        public static final int repetlogin_down_off=0x7f020165;
        public static final int repetlogin_down_on=0x7f020166;
        public static final int sibugroup=0x7f020167;
/** 返回按钮图标 
 */
        public static final int skyblue_actionbar_back_btn=0x7f020168;
/** 确认按钮图标 
 */
        public static final int skyblue_actionbar_ok_btn=0x7f020169;
        public static final int skyblue_editpage_bg=0x7f02016a;
        public static final int skyblue_editpage_close=0x7f02016b;
        public static final int skyblue_editpage_divider=0x7f02016c;
        public static final int skyblue_editpage_image_bg=0x7f02016d;
        public static final int skyblue_editpage_image_remove=0x7f02016e;
        public static final int skyblue_logo_baidutieba=0x7f02016f;
        public static final int skyblue_logo_baidutieba_checked=0x7f020170;
        public static final int skyblue_logo_bluetooth=0x7f020171;
        public static final int skyblue_logo_bluetooth_checked=0x7f020172;
        public static final int skyblue_logo_douban=0x7f020173;
        public static final int skyblue_logo_douban_checked=0x7f020174;
        public static final int skyblue_logo_dropbox=0x7f020175;
        public static final int skyblue_logo_dropbox_checked=0x7f020176;
        public static final int skyblue_logo_email=0x7f020177;
        public static final int skyblue_logo_email_checked=0x7f020178;
        public static final int skyblue_logo_evernote=0x7f020179;
        public static final int skyblue_logo_evernote_checked=0x7f02017a;
        public static final int skyblue_logo_facebook=0x7f02017b;
        public static final int skyblue_logo_facebook_checked=0x7f02017c;
        public static final int skyblue_logo_facebookmessenger=0x7f02017d;
        public static final int skyblue_logo_facebookmessenger_checked=0x7f02017e;
        public static final int skyblue_logo_flickr=0x7f02017f;
        public static final int skyblue_logo_flickr_checked=0x7f020180;
        public static final int skyblue_logo_foursquare=0x7f020181;
        public static final int skyblue_logo_foursquare_checked=0x7f020182;
        public static final int skyblue_logo_googleplus=0x7f020183;
        public static final int skyblue_logo_googleplus_checked=0x7f020184;
        public static final int skyblue_logo_instagram=0x7f020185;
        public static final int skyblue_logo_instagram_checked=0x7f020186;
        public static final int skyblue_logo_instapaper=0x7f020187;
        public static final int skyblue_logo_instapaper_checked=0x7f020188;
        public static final int skyblue_logo_kaixin=0x7f020189;
        public static final int skyblue_logo_kaixin_checked=0x7f02018a;
        public static final int skyblue_logo_kakaostory=0x7f02018b;
        public static final int skyblue_logo_kakaostory_checked=0x7f02018c;
        public static final int skyblue_logo_kakaotalk=0x7f02018d;
        public static final int skyblue_logo_kakaotalk_checked=0x7f02018e;
        public static final int skyblue_logo_laiwangmoments=0x7f02018f;
        public static final int skyblue_logo_laiwangmoments_checked=0x7f020190;
        public static final int skyblue_logo_line=0x7f020191;
        public static final int skyblue_logo_line_checked=0x7f020192;
        public static final int skyblue_logo_linkedin=0x7f020193;
        public static final int skyblue_logo_linkedin_checked=0x7f020194;
        public static final int skyblue_logo_mingdao=0x7f020195;
        public static final int skyblue_logo_mingdao_checked=0x7f020196;
        public static final int skyblue_logo_neteasemicroblog=0x7f020197;
        public static final int skyblue_logo_neteasemicroblog_checked=0x7f020198;
        public static final int skyblue_logo_pinterest=0x7f020199;
        public static final int skyblue_logo_pinterest_checked=0x7f02019a;
        public static final int skyblue_logo_pocket=0x7f02019b;
        public static final int skyblue_logo_pocket_checked=0x7f02019c;
        public static final int skyblue_logo_qq=0x7f02019d;
        public static final int skyblue_logo_qq_checked=0x7f02019e;
        public static final int skyblue_logo_qzone=0x7f02019f;
        public static final int skyblue_logo_qzone_checked=0x7f0201a0;
        public static final int skyblue_logo_renren=0x7f0201a1;
        public static final int skyblue_logo_renren_checked=0x7f0201a2;
        public static final int skyblue_logo_shortmessage=0x7f0201a3;
        public static final int skyblue_logo_shortmessage_checked=0x7f0201a4;
        public static final int skyblue_logo_sinaweibo=0x7f0201a5;
        public static final int skyblue_logo_sinaweibo_checked=0x7f0201a6;
        public static final int skyblue_logo_sohumicroblog=0x7f0201a7;
        public static final int skyblue_logo_sohumicroblog_checked=0x7f0201a8;
        public static final int skyblue_logo_sohusuishenkan=0x7f0201a9;
        public static final int skyblue_logo_sohusuishenkan_checked=0x7f0201aa;
        public static final int skyblue_logo_tencentweibo=0x7f0201ab;
        public static final int skyblue_logo_tencentweibo_checked=0x7f0201ac;
        public static final int skyblue_logo_tumblr=0x7f0201ad;
        public static final int skyblue_logo_tumblr_checked=0x7f0201ae;
        public static final int skyblue_logo_twitter=0x7f0201af;
        public static final int skyblue_logo_twitter_checked=0x7f0201b0;
        public static final int skyblue_logo_vkontakte=0x7f0201b1;
        public static final int skyblue_logo_vkontakte_checked=0x7f0201b2;
        public static final int skyblue_logo_wechat=0x7f0201b3;
        public static final int skyblue_logo_wechat_checked=0x7f0201b4;
        public static final int skyblue_logo_wechatfavorite=0x7f0201b5;
        public static final int skyblue_logo_wechatfavorite_checked=0x7f0201b6;
        public static final int skyblue_logo_wechatmoments=0x7f0201b7;
        public static final int skyblue_logo_wechatmoments_checked=0x7f0201b8;
        public static final int skyblue_logo_whatsapp=0x7f0201b9;
        public static final int skyblue_logo_whatsapp_checked=0x7f0201ba;
        public static final int skyblue_logo_yixin=0x7f0201bb;
        public static final int skyblue_logo_yixin_checked=0x7f0201bc;
        public static final int skyblue_logo_yixinmoments=0x7f0201bd;
        public static final int skyblue_logo_yixinmoments_checked=0x7f0201be;
        public static final int skyblue_logo_youdao=0x7f0201bf;
        public static final int skyblue_logo_youdao_checked=0x7f0201c0;
        public static final int skyblue_platform_checked=0x7f0201c1;
        public static final int skyblue_platform_checked_disabled=0x7f0201c2;
        public static final int skyblue_platform_list_item=0x7f0201c3;
        public static final int skyblue_platform_list_item_selected=0x7f0201c4;
        public static final int skyblue_platform_list_selector=0x7f0201c5;
        public static final int ssdk_auth_title_back=0x7f0201c6;
        public static final int ssdk_back_arr=0x7f0201c7;
        public static final int ssdk_logo=0x7f0201c8;
        public static final int ssdk_oks_ptr_ptr=0x7f0201c9;
        public static final int ssdk_oks_shake_to_share_back=0x7f0201ca;
        public static final int ssdk_oks_yaoyiyao=0x7f0201cb;
        public static final int ssdk_title_div=0x7f0201cc;
        public static final int start_bg=0x7f0201cd;
        public static final int sym_keyboard_delete_holo=0x7f0201ce;
        public static final int tab_btn_bg_pressed=0x7f0201cf;
        public static final int title_back=0x7f0201d0;
        public static final int title_shadow=0x7f0201d1;
/**
 * 录制视频页面的播放按钮图片
 */
        public static final int video_play=0x7f0201d2;
    }
    public static final class id {
        public static final int action_settings=0x7f090093;
        public static final int actionbarLayout=0x7f09007b;
        public static final int activity_group_chat_list_lv_group_list=0x7f09002a;
        public static final int activity_picture_picture_ok=0x7f09001b;
        public static final int activity_picture_rl_below=0x7f09001c;
        public static final int activity_picture_tv_cancel=0x7f09001d;
        public static final int activity_picture_tv_thumbnail_img_send=0x7f09001e;
        public static final int atDescTextView=0x7f090087;
        public static final int atLayout=0x7f090082;
        public static final int atTextView=0x7f090086;
        public static final int avatar=0x7f090051;
        public static final int avatar_container=0x7f090050;
        public static final int backImageView=0x7f090089;
        public static final int back_space=0x7f09006f;
/** 再次登录按钮 
 */
        public static final int bt_repetlogin=0x7f09006a;
        public static final int btn_play=0x7f09003e;
        public static final int btn_send=0x7f090030;
        public static final int btn_show=0x7f090034;
        public static final int camera_img=0x7f090077;
        public static final int cancel=0x7f09007a;
        public static final int cb_select=0x7f09003c;
        public static final int chat2_emoji_btn=0x7f090040;
        public static final int chat2_emoji_editext=0x7f090041;
        public static final int chat2_layout_more=0x7f090044;
        public static final int chat2_more_btn=0x7f09003f;
        public static final int chat2_more_emo_container=0x7f090045;
        public static final int chat2_more_other=0x7f090046;
        public static final int chat2_press2speak=0x7f090042;
        public static final int chat2_recording_container=0x7f090018;
        public static final int chat2_recording_hint=0x7f09001a;
        public static final int chat2_recording_mic_iv=0x7f090019;
/** 聊天界面总根布局ID 
 */
        public static final int chat2_root_layout=0x7f090015;
        public static final int chat2_tv_camera=0x7f090048;
        public static final int chat2_tv_letf=0x7f09004d;
        public static final int chat2_tv_namecard=0x7f09004a;
        public static final int chat2_tv_picture=0x7f090047;
        public static final int chat2_tv_right=0x7f09004f;
        public static final int chat2_tv_sendorder=0x7f09004b;
        public static final int chat2_tv_title=0x7f09004e;
        public static final int chat2_tv_video=0x7f090049;
        public static final int chat2_voice_keybord_sendmsg=0x7f090043;
        public static final int chat3_mRecyclerView=0x7f090017;
        public static final int chat3_root_layout_ptr_frame=0x7f090016;
        public static final int chat_history_fragment=0x7f090025;
        public static final int chat_history_line=0x7f09005a;
        public static final int chat_history_search_bar=0x7f090026;
        public static final int chat_order_btn_enter_shop=0x7f090000;
        public static final int chat_order_contetn_ll=0x7f090001;
        public static final int chat_percentage=0x7f090002;
        public static final int chat_receive_pb=0x7f090003;
        public static final int chat_recv_pic=0x7f090066;
        public static final int chat_tv_ordercontent=0x7f090004;
        public static final int chat_userset_blackchat=0x7f090022;
        public static final int chat_userset_deleteconversation=0x7f090024;
        public static final int chat_userset_mustop=0x7f090021;
/** 设置名称 
 */
        public static final int chat_userset_notename=0x7f090020;
        public static final int chat_userset_report=0x7f090023;
        public static final int chat_userset_rightarrow_iv=0x7f09001f;
        public static final int chat_voice_contetn_bg=0x7f090005;
        public static final int chat_voice_mode_tip_close_iv=0x7f090065;
        public static final int chat_voice_mode_tips_tv=0x7f090064;
        public static final int checkedImageView=0x7f09008e;
        public static final int child_pager=0x7f09008f;
        public static final int closeImageView=0x7f09007f;
        public static final int confirm=0x7f090079;
        public static final int container=0x7f09002b;
        public static final int divider=0x7f090080;
        public static final int edt_userset_note=0x7f090006;
        public static final int fragment_conversation_bg_iv=0x7f090027;
        public static final int grid=0x7f09006c;
        public static final int gridView=0x7f09008b;
        public static final int grid_image=0x7f090070;
        public static final int grid_item_layout=0x7f090076;
        public static final int gridview=0x7f090031;
        public static final int hScrollView=0x7f090084;
        public static final int hint_content=0x7f090069;
        public static final int hint_icon=0x7f090078;
        public static final int history_timestamp=0x7f090053;
        public static final int imageRemoveBtn=0x7f090088;
        public static final int imageView=0x7f09006b;
        public static final int imagesLinearLayout=0x7f090085;
        public static final int indicator=0x7f090090;
        public static final int iv=0x7f090092;
        public static final int iv_album_photo=0x7f090073;
/** 网络出错时显示的图片 
 */
        public static final int iv_neterror=0x7f09005d;
        public static final int iv_pictureContent=0x7f090007;
        public static final int iv_repetlogin=0x7f090068;
        public static final int iv_return=0x7f09002e;
/** 聊天对方发的语音未读的红点 
 */
        public static final int iv_unread_voice=0x7f090008;
        public static final int iv_userhead=0x7f090009;
        public static final int iv_userintro_showWord=0x7f09000a;
        public static final int iv_vedio=0x7f09003d;
        public static final int iv_video=0x7f090071;
/** 聊天发的语音的播放动画 
 */
        public static final int iv_voice=0x7f09000b;
        public static final int linearLayout=0x7f090035;
        public static final int list=0x7f090029;
        public static final int list_item_layout=0x7f090054;
        public static final int ll_add_friend=0x7f09004c;
/** 页面加载时，显示的加载图像和文字 
 */
        public static final int ll_loading=0x7f090067;
        public static final int lv_album=0x7f090072;
        public static final int lv_functions=0x7f09005b;
        public static final int logoImageView=0x7f09008c;
        public static final int mainRelLayout=0x7f09007c;
        public static final int msg_ptr_itemContent=0x7f090057;
        public static final int msg_ptr_itemImgLL=0x7f090055;
        public static final int msg_ptr_itemTime=0x7f090059;
        public static final int msg_ptr_itemTitle=0x7f090056;
        public static final int msg_state=0x7f090058;
        public static final int msg_status=0x7f09000c;
        public static final int nameTextView=0x7f09008d;
        public static final int no_recent=0x7f090091;
        public static final int okImageView=0x7f09008a;
        public static final int parent_pager=0x7f09006d;
        public static final int pb_sending=0x7f09000d;
        public static final int ptr_classic_header_rotate_view=0x7f090062;
        public static final int ptr_classic_header_rotate_view_header_last_update=0x7f090061;
        public static final int ptr_classic_header_rotate_view_header_text=0x7f09005f;
        public static final int ptr_classic_header_rotate_view_header_title=0x7f090060;
        public static final int ptr_classic_header_rotate_view_progressbar=0x7f090063;
        public static final int rb_image=0x7f090039;
        public static final int rl_below=0x7f090038;
        public static final int rl_button=0x7f090032;
        public static final int rl_error_item=0x7f090028;
        public static final int rl_return=0x7f09002d;
        public static final int rl_top=0x7f09002c;
        public static final int tabs=0x7f09006e;
        public static final int textCounterTextView=0x7f090083;
        public static final int textEditText=0x7f090081;
        public static final int timestamp=0x7f09000e;
        public static final int titleEditText=0x7f09007e;
        public static final int titleLayout=0x7f09007d;
        public static final int tv_ack=0x7f09000f;
        public static final int tv_album_name=0x7f090074;
        public static final int tv_album_num=0x7f090075;
/** 聊天内容（左右相同） 
 */
        public static final int tv_chatcontent=0x7f090010;
        public static final int tv_connect_errormsg=0x7f09005e;
        public static final int tv_delivered=0x7f090011;
        public static final int tv_function=0x7f09005c;
        public static final int tv_imagevideo=0x7f090033;
/** 语音长度 
 */
        public static final int tv_length=0x7f090012;
        public static final int tv_position=0x7f09002f;
        public static final int tv_rawimage=0x7f09003a;
        public static final int tv_selected=0x7f09003b;
/** 用户id 
 */
        public static final int tv_userid=0x7f090013;
/** 用户名 
 */
        public static final int tv_username=0x7f090014;
        public static final int unread_msg_number=0x7f090052;
        public static final int viewpager=0x7f090036;
        public static final int viewpager_photo_rl_top=0x7f090037;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_chat3=0x7f040000;
        public static final int activity_chat_picture=0x7f040001;
        public static final int activity_chatusernote=0x7f040002;
        public static final int activity_chatuserset=0x7f040003;
        public static final int activity_conversation_history=0x7f040004;
        public static final int activity_gridview_photo=0x7f040005;
        public static final int activity_main=0x7f040006;
        public static final int activity_photo_viewpager=0x7f040007;
        public static final int activity_photo_viewpager_video_item=0x7f040008;
/** 聊天主界面，包括输入框，文字，语音跳转按钮，更多按钮 
 */
        public static final int chat2_include_bottom_bar=0x7f040009;
        public static final int chat2_include_more_other=0x7f04000a;
        public static final int chat2_include_search=0x7f04000b;
        public static final int chat2_titlebar_lite=0x7f04000c;
        public static final int chat_activity_history_item_headimg=0x7f04000d;
        public static final int chat_activity_history_item_left=0x7f04000e;
        public static final int chat_dialog_listview=0x7f04000f;
        public static final int chat_dialog_listview_item=0x7f040010;
        public static final int chat_neterror_item=0x7f040011;
        public static final int chat_ptr_classic_default_header=0x7f040012;
        public static final int chat_ptr_simple_loading=0x7f040013;
/** 聊天界面声音显示提示 耳机模式和正常模式 
 */
        public static final int chat_receive_voice_mode_tip=0x7f040014;
        public static final int chat_received_message=0x7f040015;
        public static final int chat_received_order=0x7f040016;
        public static final int chat_received_picture=0x7f040017;
        public static final int chat_received_voice=0x7f040018;
        public static final int chat_send_message=0x7f040019;
        public static final int chat_send_order=0x7f04001a;
        public static final int chat_send_picture=0x7f04001b;
        public static final int chat_send_voice=0x7f04001c;
        public static final int dialog_repetlogin=0x7f04001d;
/** 表情相关布局 
 */
        public static final int emoji_cell=0x7f04001e;
        public static final int emoji_grid=0x7f04001f;
        public static final int emoji_keyboard=0x7f040020;
        public static final int photo_gridview_item=0x7f040021;
        public static final int photo_listview_album=0x7f040022;
        public static final int photo_listview_album_item=0x7f040023;
        public static final int photo_take=0x7f040024;
        public static final int shouquan_dialog_shouquan=0x7f040025;
        public static final int skyblue_editpage=0x7f040026;
        public static final int skyblue_editpage_at_layout=0x7f040027;
        public static final int skyblue_editpage_inc_image_layout=0x7f040028;
        public static final int skyblue_share_actionbar=0x7f040029;
        public static final int skyblue_share_platform_list=0x7f04002a;
/**
 * 这个布局用于分享平台列表
 */
        public static final int skyblue_share_platform_list_item=0x7f04002b;
        public static final int tab_emoji_qq=0x7f04002c;
        public static final int tab_emoji_recent=0x7f04002d;
        public static final int update_version_dialog=0x7f04002e;
    }
    public static final class menu {
        public static final int menu_main_activity3=0x7f0d0000;
    }
    public static final class mipmap {
        public static final int chat_msg_state_fail=0x7f030000;
        public static final int chat_search_img=0x7f030001;
        public static final int ic2_chat_img_default=0x7f030002;
        public static final int ic2_chat_more_btn=0x7f030003;
        public static final int ic2_chat_receive_voice_default=0x7f030004;
        public static final int ic2_chat_send_voice_default=0x7f030005;
        public static final int ic2_chat_titlebar_group=0x7f030006;
/** 聊天标题栏的“详情”按钮图片 
 */
        public static final int ic2_chat_titlebar_single=0x7f030007;
        public static final int ic2_chat_tv_camera=0x7f030008;
        public static final int ic2_chat_tv_namecard=0x7f030009;
        public static final int ic2_chat_tv_picture=0x7f03000a;
        public static final int ic2_chat_tv_video=0x7f03000b;
        public static final int ic2_emoji_btn=0x7f03000c;
/** 消息聊天转发界面和正常聊天界面的主界面背景 
 */
        public static final int ic2_fragment_conversation_bg=0x7f03000d;
        public static final int ic2_keybord_btn_normal=0x7f03000e;
        public static final int ic2_keybord_btn_press=0x7f03000f;
        public static final int ic2_voice_btn_normal=0x7f030010;
        public static final int ic2_voice_btn_press=0x7f030011;
        public static final int ic3_conversation_history_bg=0x7f030012;
        public static final int ic_chat_group_avater_default=0x7f030013;
        public static final int ic_chat_receive_userhead=0x7f030014;
        public static final int ic_chat_receive_voice_01=0x7f030015;
        public static final int ic_chat_receive_voice_02=0x7f030016;
        public static final int ic_chat_receive_voice_03=0x7f030017;
        public static final int ic_chat_receive_voice_unread=0x7f030018;
        public static final int ic_chat_right_arrow=0x7f030019;
        public static final int ic_chat_send_userhead=0x7f03001a;
        public static final int ic_chat_send_voice_01=0x7f03001b;
        public static final int ic_chat_send_voice_02=0x7f03001c;
        public static final int ic_chat_send_voice_03=0x7f03001d;
        public static final int ic_chat_video_reocorde_nomal=0x7f03001e;
        public static final int ic_chat_video_reocorde_press=0x7f03001f;
        public static final int ic_chat_voice_mode_tip_close=0x7f030020;
        public static final int ic_chat_voice_mode_tip_ear=0x7f030021;
        public static final int ic_titlebar_return=0x7f030022;
        public static final int photo_camera_avatar_white=0x7f030023;
        public static final int photo_chat_video_nomal=0x7f030024;
/** 文件目录小勾选框（已勾选状态） 
 */
        public static final int photo_checkbox_selected=0x7f030025;
        public static final int photo_checkbox_unselected=0x7f030026;
/** 单选按钮图标 
 */
        public static final int photo_radio_selected=0x7f030027;
        public static final int photo_vpcheckbox_selected=0x7f030028;
        public static final int ptr_rotate_arrow=0x7f030029;
        public static final int pull_to_refresh_arrow=0x7f03002a;
        public static final int record_animate_01=0x7f03002b;
        public static final int record_animate_02=0x7f03002c;
        public static final int record_animate_03=0x7f03002d;
        public static final int record_animate_04=0x7f03002e;
        public static final int record_animate_05=0x7f03002f;
        public static final int record_animate_06=0x7f030030;
        public static final int record_animate_07=0x7f030031;
        public static final int record_animate_08=0x7f030032;
        public static final int record_animate_09=0x7f030033;
        public static final int record_animate_10=0x7f030034;
        public static final int record_animate_11=0x7f030035;
        public static final int record_animate_12=0x7f030036;
        public static final int record_animate_13=0x7f030037;
        public static final int record_animate_14=0x7f030038;
        public static final int video_play=0x7f030039;
    }
    public static final class string {
        public static final int action_settings=0x7f0b0000;
        public static final int app_name=0x7f0b0001;
        public static final int attach_file=0x7f0b0002;
        public static final int attach_location=0x7f0b0003;
        public static final int attach_picture=0x7f0b0004;
        public static final int attach_smile=0x7f0b0005;
        public static final int attach_take_pic=0x7f0b0006;
        public static final int attach_voice_call=0x7f0b0007;
        public static final int baidutieba=0x7f0b0008;
        public static final int baidutieba_client_inavailable=0x7f0b0009;
        public static final int bluetooth=0x7f0b000a;
        public static final int button_pushtotalk=0x7f0b000b;
        public static final int button_sendmsg=0x7f0b000c;
        public static final int cancel=0x7f0b000d;
        public static final int chat_style_switch_ios_textoff=0x7f0b000e;
        public static final int chat_style_switch_ios_texton=0x7f0b000f;
        public static final int confirm_resend=0x7f0b0010;
        public static final int copy_message=0x7f0b0011;
        public static final int cube_ptr_hours_ago=0x7f0b0012;
        public static final int cube_ptr_last_update=0x7f0b0013;
        public static final int cube_ptr_minutes_ago=0x7f0b0014;
        public static final int cube_ptr_pull_down=0x7f0b0015;
        public static final int cube_ptr_pull_down_to_refresh=0x7f0b0016;
        public static final int cube_ptr_refresh_complete=0x7f0b0017;
        public static final int cube_ptr_refreshing=0x7f0b0018;
        public static final int cube_ptr_release_to_refresh=0x7f0b0019;
        public static final int cube_ptr_seconds_ago=0x7f0b001a;
        public static final int delete=0x7f0b001b;
        public static final int delete_message=0x7f0b001c;
        public static final int delete_video=0x7f0b001d;
        public static final int delete_voice=0x7f0b001e;
        public static final int dev_app_name=0x7f0b001f;
        public static final int douban=0x7f0b0020;
        public static final int dropbox=0x7f0b0021;
        public static final int email=0x7f0b0022;
        public static final int evernote=0x7f0b0023;
        public static final int facebook=0x7f0b0024;
        public static final int facebookmessenger=0x7f0b0025;
        public static final int file=0x7f0b0026;
        public static final int finish=0x7f0b0027;
        public static final int flickr=0x7f0b0028;
        public static final int foursquare=0x7f0b0029;
        public static final int google_plus_client_inavailable=0x7f0b002a;
        public static final int googleplus=0x7f0b002b;
        public static final int hello_world=0x7f0b002c;
        public static final int instagram=0x7f0b002d;
        public static final int instagram_client_inavailable=0x7f0b002e;
        public static final int instapager_email_or_password_incorrect=0x7f0b002f;
        public static final int instapager_login_html=0x7f0b0030;
        public static final int instapaper=0x7f0b0031;
        public static final int instapaper_email=0x7f0b0032;
        public static final int instapaper_login=0x7f0b0033;
        public static final int instapaper_logining=0x7f0b0034;
        public static final int instapaper_pwd=0x7f0b0035;
        public static final int kaixin=0x7f0b0036;
        public static final int kakaostory=0x7f0b0037;
        public static final int kakaostory_client_inavailable=0x7f0b0038;
        public static final int kakaotalk=0x7f0b0039;
        public static final int kakaotalk_client_inavailable=0x7f0b003a;
        public static final int laiwang=0x7f0b003b;
        public static final int laiwang_client_inavailable=0x7f0b003c;
        public static final int laiwangmoments=0x7f0b003d;
        public static final int line=0x7f0b003e;
        public static final int line_client_inavailable=0x7f0b003f;
        public static final int linkedin=0x7f0b0040;
        public static final int list_friends=0x7f0b0041;
        public static final int location_message=0x7f0b0042;
        public static final int location_prefix=0x7f0b0043;
        public static final int location_recv=0x7f0b0044;
        public static final int mingdao=0x7f0b0045;
        public static final int mingdao_share_content=0x7f0b0046;
        public static final int move_up_to_cancel=0x7f0b0047;
        public static final int msg_ptr_item_button_delete_text=0x7f0b0048;
        public static final int msg_ptr_item_button_readed_text=0x7f0b0049;
        public static final int multi_share=0x7f0b004a;
        public static final int neteasemicroblog=0x7f0b004b;
        public static final int ordercontent_default_text=0x7f0b004c;
        public static final int ordercontent_entershop_text=0x7f0b004d;
        public static final int picture=0x7f0b004e;
        public static final int pinterest=0x7f0b004f;
        public static final int pinterest_client_inavailable=0x7f0b0050;
        public static final int pocket=0x7f0b0051;
        public static final int pull_to_refresh=0x7f0b0052;
        public static final int qq=0x7f0b0053;
        public static final int qq_client_inavailable=0x7f0b0054;
        public static final int qzone=0x7f0b0055;
        public static final int recording_video=0x7f0b0056;
        public static final int refreshing=0x7f0b0057;
        public static final int release_to_cancel=0x7f0b0058;
        public static final int release_to_refresh=0x7f0b0059;
        public static final int renren=0x7f0b005a;
        public static final int resend=0x7f0b005b;
        public static final int select_a_friend=0x7f0b005c;
        public static final int select_one_plat_at_least=0x7f0b005d;
        public static final int send_fail=0x7f0b005e;
        public static final int shake2share=0x7f0b005f;
        public static final int share=0x7f0b0060;
        public static final int share_canceled=0x7f0b0061;
        public static final int share_completed=0x7f0b0062;
        public static final int share_failed=0x7f0b0063;
        public static final int share_to=0x7f0b0064;
        public static final int share_to_baidutieba=0x7f0b0065;
        public static final int share_to_mingdao=0x7f0b0066;
        public static final int share_to_qq=0x7f0b0067;
        public static final int share_to_qzone=0x7f0b0068;
        public static final int share_to_qzone_default=0x7f0b0069;
        public static final int sharing=0x7f0b006a;
        public static final int shortmessage=0x7f0b006b;
        public static final int sinaweibo=0x7f0b006c;
        public static final int sohumicroblog=0x7f0b006d;
        public static final int sohusuishenkan=0x7f0b006e;
        public static final int tencentweibo=0x7f0b006f;
        public static final int text_ack_msg=0x7f0b0070;
        public static final int text_delivered_msg=0x7f0b0071;
        public static final int title_activity_main_activity2=0x7f0b0072;
        public static final int title_activity_main_activity3=0x7f0b0073;
        public static final int tumblr=0x7f0b0074;
        public static final int twitter=0x7f0b0075;
        public static final int use_login_button=0x7f0b0076;
        public static final int user_card=0x7f0b0077;
        public static final int video=0x7f0b0078;
        public static final int vkontakte=0x7f0b0079;
        public static final int voice=0x7f0b007a;
        public static final int voice_call=0x7f0b007b;
        public static final int website=0x7f0b007c;
        public static final int wechat=0x7f0b007d;
        public static final int wechat_client_inavailable=0x7f0b007e;
        public static final int wechatfavorite=0x7f0b007f;
        public static final int wechatmoments=0x7f0b0080;
        public static final int weibo_oauth_regiseter=0x7f0b0081;
        public static final int weibo_upload_content=0x7f0b0082;
        public static final int whatsapp=0x7f0b0083;
        public static final int whatsapp_client_inavailable=0x7f0b0084;
        public static final int yixin=0x7f0b0085;
        public static final int yixin_client_inavailable=0x7f0b0086;
        public static final int yixinmoments=0x7f0b0087;
        public static final int youdao=0x7f0b0088;
    }
    public static final class style {
        public static final int Activity_Anim_Theme_Translucent_NoTitleBar=0x7f0c0000;
        public static final int Anim_Translucent_activity=0x7f0c0001;
        public static final int AppTheme=0x7f0c0002;
        public static final int chat_content_date_style=0x7f0c0003;
        public static final int chat_style_switch_ios=0x7f0c0004;
        public static final int chat_text_date_style=0x7f0c0005;
        public static final int chat_text_name_style=0x7f0c0006;
        public static final int dialog_show_style=0x7f0c0007;
        public static final int my_style=0x7f0c0008;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator={
			0x010100c4, 0x010100d4, 0x7f010001, 0x7f010002,
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007
		};
        public static final int CirclePageIndicator_android_background=1;
        public static final int CirclePageIndicator_android_orientation=0;
/**  Whether or not the indicators should be centered. 
 */
        public static final int CirclePageIndicator_centered=2;
/**  Color of the filled circle that represents the current page. 
 */
        public static final int CirclePageIndicator_fillColor=3;
/**  Color of the filled circle that represents pages. 
 */
        public static final int CirclePageIndicator_pageColor=4;
/**  Radius of the circles. 
 */
        public static final int CirclePageIndicator_radius=5;
/**  Whether or not the selected indicator snaps to the circles. 
 */
        public static final int CirclePageIndicator_snap=6;
/**  Color of the open circles. 
 */
        public static final int CirclePageIndicator_strokeColor=7;
/**  the width of the stroke used to draw the circles. 
 */
        public static final int CirclePageIndicator_strokeWidth=8;
        public static final int[] Emojicon={
			0x7f010008
		};
        public static final int Emojicon_isDynamic=0;
/** Attributes that can be used with a PagerSlidingTabStrip.
 */
        public static final int[] PagerSlidingTabStrip={
			0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
			0x7f010011, 0x7f010012, 0x7f010013
		};
        public static final int PagerSlidingTabStrip_pstsDividerColor=2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding=5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset=7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand=9;
        public static final int PagerSlidingTabStrip_pstsTabBackground=8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps=10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;
    }
}
