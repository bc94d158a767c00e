package com.nornenix.lifecalendar.activity.main;

/**
 * 翻页界面的宿主（WelcomeActivity）：设置页（AppSettings）通过 setFlipCallback 登记它。
 */
public interface FlipCallback {
}
