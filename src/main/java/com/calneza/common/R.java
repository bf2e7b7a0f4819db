package com.calneza.common;

public final class R {
    public static final class anim {
        public static int stop=0x7f040000;
        public static int waitting=0x7f040001;
    }
    public static final class attr {
        public static int CursorBackground=0x7f010015;
        public static int CursorSrc=0x7f010014;
        public static int FlipInterval=0x7f010018;
        public static int HeaderBackground=0x7f010016;
        public static int HeaderForeground=0x7f010010;
        public static int HeaderHeight=0x7f010013;
        public static int HeaderSelectForeground=0x7f010011;
        public static int HeaderSize=0x7f010012;
        public static int HintText=0x7f010002;
        public static int Image_position=0x7f01000e;
        public static int InputType=0x7f010005;
        public static int IsLabelVisible=0x7f010003;
        public static int Label=0x7f010000;
        public static int PageBackground=0x7f010017;
        public static int Tab_1_Src=0x7f01000a;
        public static int Tab_1_Text=0x7f010006;
        public static int Tab_2_Src=0x7f01000b;
        public static int Tab_2_Text=0x7f010007;
        public static int Tab_3_Src=0x7f01000c;
        public static int Tab_3_Text=0x7f010008;
        public static int Tab_4_Src=0x7f01000d;
        public static int Tab_4_Text=0x7f010009;
        public static int Text=0x7f010001;
        public static int TextSize=0x7f010004;
        public static int roundHeight=0x7f01001a;
        public static int roundWidth=0x7f010019;
        public static int title_position=0x7f01000f;
    }
    public static final class drawable {
        public static int datepiker_bg=0x7f020000;
        public static int ic_launcher=0x7f020001;
        public static int ic_spinner1=0x7f020002;
        public static int ic_spinner2=0x7f020003;
        public static int ic_spinner3=0x7f020004;
        public static int ic_spinner4=0x7f020005;
        public static int ic_spinner5=0x7f020006;
        public static int ic_spinner6=0x7f020007;
        public static int ic_spinner7=0x7f020008;
        public static int ic_spinner8=0x7f020009;
        public static int ptt_action_l_1=0x7f02000a;
        public static int ptt_action_l_2=0x7f02000b;
        public static int ptt_action_l_3=0x7f02000c;
        public static int pulltorefresh_arrow=0x7f02000d;
        public static int pulltorefresh_arrow_up=0x7f02000e;
        public static int sc_publish_loading_01=0x7f02000f;
        public static int sc_publish_loading_02=0x7f020010;
        public static int sc_publish_loading_03=0x7f020011;
        public static int sc_publish_loading_04=0x7f020012;
        public static int sc_publish_loading_05=0x7f020013;
        public static int sc_publish_loading_06=0x7f020014;
        public static int sc_publish_loading_07=0x7f020015;
        public static int sc_publish_loading_08=0x7f020016;
        public static int sc_publish_loading_09=0x7f020017;
        public static int sc_publish_loading_10=0x7f020018;
        public static int sc_publish_loading_11=0x7f020019;
        public static int sc_publish_loading_12=0x7f02001a;
        public static int speak0=0x7f02001b;
        public static int speak1=0x7f02001c;
        public static int speak2=0x7f02001d;
        public static int speak3=0x7f02001e;
        public static int speak4=0x7f02001f;
        public static int wheel_bg=0x7f020020;
        public static int wheel_val=0x7f020021;
    }
    public static final class id {
        public static int Bottom=0x7f07001f;
        public static int Left=0x7f07001e;
        public static int Right=0x7f070020;
        public static int Top=0x7f07001d;
        public static int date=0x7f07001b;
        public static int datetime=0x7f07001a;
        public static int day=0x7f070024;
        public static int hour=0x7f070025;
        public static int mins=0x7f070026;
        public static int month=0x7f070023;
        public static int none=0x7f070000;
        public static int number=0x7f070016;
        public static int numberDecimal=0x7f070018;
        public static int numberSigned=0x7f070017;
        public static int phone=0x7f070019;
        public static int pull_to_load_image=0x7f070029;
        public static int pull_to_load_progress=0x7f070028;
        public static int pull_to_load_text=0x7f07002a;
        public static int pull_to_refresh_header=0x7f070027;
        public static int pull_to_refresh_image=0x7f07002c;
        public static int pull_to_refresh_progress=0x7f07002b;
        public static int pull_to_refresh_text=0x7f07002d;
        public static int pull_to_refresh_updated_at=0x7f07002e;
        public static int text=0x7f070001;
        public static int textAutoComplete=0x7f070006;
        public static int textAutoCorrect=0x7f070005;
        public static int textCapCharacters=0x7f070002;
        public static int textCapSentences=0x7f070004;
        public static int textCapWords=0x7f070003;
        public static int textEmailAddress=0x7f07000b;
        public static int textEmailSubject=0x7f07000c;
        public static int textFilter=0x7f070014;
        public static int textImeMultiLine=0x7f070008;
        public static int textLongMessage=0x7f07000e;
        public static int textMultiLine=0x7f070007;
        public static int textNoSuggestions=0x7f070009;
        public static int textPassword=0x7f070011;
        public static int textPersonName=0x7f07000f;
        public static int textPhonetic=0x7f070015;
        public static int textPostalAddress=0x7f070010;
        public static int textShortMessage=0x7f07000d;
        public static int textUri=0x7f07000a;
        public static int textVisiblePassword=0x7f070012;
        public static int textWebEditText=0x7f070013;
        public static int time=0x7f07001c;
        public static int timePicker1=0x7f070021;
        public static int year=0x7f070022;
    }
    public static final class layout {
        public static int datepiker_layout=0x7f030000;
        public static int pulltorefresh_footer=0x7f030001;
        public static int pulltorefresh_header=0x7f030002;
    }
    public static final class string {
        public static int app_name=0x7f050000;
        public static int pull_to_refresh_footer_pull_label=0x7f050005;
        public static int pull_to_refresh_footer_refreshing_label=0x7f050006;
        public static int pull_to_refresh_footer_release_label=0x7f050004;
        public static int pull_to_refresh_pull_label=0x7f050001;
        public static int pull_to_refresh_refreshing_label=0x7f050003;
        public static int pull_to_refresh_release_label=0x7f050002;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f060000;
        public static int AppTheme=0x7f060001;
        public static int Transparent=0x7f060002;
    }
    public static final class styleable {
        public static final int[] LabelEditView={0x7f010000,0x7f010001,0x7f010002,0x7f010003,0x7f010004,0x7f010005};
        public static final int LabelEditView_HintText=2;
        public static final int LabelEditView_InputType=5;
        public static final int LabelEditView_IsLabelVisible=3;
        public static final int LabelEditView_Label=0;
        public static final int LabelEditView_Text=1;
        public static final int LabelEditView_TextSize=4;
        public static final int[] RoundAngleImageView={0x7f010019,0x7f01001a};
        public static final int RoundAngleImageView_roundHeight=1;
        public static final int RoundAngleImageView_roundWidth=0;
        public static final int[] TabContorllerView={0x7f010006,0x7f010007,0x7f010008,0x7f010009,0x7f01000a,0x7f01000b,0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f,0x7f010010,0x7f010011,0x7f010012,0x7f010013,0x7f010014,0x7f010015,0x7f010016,0x7f010017,0x7f010018};
        public static final int TabContorllerView_CursorBackground=15;
        public static final int TabContorllerView_CursorSrc=14;
        public static final int TabContorllerView_FlipInterval=18;
        public static final int TabContorllerView_HeaderBackground=16;
        public static final int TabContorllerView_HeaderForeground=10;
        public static final int TabContorllerView_HeaderHeight=13;
        public static final int TabContorllerView_HeaderSelectForeground=11;
        public static final int TabContorllerView_HeaderSize=12;
        public static final int TabContorllerView_Image_position=8;
        public static final int TabContorllerView_PageBackground=17;
        public static final int TabContorllerView_Tab_1_Src=4;
        public static final int TabContorllerView_Tab_1_Text=0;
        public static final int TabContorllerView_Tab_2_Src=5;
        public static final int TabContorllerView_Tab_2_Text=1;
        public static final int TabContorllerView_Tab_3_Src=6;
        public static final int TabContorllerView_Tab_3_Text=2;
        public static final int TabContorllerView_Tab_4_Src=7;
        public static final int TabContorllerView_Tab_4_Text=3;
        public static final int TabContorllerView_title_position=9;
    }
}
