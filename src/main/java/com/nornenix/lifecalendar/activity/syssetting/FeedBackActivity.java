package com.nornenix.lifecalendar.activity.syssetting;

/**
 * 意见反馈：即 {@link com.nornenix.lifecalendar.activity.feedback.FeedBackActivity}。
 */
public class FeedBackActivity extends com.nornenix.lifecalendar.activity.feedback.FeedBackActivity {
}
