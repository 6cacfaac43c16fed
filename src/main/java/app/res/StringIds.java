/*
 * Fixed int constants, one per named string, gathered in one final class so they can be looked up
 * by name. Every field is final and no two values are equal. Most are compile-time constants,
 * which javac copies into any class that reads them, so changing a value here needs those classes
 * recompiled. The three permission fields are blank finals set in the static initializer instead.
 * Readers therefore fetch them at run time, and they cannot appear in switch case labels or
 * annotation values.
 */
package app.res;

public final class StringIds {
    public static final int abc_action_bar_home_description = 0x7f100001;
    public static final int abc_action_bar_up_description = 0x7f100002;
    public static final int abc_action_menu_overflow_description = 0x7f100003;
    public static final int abc_action_mode_done = 0x7f100004;
    public static final int abc_activity_chooser_view_see_all = 0x7f100005;
    public static final int abc_activitychooserview_choose_application = 0x7f100006;
    public static final int abc_capital_off = 0x7f100007;
    public static final int abc_capital_on = 0x7f100008;
    public static final int abc_search_hint = 0x7f100013;
    public static final int abc_searchview_description_clear = 0x7f100014;
    public static final int abc_searchview_description_query = 0x7f100015;
    public static final int abc_searchview_description_search = 0x7f100016;
    public static final int abc_searchview_description_submit = 0x7f100017;
    public static final int abc_searchview_description_voice = 0x7f100018;
    public static final int abc_shareactionprovider_share_with = 0x7f100019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f10001a;
    public static final int abc_toolbar_collapse_description = 0x7f10001b;
    public static final int app_name = 0x7f100023;
    public static final int appbar_scrolling_view_behavior = 0x7f100026;
    public static final int bottom_sheet_behavior = 0x7f100029;
    public static final int character_counter_pattern = 0x7f100048;
    public static final int password_toggle_content_description = 0x7f1000d9;
    public static final int path_password_eye = 0x7f1000da;
    public static final int path_password_eye_mask_strike_through = 0x7f1000db;
    public static final int path_password_eye_mask_visible = 0x7f1000dc;
    public static final int path_password_strike_through = 0x7f1000dd;
    /**
     * Declared without a value. Java requires the static block below to assign each of these three
     * exactly once.
     */
    public static final int permission_cancel;
    public static final int permission_message;
    public static final int permission_ok;
    public static final int search_menu_title = 0x7f100121;
    public static final int status_bar_notification_info_overflow = 0x7f100128;
    public static final int tip_app_exception = 0x7f100133;

    static {
        // Runs when the class is first initialised, before any reader can see these fields.
        permission_cancel = 0x7f1000de;
        permission_message = 0x7f1000df;
        permission_ok = 0x7f1000e0;
    }
}
