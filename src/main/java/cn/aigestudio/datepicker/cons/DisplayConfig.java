/*
 * Keeps process-wide mutable static settings: one int height, which defaults to zero, and five
 * boolean flags that start true.
 */
package cn.aigestudio.datepicker.cons;

public class DisplayConfig {
	public static int MONTHVIEW_ITEM_HEIGHT;
	public static boolean isShowticket = true;
	public static boolean isShowjieri = true;
	public static boolean isShowjieqi = true;
	public static boolean isShowshengri = true;
	public static boolean isShowpoint = true;
}
