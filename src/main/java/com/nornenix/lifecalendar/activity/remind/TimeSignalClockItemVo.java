package com.nornenix.lifecalendar.activity.remind;

import java.io.Serializable;

/**
 * One selectable time of day in a list; Serializable so it can be put in an Intent or Bundle.
 */
public class TimeSignalClockItemVo implements Serializable{
	private static final long serialVersionUID = -8329039788825305333L;
    /**
     * 某个时刻是否被选中。
     */
    private boolean checked;
    /**
     * Values for timeFlag: 0 for the item's own time period, 1 for the night period.
     */
    public static final int TIME_FLAG_AT_DAY = 0;
    public static final int TIME_FLAG_AT_NIGHT = 1;
    /**
     * 时刻标志。此至为0表示自身时间段时勾选，1表示晚上时段时勾选。
     */
    private int timeFlag;
    /**
     * 具体时刻 hh:mm格式。
     */
    private String timeStr;
    public boolean isChecked() {
        return checked;
    }
    /**
     * @Title: setChecked
     * @Description: 设置某个时刻的选中状态。 true/false
     * @param checked
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public int getFlag() {
        return timeFlag;
    }
    /**
     * @Title: setFlag
     * @Description: 设置某个时刻所属时段的标志。0表示自身时间段时勾选，1表示晚上时段时勾选。
     * @param flag
     */
    public void setFlag(int flag) {
        this.timeFlag = flag;
    }
    public String getTimeStr() {
        return timeStr;
    }
    /**
     * @Title: setTimeStr
     * @Description: 设置具体时刻  hh:mm 格式字符串。
     * @param timeStr
     */
    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
    /**
     * 内容说明：有参构造
     * @param checked 勾选状态
     * @param flag 时刻标志,0表示自身时间段时勾选，1表示晚上时段时勾选
     * @param timeStr 时刻字符串
     */
    public TimeSignalClockItemVo(boolean checked, int flag, String timeStr) {
        // Fields are stored as given; the time string is not checked against the hh:mm format.
        super();
        this.checked = checked;
        this.timeFlag = flag;
        this.timeStr = timeStr;
    }
    /**
     * 内容说明：无参构造
     * 
     */
    public TimeSignalClockItemVo() {
        super();
    }

}
