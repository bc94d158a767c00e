/*
 * An empty class with no fields or methods.
 */
package com.nornenix.lifecalendar.util;

public class SetNetDialog {
}
