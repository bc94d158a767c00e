package com.nornenix.lifecalendar.task;

/**
 * 后台取天气的线程
 */
public class WeatherFetchThread extends Thread {
}
