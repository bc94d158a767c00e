/*
 * A class with no fields or methods.
 */
package com.nornenix.lifecalendar.activity.weather.share;

public class DaySendFileData {

}
