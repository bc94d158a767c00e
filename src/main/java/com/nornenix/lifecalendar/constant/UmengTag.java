/*
 * Supplies one public static String per tracked tap or view, each value spelled exactly as its
 * field name, so changing a value changes the event text while renaming a field does not. The
 * fields are not final, so any code can reassign a tag at runtime. They are grouped by screen: the
 * record and remind tabs, the record menu, the bottom list columns, background change and sharing,
 * the find page, the holiday remind menus and actions, and then the advert, ticket and widget
 * taps.
 */
package com.nornenix.lifecalendar.constant;

/**
 * Umeng标签常量，用于统计App功能以及栏目的使用情况
 */
public class UmengTag {

    public static String list_menu_record = "list_menu_record"; // 历史记录tab卡

    public static String list_menu_remind = "list_menu_remind"; // 记一笔tab卡
    public static String list_menu_birthday = "list_menu_birthday"; // 记一笔-生日项tab卡
    public static String list_menu_anniversary = "list_menu_anniversary"; // 记一笔-纪念日项tab卡
    public static String list_menu_willdo = "list_menu_willdo"; // 记一笔-待办项tab卡
    public static String list_menu_schedule = "list_menu_schedule"; // 记一笔-行程项tab卡

    public static String layout_record_menu_banner = "layout_record_menu_banner"; // 历史记录一级菜单 banner
    public static String layout_record_menu_record = "layout_record_menu_record"; // 历史记录一级菜单 历史记录
    public static String layout_record_menu_remind = "layout_record_menu_remind"; // 历史记录一级菜单 点击（记一笔）
    /**
     * Its description sits on the comment line beneath it; from here on, several tags carry their
     * note on the following line rather than at the end of their own line.
     */
    public static String layout_record_menu_birthday_anniversary = "layout_record_menu_birthday_anniversary";
    // 记一笔一级菜单 生日、纪念日项
    public static String layout_record_menu_willdo_schedule = "layout_record_menu_willdo_schedule"; // 记一笔一级菜单
    // 待办行程项
    public static String layout_record_menu_holiday = "layout_record_menu_holiday"; // 记一笔一级菜单
    // 假日提醒
    public static String layout_record_menu_public_remind = "layout_record_menu_public_remind";

    public static String layout_menu_birthday_list = "layout_menu_birthday_list"; // 生日底部栏目
    public static String layout_menu_anniversary_list = "layout_menu_anniversary_list"; // 纪念日底部栏目
    public static String layout_menu_willdo_list = "layout_menu_willdo_list"; // 待办底部栏目
    public static String layout_menu_schedule_list = "layout_menu_schedule_list"; // 行程底部栏目

    /**
     * As with the tags above, the note for this field is on the next line, while the anniversary
     * tag keeps its note on its own line.
     */
    public static String layout_change_birthday_bg = "layout_change_birthday_bg";
    // 生日换铺
    public static String layout_change_anniversary_bg = "layout_change_anniversary_bg"; // 纪念日换铺

    public static String layout_share_birthday = "layout_share_birthday";
    // 生日提醒分享
    public static String layout_share_anniversary = "layout_share_anniversary"; // 纪念日提醒分享
    public static String layout_share_holiday = "layout_share_holiday"; // 节日提醒分享

    /**
     * The three find tags are told apart only by the number in their value, item1 to item3,
     * matching the order of the notes beside them.
     */
    public static String find_top_item1 = "find_top_item1"; // 发现我banner
    public static String find_top_item2 = "find_top_item2"; // 发现我签到
    public static String find_top_item3 = "find_top_item3"; // 发现我福卡

    public static String public_remind_menu1 = "public_remind_menu1"; // 节日提醒一级菜单1
    public static String public_remind_menu2 = "public_remind_menu2"; // 节日提醒一级菜单2
    public static String public_remind_menu3 = "public_remind_menu3"; //节日提醒一级菜单3

    /**
     * The set, cancel and share actions for holiday reminders each carry their note on the line
     * below the field.
     */
    public static String public_remind_order = "public_remind_order";
    // 节日提醒（设置提醒）
    public static String public_remind_cancle = "public_remind_cancle";
    // 节日提醒（取消提醒）
    public static String public_remind_share = "public_remind_share";
    // 节日提醒（分享）

    public static String splash_advert = "splash_advert";
    // 启动页广告统计
    public static String calender_advert = "calender_advert";
    // 日历页广告统计
    public static String ticket_order_open = "ticket_order_open";
    //机票和地面交通窗口的点击统计
    public static String ticket_order_by_self = "ticket_order_by_self";//机票和地面交通预订行为



    public static String first_pager_rili_fudai = "first_pager_rili_fudai";
    //大窗福卡入口的点击

    public static String widget_search = "widget_search";
    //桌面插件搜索按钮点击

}
