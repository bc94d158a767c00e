package com.nornenix.lifecalendar.activity.clock;

/**
 * 旧版闹钟列表（ClockActivity）的“新建/修改闹钟”页面，即 SetClockActivity
 */
public class CreateSetActivity extends SetClockActivity {
}
