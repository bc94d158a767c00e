/*
 * Turns a stored theme index into the resource IDs, colors and drawables for the current skin. The
 * index is read through SPUtil under "my_theme_key", defaulting to 0, and every getter reads it
 * again on each call, so a newly saved value applies to the next lookup without rebuilding
 * anything. Each lookup table is an array indexed directly by that value, so all tables line up
 * slot for slot across positions 0 to 9. Callers usually reach the tables through the single
 * instance that getInstance creates lazily and keeps in a static field.
 */
package com.nornenix.lifecalendar.activity.syssetting;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.SPUtil;

/**
 * Holds only fixed tables; the one piece of shared mutable state is the static instance reference.
 */
public class SkinManage {

    /**
     * These are compile-time constants because they are final with constant initializers, which
     * lets getMenuDrawables use them as case labels. No constant exists for 4 or 5, matching the
     * slots that hold 0 in most tables below.
     */
    private final int SKIN_SWITCH_ZERO = 0;
    private final int SKIN_SWITCH_ONE = 1;
    private final int SKIN_SWITCH_TWO = 2;
    private final int SKIN_SWITCH_THERE = 3;
    private final int SKIN_SWITCH_SIX = 6;
    private final int SKIN_SWITCH_SEVEN = 7;
    private final int SKIN_SWITCH_EIGHT = 8;
    private final int SKIN_SWITCH_NINE = 9;

    /**
     * Color resource for each theme index. The suffix is not the index for every slot: index 0
     * gives skin_color7 and index 7 gives skin_color0, while 1, 2, 3, 6, 8 and 9 match their
     * suffix. Slots 4 and 5 hold 0 instead of a resource ID.
     */
    private int[] nowColorArr = new int[] {
            R.color.skin_color7, R.color.skin_color1, R.color.skin_color2, R.color.skin_color3, 0, 0,
            R.color.skin_color6, R.color.skin_color0, R.color.skin_color8, R.color.skin_color9
    };

    /**
     * Follows the same index-to-suffix pattern as nowColorArr, including 0 at slots 4 and 5, and
     * so does the close table below.
     */
    private int[] menuOpenDrawableArr = new int[] {
            R.drawable.menu_open7, R.drawable.menu_open1, R.drawable.menu_open2,
            R.drawable.menu_open3, 0, 0, R.drawable.menu_open6,
            R.drawable.menu_open0, R.drawable.menu_open8, R.drawable.menu_open9
    };

    private int[] menuColseDrawableArr = new int[] {
            R.drawable.menu_close7, R.drawable.menu_close1, R.drawable.menu_close2,
            R.drawable.menu_close3, 0, 0, R.drawable.menu_close6,
            R.drawable.menu_close0, R.drawable.menu_close8, R.drawable.menu_close9
    };

    /**
     * Unlike the menu and background tables, this one fills every slot: slots 3 and 5 share
     * icon_four_point and slots 4 and 6 share icon_five_point, so an index of 4 or 5 still yields
     * a real drawable here.
     */
    private int[] historyPointDrawableArr = new int[] {
            R.drawable.icon_seven_point, R.drawable.icon_two_point, R.drawable.icon_three_point,
            R.drawable.icon_four_point, R.drawable.icon_five_point, R.drawable.icon_four_point,
            R.drawable.icon_five_point, R.drawable.icon_six_point, R.drawable.icon_blue_point,
            R.drawable.icon_eight_point
    };
    /**
     * Uses the same slot sharing as historyPointDrawableArr: slots 3 and 5 both give
     * bg_textview_four, slots 4 and 6 both give bg_textview_five; index 0 gives bg_textview_six
     * and index 7 gives bg_textview_one.
     */
    private int[] historyBgTextDrawableArr = new int[] {
            R.drawable.bg_textview_six, R.drawable.bg_textview_two, R.drawable.bg_textview_three,
            R.drawable.bg_textview_four, R.drawable.bg_textview_five, R.drawable.bg_textview_four,
            R.drawable.bg_textview_five, R.drawable.bg_textview_one, R.drawable.bg_textview_seven,
            R.drawable.bg_textview_eight
    };

    /**
     * Background shapes follow the nowColorArr suffix pattern, so a theme's color and its
     * background shape come from the same slot.
     */
    private int[] bgDrawableArr = new int[] {
            R.drawable.shape_skin7_r2, R.drawable.shape_skin1_r2, R.drawable.shape_skin2_r2,
            R.drawable.shape_skin3_r2, 0, 0, R.drawable.shape_skin6_r2,
            R.drawable.shape_skin0_r2, R.drawable.shape_skin8_r2, R.drawable.shape_skin9_r2
    };

    /**
     * The four almanac tables number their resources 1 to 8 in slot order, skipping slots 4 and 5,
     * which hold 0; for example index 6 maps to the _5 resource and index 9 to the _8 resource.
     */
    private int[] bgAlmanacDrawableArrLeftPress = new int[] {
            R.drawable.shape_almanac_choose_date_s_press_1, R.drawable.shape_almanac_choose_date_s_press_2, R.drawable.shape_almanac_choose_date_s_press_3,
            R.drawable.shape_almanac_choose_date_s_press_4, 0, 0, R.drawable.shape_almanac_choose_date_s_press_5,
            R.drawable.shape_almanac_choose_date_s_press_6, R.drawable.shape_almanac_choose_date_s_press_7, R.drawable.shape_almanac_choose_date_s_press_8
    };

    private int[] bgAlmanacDrawableArrLeftUnPress = new int[] {
            R.drawable.shape_almanac_choose_date_s_1, R.drawable.shape_almanac_choose_date_s_2, R.drawable.shape_almanac_choose_date_s_3,
            R.drawable.shape_almanac_choose_date_s_4, 0, 0, R.drawable.shape_almanac_choose_date_s_5,
            R.drawable.shape_almanac_choose_date_s_6, R.drawable.shape_almanac_choose_date_s_7, R.drawable.shape_almanac_choose_date_s_8
    };

    private int[] bgAlmanacDrawableArrRightPress = new int[] {
            R.drawable.shape_almanac_choose_date_l_press_1, R.drawable.shape_almanac_choose_date_l_press_2, R.drawable.shape_almanac_choose_date_l_press_3,
            R.drawable.shape_almanac_choose_date_l_press_4, 0, 0, R.drawable.shape_almanac_choose_date_l_press_5,
            R.drawable.shape_almanac_choose_date_l_press_6, R.drawable.shape_almanac_choose_date_l_press_7, R.drawable.shape_almanac_choose_date_l_press_8
    };

    private int[] bgAlmanacDrawableArrRightUnPress = new int[] {
            R.drawable.shape_almanac_choose_date_l_1, R.drawable.shape_almanac_choose_date_l_2, R.drawable.shape_almanac_choose_date_l_3,
            R.drawable.shape_almanac_choose_date_l_4, 0, 0, R.drawable.shape_almanac_choose_date_l_5,
            R.drawable.shape_almanac_choose_date_l_6, R.drawable.shape_almanac_choose_date_l_7, R.drawable.shape_almanac_choose_date_l_8
    };

    /**
     * Public and static, so callers can index it without the instance; it uses the same slot
     * sharing as the history tables, for example index 0 gives color6_normal and index 7 gives
     * color1_normal.
     */
    public static int[] listColorNomal = new int[] {
            R.drawable.color6_normal, R.drawable.color2_normal, R.drawable.color3_normal,
            R.drawable.color4_normal, R.drawable.color5_normal, R.drawable.color4_normal,
            R.drawable.color5_normal, R.drawable.color1_normal, R.drawable.color7_normal,
            R.drawable.color8_normal
    };
    /**
     * Pressed counterpart of listColorNomal; both arrays must keep the same length and order so
     * one index picks a matching normal and pressed pair.
     */
    public static int[] listColorPress = new int[] {
            R.drawable.color6_pressed, R.drawable.color2_pressed, R.drawable.color3_pressed,
            R.drawable.color4_pressed, R.drawable.color5_pressed, R.drawable.color4_pressed,
            R.drawable.color5_pressed, R.drawable.color1_pressed, R.drawable.color7_pressed,
            R.drawable.color8_pressed
    };

    /**
     * Set on the first getInstance call and reused afterward.
     */
    private static SkinManage skinManage = null;

    public SkinManage() {

    }

    /**
     * Creates the instance only while the field is still null, then returns that same object on
     * later calls. The public constructor still allows separate instances, which hold identical
     * tables.
     */
    public static SkinManage getInstance() {
        if (skinManage == null) {
            skinManage = new SkinManage();
        }
        return skinManage;
    }

    /**
     * Returns the color resource ID, not a color value; getSelectColorC gives the resolved color.
     * With a stored value of 7 this returns R.color.skin_color0. A stored value outside 0 to 9
     * throws ArrayIndexOutOfBoundsException, and 4 or 5 returns 0.
     */
    public int getSelectColor(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        return nowColorArr[currentColor];
    }

    /**
     * Resolves the same slot as getSelectColor through the context's Resources, so the result is a
     * packed color int ready for painting rather than an ID.
     */
    public int getSelectColorC(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        return context.getResources().getColor(nowColorArr[currentColor]);
    }

    /**
     * Reads the history point table, which has a drawable in all ten slots, so unlike the color
     * getters it never returns 0 for an index in range.
     */
    public int getIconPoint(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        return historyPointDrawableArr[currentColor];
    }

    /**
     * Same lookup as getIconPoint but on the text background table; the two share slot pairings,
     * so a point icon and its text background stay matched for any theme.
     */
    public int getBgText(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        return historyBgTextDrawableArr[currentColor];
    }

    /**
     * Returns the background shape ID from bgDrawableArr for the stored index, and 0 for indices 4
     * and 5.
     */
    public int getSelectBgDrawable(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        return bgDrawableArr[currentColor];
    }

    /**
     * Each almanac getter reads its own table at the stored index; the left and right, pressed and
     * unpressed variants of one theme all sit in the same slot, so drawables taken from them
     * together stay on one theme.
     */
    public int getSelectBgDrawableAlmanacLeftPress(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        return bgAlmanacDrawableArrLeftPress[currentColor];
    }

    public int getSelectBgDrawableAlmanacLeftUnPress(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        return bgAlmanacDrawableArrLeftUnPress[currentColor];
    }

    public int getSelectBgDrawableAlmanacRightPress(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        return bgAlmanacDrawableArrRightPress[currentColor];
    }

    public int getSelectBgDrawableAlmanacRightUnPress(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        return bgAlmanacDrawableArrRightUnPress[currentColor];
    }

    /**
     * Loads the four pressed menu icons for the stored theme, resolving each through Resources on
     * every call. The switch follows the same suffix swap as nowColorArr: case 0 loads the press7
     * icons and case SKIN_SWITCH_SEVEN loads the press0 icons.
     */
    public Drawable[] getMenuDrawables(Context context) {
        int currentColor = SPUtil.getInt(context, "my_theme_key", 0);
        // Fixed at four entries, one per menu icon, in the order calendar, record, day life, user.
        Drawable[] drawableArr = new Drawable[4];
        // There is no default branch and no case for 4, 5 or any other value, so for those the
        // returned array holds four null entries.
        switch (currentColor) {
            case SKIN_SWITCH_ZERO:
                drawableArr[0] = context.getResources().getDrawable(R.drawable.menu_calendar_press7);
                drawableArr[1] = context.getResources().getDrawable(R.drawable.menu_recordthing_press7);
                drawableArr[2] = context.getResources().getDrawable(R.drawable.menu_day_life_icon_press7);
                drawableArr[3] = context.getResources().getDrawable(R.drawable.menu_user_icon_press7);
                break;
            case SKIN_SWITCH_ONE:
                drawableArr[0] = context.getResources().getDrawable(R.drawable.menu_calendar_press1);
                drawableArr[1] = context.getResources().getDrawable(R.drawable.menu_recordthing_press1);
                drawableArr[2] = context.getResources().getDrawable(R.drawable.menu_day_life_icon_press1);
                drawableArr[3] = context.getResources().getDrawable(R.drawable.menu_user_icon_press1);
                break;
            case SKIN_SWITCH_TWO:
                drawableArr[0] = context.getResources().getDrawable(R.drawable.menu_calendar_press2);
                drawableArr[1] = context.getResources().getDrawable(R.drawable.menu_recordthing_press2);
                drawableArr[2] = context.getResources().getDrawable(R.drawable.menu_day_life_icon_press2);
                drawableArr[3] = context.getResources().getDrawable(R.drawable.menu_user_icon_press2);
                break;
            case SKIN_SWITCH_THERE:
                drawableArr[0] = context.getResources().getDrawable(R.drawable.menu_calendar_press3);
                drawableArr[1] = context.getResources().getDrawable(R.drawable.menu_recordthing_press3);
                drawableArr[2] = context.getResources().getDrawable(R.drawable.menu_day_life_icon_press3);
                drawableArr[3] = context.getResources().getDrawable(R.drawable.menu_user_icon_press3);
                break;
            case SKIN_SWITCH_SIX:
                drawableArr[0] = context.getResources().getDrawable(R.drawable.menu_calendar_press6);
                drawableArr[1] = context.getResources().getDrawable(R.drawable.menu_recordthing_press6);
                drawableArr[2] = context.getResources().getDrawable(R.drawable.menu_day_life_icon_press6);
                drawableArr[3] = context.getResources().getDrawable(R.drawable.menu_user_icon_press6);
                break;
            case SKIN_SWITCH_SEVEN:
                drawableArr[0] = context.getResources().getDrawable(R.drawable.menu_calendar_press0);
                drawableArr[1] = context.getResources().getDrawable(R.drawable.menu_recordthing_press0);
                drawableArr[2] = context.getResources().getDrawable(R.drawable.menu_day_life_icon_press0);
                drawableArr[3] = context.getResources().getDrawable(R.drawable.menu_user_icon_press0);
                break;
            case SKIN_SWITCH_EIGHT:
                drawableArr[0] = context.getResources().getDrawable(R.drawable.menu_calendar_press8);
                drawableArr[1] = context.getResources().getDrawable(R.drawable.menu_recordthing_press8);
                drawableArr[2] = context.getResources().getDrawable(R.drawable.menu_day_life_icon_press8);
                drawableArr[3] = context.getResources().getDrawable(R.drawable.menu_user_icon_press8);
                break;
            case SKIN_SWITCH_NINE:
                drawableArr[0] = context.getResources().getDrawable(R.drawable.menu_calendar_press9);
                drawableArr[1] = context.getResources().getDrawable(R.drawable.menu_recordthing_press9);
                drawableArr[2] = context.getResources().getDrawable(R.drawable.menu_day_life_icon_press9);
                drawableArr[3] = context.getResources().getDrawable(R.drawable.menu_user_icon_press9);
                break;

        }
        // A new array is built on each call, so a caller may keep or change it without affecting
        // later calls.
        return drawableArr;
    }
}
