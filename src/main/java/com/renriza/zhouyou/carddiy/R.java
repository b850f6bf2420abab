package com.renriza.zhouyou.carddiy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int white=0x7f070000;
    }
    public static final class drawable {
        public static final int bk00=0x7f020000;
        public static final int bk01=0x7f020001;
        public static final int bk02=0x7f020002;
        public static final int bk03=0x7f020003;
        public static final int bk04=0x7f020004;
        public static final int bk_0=0x7f020005;
        public static final int blood00=0x7f020006;
        public static final int blood01=0x7f020007;
        public static final int blood02=0x7f020008;
        public static final int blood03=0x7f020009;
        public static final int blood04=0x7f02000a;
        public static final int blood_0=0x7f02000b;
        public static final int face_welcome=0x7f02000c;
        public static final int file=0x7f02000d;
        public static final int folder=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int logo=0x7f020010;
        public static final int logo2_512x512=0x7f020011;
        public static final int school_logo=0x7f020012;
        public static final int sgs=0x7f020013;
        public static final int skill00=0x7f020014;
        public static final int skill01=0x7f020015;
        public static final int skill02=0x7f020016;
        public static final int skill03=0x7f020017;
        public static final int skill04=0x7f020018;
        public static final int skill_box=0x7f020019;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class id {
        public static final int action_settings=0x7f09000b;
        public static final int et_blood=0x7f090005;
        public static final int et_description=0x7f090007;
        public static final int et_name=0x7f090006;
        public static final int et_title=0x7f090008;
        public static final int iv_icon=0x7f090009;
        public static final int lv_files=0x7f090004;
        public static final int root=0x7f090000;
        public static final int tv_filename=0x7f09000a;
        public static final int tv_path=0x7f090003;
        public static final int tv_title=0x7f090001;
        public static final int viewTop=0x7f090002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_selectfile=0x7f030001;
        public static final int dialog_edit_blood=0x7f030002;
        public static final int dialog_edit_name=0x7f030003;
        public static final int dialog_edit_skilldescription=0x7f030004;
        public static final int dialog_edit_skillname=0x7f030005;
        public static final int dialog_edit_title=0x7f030006;
        public static final int filelistview_item=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int app_title=0x7f050001;
        public static final int hello_world=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
