package com.nornenix.lifecalendar.util;

import android.util.Xml;

import com.nornenix.lifecalendar.model.HolidayBean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 节假日 xml（res/raw/holiday_xml）的解析：
 * &lt;holidays&gt;&lt;holiday&gt;&lt;festID/&gt;&lt;festDesc/&gt;&lt;festDay/&gt;&lt;freeDayCount/&gt;
 * &lt;date/&gt;…&lt;onDuty/&gt;…&lt;/holiday&gt;&lt;/holidays&gt;，date 为放假日期，onDuty 为调休上班日期（yyyyMMdd）。
 * 其它 xml 的解析见 {@link com.nornenix.lifecalendar.util.xmlutil.XMLPullParserUtil}。
 */
public class XMLPullParserUtil {

	/**
	 * 读出每个假期
	 *
	 * @param inputStream holiday xml，UTF-8
	 * @return 假期列表，没有假期时为空
	 */
	public static List<HolidayBean> pull2HolidayBean(InputStream inputStream)
			throws XmlPullParserException, IOException {
		List<HolidayBean> list = new ArrayList<HolidayBean>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		HolidayBean bean = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("holiday".equals(name)) {
					bean = new HolidayBean();
				} else if (bean != null) {
					if ("festID".equals(name)) {
						bean.setFestID(parser.nextText().trim());
					} else if ("festDesc".equals(name)) {
						bean.setFestDesc(parser.nextText().trim());
					} else if ("festDay".equals(name)) {
						bean.setFestDay(parser.nextText().trim());
					} else if ("freeDayCount".equals(name)) {
						bean.setFreeDayCount(parser.nextText().trim());
					} else if ("date".equals(name)) {
						bean.setToDateList(parser.nextText().trim());
					} else if ("onDuty".equals(name)) {
						bean.setToOnDutyList(parser.nextText().trim());
					}
				}
			} else if (eventType == XmlPullParser.END_TAG && "holiday".equals(parser.getName()) && bean != null) {
				list.add(bean);
				bean = null;
			}
			eventType = parser.next();
		}
		return list;
	}
}
