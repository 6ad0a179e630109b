/*
 * Declares a fixed table of named int identifiers, held in the static nested Id class of a final
 * holder, with no methods, no changing state and no required call order. Values start at
 * 0x7f090000 and rise by exactly one per entry, ending at 0x7f090136, so the 311 constants are
 * pairwise distinct and each equals the base plus its zero-based position. Names are listed in
 * ascending character-code order, which puts uppercase-led names ahead of lowercase ones and
 * places digits and underscores where their codes fall. Each constant is reachable by qualified
 * name, as in Resources2.Id.toolbar, and can be compared or used as a switch case label.
 */
package com.ss.resources;

/**
 * Being final, the holder cannot be subclassed. It declares no constructor, so Java supplies a
 * default public no-argument one, though no instance is needed because every member here is
 * static.
 */
public final class Resources2 {
    /**
     * Static, so entries are reached through the outer class name alone, without any Resources2
     * object. Each field is a static final int set from a constant expression, which makes it a
     * compile-time constant: the Java compiler copies the literal value into any class that uses
     * it, so a changed number here takes effect in those classes only after they are recompiled
     * too.
     */
    public static final class Id {
        /**
         * Base of the sequence: 0x7f090000 is 2131296256 in decimal, a positive int because it is
         * below 0x7fffffff. The next three entries each add one, so the BaseQuickAdapter_ group
         * takes offsets 0 through 3.
         */
        public static final int BaseQuickAdapter_databinding_support = 0x7f090000;
        public static final int BaseQuickAdapter_dragging_support = 0x7f090001;
        public static final int BaseQuickAdapter_swiping_support = 0x7f090002;
        public static final int BaseQuickAdapter_viewholder_support = 0x7f090003;
        /**
         * CIRCLE and FLOWER come before every lowercase name because capital letters have lower
         * character codes than lowercase ones. CIRCLE sits at offset 4, giving 0x7f090004, which
         * is 2131296260.
         */
        public static final int CIRCLE = 0x7f090004;
        public static final int FLOWER = 0x7f090005;
        public static final int abc_sym_keyboardView = 0x7f090006;
        /**
         * action0 precedes action_bar because the digit '0' (code 48) is lower than the underscore
         * (code 95). For the same reason action_bar stays ahead of its longer variants that
         * follow, since a name sorts before any longer name it is a prefix of.
         */
        public static final int action0 = 0x7f090007;
        public static final int action_bar = 0x7f090008;
        public static final int action_bar_activity_content = 0x7f090009;
        public static final int action_bar_container = 0x7f09000a;
        public static final int action_bar_root = 0x7f09000b;
        public static final int action_bar_spinner = 0x7f09000c;
        public static final int action_bar_subtitle = 0x7f09000d;
        public static final int action_bar_title = 0x7f09000e;
        public static final int action_container = 0x7f09000f;
        public static final int action_context_bar = 0x7f090010;
        public static final int action_divider = 0x7f090011;
        public static final int action_image = 0x7f090012;
        public static final int action_menu_divider = 0x7f090013;
        public static final int action_menu_presenter = 0x7f090014;
        public static final int action_mode_bar = 0x7f090015;
        public static final int action_mode_bar_stub = 0x7f090016;
        public static final int action_mode_close_button = 0x7f090017;
        public static final int action_text = 0x7f090018;
        /**
         * actions follows action_text because '_' (95) is lower than 's' (115). Each value is
         * fixed by its own literal, not by where its line sits, so reordering lines alone changes
         * nothing at run time; only the sorted, step-by-one pattern would be lost.
         */
        public static final int actions = 0x7f090019;
        public static final int activity_chooser_view_content = 0x7f09001a;
        public static final int add = 0x7f09001b;
        public static final int adjust_height = 0x7f09001c;
        public static final int adjust_width = 0x7f09001d;
        public static final int alertTitle = 0x7f09001e;
        public static final int all = 0x7f09001f;
        public static final int always = 0x7f090020;
        public static final int anchored = 0x7f090021;
        public static final int app_drawer = 0x7f090022;
        public static final int app_icon = 0x7f090023;
        public static final int app_name = 0x7f090024;
        public static final int app_widget_host = 0x7f090025;
        public static final int arrowLayout = 0x7f090026;
        public static final int async = 0x7f090027;
        public static final int author_aviator = 0x7f090028;
        public static final int author_name = 0x7f090029;
        public static final int auto = 0x7f09002a;
        public static final int background_image = 0x7f09002b;
        public static final int background_scroll = 0x7f09002c;
        public static final int bcg_scroll = 0x7f09002d;
        public static final int beginning = 0x7f09002e;
        public static final int blocking = 0x7f09002f;
        public static final int bottom = 0x7f090030;
        public static final int bottom_menu = 0x7f090031;
        public static final int bottom_to_top = 0x7f090032;
        public static final int btn_close = 0x7f090033;
        public static final int btn_delete = 0x7f090034;
        public static final int btn_drag = 0x7f090035;
        public static final int btn_go_premium = 0x7f090036;
        public static final int btn_go_redeem = 0x7f090037;
        public static final int btn_search = 0x7f090038;
        public static final int btn_settings = 0x7f090039;
        public static final int buttonPanel = 0x7f09003a;
        public static final int cancel = 0x7f09003b;
        public static final int cancel_action = 0x7f09003c;
        public static final int center = 0x7f09003d;
        public static final int center_horizontal = 0x7f09003e;
        public static final int center_vertical = 0x7f09003f;
        public static final int checkbox = 0x7f090040;
        public static final int chronometer = 0x7f090041;
        public static final int clamp = 0x7f090042;
        public static final int clip_horizontal = 0x7f090043;
        public static final int clip_vertical = 0x7f090044;
        /**
         * collapseActionView precedes collapsed because capital 'A' (65) sorts below 'd' (100).
         * Its offset is 69, so 0x7f090000 + 0x45 gives 0x7f090045.
         */
        public static final int collapseActionView = 0x7f090045;
        public static final int collapsed = 0x7f090046;
        public static final int color_indicator = 0x7f090047;
        public static final int config_desc = 0x7f090048;
        public static final int config_group = 0x7f090049;
        public static final int config_input_btn_done = 0x7f09004a;
        public static final int config_input_hints_layout = 0x7f09004b;
        public static final int config_input_input = 0x7f09004c;
        public static final int config_input_title = 0x7f09004d;
        public static final int config_title = 0x7f09004e;
        public static final int config_value = 0x7f09004f;
        public static final int config_value_image = 0x7f090050;
        public static final int content = 0x7f090051;
        public static final int contentPanel = 0x7f090052;
        public static final int custom = 0x7f090053;
        public static final int customPanel = 0x7f090054;
        public static final int customactivityoncrash_error_activity_restart_button = 0x7f090055;
        public static final int customactivityoncrash_error_activity_send_email_button = 0x7f090056;
        public static final int dark = 0x7f090057;
        public static final int date_tv = 0x7f090058;
        public static final int decor_content_parent = 0x7f090059;
        public static final int default_activity_button = 0x7f09005a;
        public static final int design_bottom_sheet = 0x7f09005b;
        public static final int design_menu_item_action_area = 0x7f09005c;
        public static final int design_menu_item_action_area_stub = 0x7f09005d;
        public static final int design_menu_item_text = 0x7f09005e;
        public static final int design_navigation_view = 0x7f09005f;
        public static final int dialog_content_msg = 0x7f090060;
        public static final int dialog_title_icon = 0x7f090061;
        public static final int dialog_title_title = 0x7f090062;
        public static final int disableHome = 0x7f090063;
        public static final int dismiss_btn = 0x7f090064;
        public static final int display_msg = 0x7f090065;
        public static final int display_view = 0x7f090066;
        public static final int edit_query = 0x7f090067;
        public static final int end = 0x7f090068;
        public static final int end_padder = 0x7f090069;
        public static final int enterAlways = 0x7f09006a;
        public static final int enterAlwaysCollapsed = 0x7f09006b;
        public static final int exitUntilCollapsed = 0x7f09006c;
        /**
         * expand_activities_button comes before expanded because, after the shared "expand", '_'
         * (95) is below 'e' (101).
         */
        public static final int expand_activities_button = 0x7f09006d;
        public static final int expanded = 0x7f09006e;
        public static final int expanded_menu = 0x7f09006f;
        public static final int fill = 0x7f090070;
        public static final int fill_horizontal = 0x7f090071;
        public static final int fill_vertical = 0x7f090072;
        public static final int fixed = 0x7f090073;
        public static final int fling_bcg = 0x7f090074;
        public static final int folder = 0x7f090075;
        public static final int folder_rv = 0x7f090076;
        public static final int forever = 0x7f090077;
        public static final int general_dialog_msg = 0x7f090078;
        public static final int general_dialog_title = 0x7f090079;
        public static final int hidden = 0x7f09007a;
        /**
         * home, homeAsUp and the home_config_ entries follow the same rule, 'A' (65) before '_'
         * (95). hidden precedes all of them because 'i' is below 'o' at the second character.
         */
        public static final int home = 0x7f09007b;
        public static final int homeAsUp = 0x7f09007c;
        public static final int home_config_icon = 0x7f09007d;
        public static final int home_config_label = 0x7f09007e;
        public static final int home_config_locked = 0x7f09007f;
        public static final int icon = 0x7f090080;
        public static final int icon_group = 0x7f090081;
        public static final int icon_only = 0x7f090082;
        public static final int id_adapter_icon_label_item = 0x7f090083;
        public static final int ifRoom = 0x7f090084;
        public static final int image = 0x7f090085;
        public static final int image_preview = 0x7f090086;
        public static final int info = 0x7f090087;
        public static final int input = 0x7f090088;
        public static final int inputDisplay = 0x7f090089;
        public static final int italic = 0x7f09008a;
        public static final int item_touch_helper_previous_elevation = 0x7f09008b;
        public static final int keyboard_view = 0x7f09008c;
        public static final int label = 0x7f09008d;
        public static final int largeLabel = 0x7f09008e;
        public static final int left = 0x7f09008f;
        public static final int left_to_right = 0x7f090090;
        public static final int light = 0x7f090091;
        /**
         * line1, line3 and linear run in that order because '1' (49) and '3' (51) are below 'a'
         * (97). There is no line2 between them, so line3 takes the very next value after line1 and
         * leaves no gap.
         */
        public static final int line1 = 0x7f090092;
        public static final int line3 = 0x7f090093;
        public static final int linear = 0x7f090094;
        public static final int listMode = 0x7f090095;
        public static final int list_item = 0x7f090096;
        /**
         * The three load_more_ entries repeat the underscore rule: load_more_load_end_view and
         * load_more_load_fail_view come before load_more_loading_view because '_' (95) sorts below
         * 'i' (105).
         */
        public static final int load_more_load_end_view = 0x7f090097;
        public static final int load_more_load_fail_view = 0x7f090098;
        public static final int load_more_loading_view = 0x7f090099;
        public static final int loading_progress = 0x7f09009a;
        public static final int loading_text = 0x7f09009b;
        public static final int masked = 0x7f09009c;
        public static final int media_actions = 0x7f09009d;
        public static final int menu_app_name = 0x7f09009e;
        public static final int menu_container = 0x7f09009f;
        public static final int menu_icon = 0x7f0900a0;
        public static final int menu_label = 0x7f0900a1;
        public static final int metro_icon = 0x7f0900a2;
        public static final int metro_tv = 0x7f0900a3;
        public static final int middle = 0x7f0900a4;
        public static final int mini = 0x7f0900a5;
        public static final int mirror = 0x7f0900a6;
        public static final int multiply = 0x7f0900a7;
        public static final int navigation_header_container = 0x7f0900a8;
        public static final int never = 0x7f0900a9;
        public static final int none = 0x7f0900aa;
        public static final int normal = 0x7f0900ab;
        public static final int notification_background = 0x7f0900ac;
        public static final int notification_main_column = 0x7f0900ad;
        public static final int notification_main_column_container = 0x7f0900ae;
        public static final int parallax = 0x7f0900af;
        public static final int parentPanel = 0x7f0900b0;
        public static final int pin = 0x7f0900b1;
        public static final int premium_root = 0x7f0900b2;
        public static final int premium_selection_monthly = 0x7f0900b3;
        public static final int premium_selection_yearly = 0x7f0900b4;
        /**
         * The preview_ entries are sorted on their suffixes as well. preview_description_layout
         * precedes preview_detail_layout because, after the shared "de", 's' (115) is below 't'
         * (116).
         */
        public static final int preview_background = 0x7f0900b5;
        public static final int preview_background_parent = 0x7f0900b6;
        public static final int preview_button_apply = 0x7f0900b7;
        public static final int preview_button_download = 0x7f0900b8;
        public static final int preview_button_layout = 0x7f0900b9;
        public static final int preview_button_try = 0x7f0900ba;
        public static final int preview_description_layout = 0x7f0900bb;
        public static final int preview_detail_layout = 0x7f0900bc;
        public static final int preview_install_label = 0x7f0900bd;
        public static final int preview_place_holder = 0x7f0900be;
        public static final int preview_recyclerView = 0x7f0900bf;
        public static final int preview_subtitle_label = 0x7f0900c0;
        public static final int preview_title_label = 0x7f0900c1;
        /**
         * progressBar comes before progress_circular and progress_horizontal because 'B' (66)
         * sorts below '_' (95). It is at offset 194, so its value is 0x7f0900c2, or 2131296450.
         */
        public static final int progressBar = 0x7f0900c2;
        public static final int progress_circular = 0x7f0900c3;
        public static final int progress_horizontal = 0x7f0900c4;
        public static final int purchase_msg_content = 0x7f0900c5;
        public static final int purchase_msg_promotion = 0x7f0900c6;
        public static final int purchase_msg_title = 0x7f0900c7;
        public static final int radial = 0x7f0900c8;
        public static final int radio = 0x7f0900c9;
        public static final int recyclerView = 0x7f0900ca;
        public static final int redeem_code_input = 0x7f0900cb;
        public static final int repeat = 0x7f0900cc;
        public static final int restart = 0x7f0900cd;
        public static final int result_rv = 0x7f0900ce;
        public static final int reverse = 0x7f0900cf;
        public static final int right = 0x7f0900d0;
        public static final int right_icon = 0x7f0900d1;
        public static final int right_side = 0x7f0900d2;
        public static final int right_to_left = 0x7f0900d3;
        public static final int root = 0x7f0900d4;
        public static final int screen = 0x7f0900d5;
        public static final int scroll = 0x7f0900d6;
        /**
         * Within the scroll entries, the capitalised suffixes IndicatorDown, IndicatorUp and View
         * all come before scrollable, since every capital letter sorts below lowercase 'a'.
         */
        public static final int scrollIndicatorDown = 0x7f0900d7;
        public static final int scrollIndicatorUp = 0x7f0900d8;
        public static final int scrollView = 0x7f0900d9;
        public static final int scrollable = 0x7f0900da;
        public static final int search_badge = 0x7f0900db;
        public static final int search_bar = 0x7f0900dc;
        public static final int search_button = 0x7f0900dd;
        public static final int search_close_btn = 0x7f0900de;
        public static final int search_edit_frame = 0x7f0900df;
        public static final int search_go_btn = 0x7f0900e0;
        public static final int search_grid = 0x7f0900e1;
        public static final int search_mag_icon = 0x7f0900e2;
        public static final int search_plate = 0x7f0900e3;
        public static final int search_result = 0x7f0900e4;
        public static final int search_src_text = 0x7f0900e5;
        public static final int search_voice_btn = 0x7f0900e6;
        public static final int select_dialog_listview = 0x7f0900e7;
        /**
         * selected comes before selections because 'e' (101) is below 'i' (105) at the first place
         * where the two names differ.
         */
        public static final int selected = 0x7f0900e8;
        public static final int selections = 0x7f0900e9;
        public static final int shimmerTv = 0x7f0900ea;
        public static final int shortcut = 0x7f0900eb;
        public static final int showCustom = 0x7f0900ec;
        public static final int showHome = 0x7f0900ed;
        public static final int showTitle = 0x7f0900ee;
        public static final int slide_up_hint_view = 0x7f0900ef;
        public static final int slidingUpPanel = 0x7f0900f0;
        public static final int smallLabel = 0x7f0900f1;
        public static final int snackbar_action = 0x7f0900f2;
        public static final int snackbar_text = 0x7f0900f3;
        public static final int snap = 0x7f0900f4;
        public static final int spacer = 0x7f0900f5;
        public static final int split_action_bar = 0x7f0900f6;
        public static final int src_atop = 0x7f0900f7;
        public static final int src_in = 0x7f0900f8;
        public static final int src_over = 0x7f0900f9;
        public static final int standard = 0x7f0900fa;
        public static final int start = 0x7f0900fb;
        public static final int status_bar_latest_event_content = 0x7f0900fc;
        public static final int submenuarrow = 0x7f0900fd;
        public static final int submit_area = 0x7f0900fe;
        /**
         * Offset 255 ends in 0xff here, and the next entry rolls over to 0x100 at offset 256. The
         * high half 0x7f09 stays the same because the 16-bit low half has room for 65536 offsets,
         * far more than the 311 used.
         */
        public static final int subscription_price = 0x7f0900ff;
        public static final int subscription_title = 0x7f090100;
        public static final int subscription_trial = 0x7f090101;
        public static final int swipeRefreshLayout = 0x7f090102;
        public static final int tabMode = 0x7f090103;
        public static final int tabTitleContainer = 0x7f090104;
        public static final int terminal_placeholder = 0x7f090105;
        /**
         * In the text group, text2 comes right after text because '2' (50) is below 'S' (83), 'S'
         * is below '_' (95), and '_' is below 'i' (105). That yields the order text, text2,
         * textSpacerNoButtons, textSpacerNoTitle, text_input_password_toggle, textinput_counter.
         */
        public static final int text = 0x7f090106;
        public static final int text2 = 0x7f090107;
        public static final int textSpacerNoButtons = 0x7f090108;
        public static final int textSpacerNoTitle = 0x7f090109;
        public static final int text_input_password_toggle = 0x7f09010a;
        public static final int textinput_counter = 0x7f09010b;
        public static final int textinput_error = 0x7f09010c;
        public static final int theme_background = 0x7f09010d;
        public static final int theme_preview = 0x7f09010e;
        public static final int theme_subtitle_label = 0x7f09010f;
        public static final int theme_title_label = 0x7f090110;
        public static final int theme_title_layout = 0x7f090111;
        public static final int time = 0x7f090112;
        public static final int time_tv = 0x7f090113;
        /**
         * title is followed by titleDividerNoCustom, then the title_ names, then titles_layout,
         * because 'D' (68) is below '_' (95), which is below 's' (115).
         */
        public static final int title = 0x7f090114;
        public static final int titleDividerNoCustom = 0x7f090115;
        public static final int title_frequent = 0x7f090116;
        public static final int title_start = 0x7f090117;
        public static final int title_template = 0x7f090118;
        public static final int titles_layout = 0x7f090119;
        public static final int toolbar = 0x7f09011a;
        public static final int top = 0x7f09011b;
        public static final int topPanel = 0x7f09011c;
        public static final int top_to_bottom = 0x7f09011d;
        public static final int touchView = 0x7f09011e;
        public static final int touch_outside = 0x7f09011f;
        public static final int transition_current_scene = 0x7f090120;
        public static final int transition_scene_layoutid_cache = 0x7f090121;
        public static final int tv_prompt = 0x7f090122;
        public static final int type = 0x7f090123;
        public static final int uninstall = 0x7f090124;
        public static final int unselected = 0x7f090125;
        public static final int up = 0x7f090126;
        public static final int useLogo = 0x7f090127;
        public static final int viewPager = 0x7f090128;
        public static final int view_offset_helper = 0x7f090129;
        public static final int visible = 0x7f09012a;
        public static final int wallpaper = 0x7f09012b;
        /**
         * wheelPicker comes before the wheel_date_picker_ names because 'P' (80) is below '_'
         * (95). Each day, month and year entry is directly followed by its _tv variant, since a
         * name sorts before any longer name it begins.
         */
        public static final int wheelPicker = 0x7f09012c;
        public static final int wheel_date_picker_day = 0x7f09012d;
        public static final int wheel_date_picker_day_tv = 0x7f09012e;
        public static final int wheel_date_picker_month = 0x7f09012f;
        public static final int wheel_date_picker_month_tv = 0x7f090130;
        public static final int wheel_date_picker_year = 0x7f090131;
        public static final int wheel_date_picker_year_tv = 0x7f090132;
        public static final int wide = 0x7f090133;
        public static final int widget = 0x7f090134;
        public static final int withText = 0x7f090135;
        /**
         * Last entry, at offset 310 (0x136): 2131296256 + 310 = 2131296566, so the next unused
         * value in the sequence is 0x7f090137. If two names shared one value they would compare
         * equal, and using both as cases in one switch would be rejected at compile time as a
         * duplicate label.
         */
        public static final int wrap_content = 0x7f090136;
    }
}
