/*
 * Declares an empty public class with no fields or methods.
 */
package com.nornenix.lifecalendar.util.upgradestat;

public class GroupPackData {
}
