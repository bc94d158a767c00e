/*
 * Turns XML text into app objects with the Android pull parser: a login reply into a LoginUserReq,
 * today's weather into a WeatherInfo, a six-day forecast into a flat map, and a holiday resource
 * stream into HolidayBean objects. Each method walks events until END_DOCUMENT and reacts to start
 * tags, plus the closing holiday tag for holidays. Each reads element text with nextText, which
 * leaves the parser on that element's end tag so the following next() moves on. The three string
 * parsers print parser and I/O errors and return whatever was filled, while the holiday parser
 * lets those errors propagate.
 */
package com.nornenix.lifecalendar.util.xmlutil;

import android.util.Xml;

import com.nornenix.lifecalendar.model.HolidayBean;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 项目名称：lifecalendar
 * 类名称：XMLPullParserUtil
 * 类描述：xml 解析
 *
 */
public class XMLPullParserUtil {
	
	/**
	 * Copies recognised tags into the caller's lur and returns that same object. Tag names match
	 * ignoring case, unknown tags are skipped, and a repeated tag overwrites the earlier value. On
	 * malformed XML, lur keeps only the fields read before the error. Non-numeric text in flag,
	 * id, vip or error throws NumberFormatException out of the method, since only parser and I/O
	 * exceptions are caught.
	 */
	public static LoginUserReq parseLoginResponse(String response,LoginUserReq lur)
	{
		
		
		StringReader stringReader;
		try {
			stringReader = new StringReader(response);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if("flag".equalsIgnoreCase(xmlPullParser.getName()))
					{
						
						lur.setLoginResult(Byte.valueOf(xmlPullParser.nextText()));
					}
					else if("sid".equalsIgnoreCase(xmlPullParser.getName())) 
					{
						
						// Encodes the text in the platform default charset and decodes the bytes
						// as UTF-8. Where the default is UTF-8, as on Android, the string is
						// unchanged.
						lur.setSid(new String (xmlPullParser.nextText().getBytes(),"UTF-8"));
					}
					else if("id".equalsIgnoreCase(xmlPullParser.getName())) 
					{
						
						lur.setUid(Integer.valueOf(xmlPullParser.nextText()));
					}
					else if("name".equalsIgnoreCase(xmlPullParser.getName())) 
					{
						
						lur.setUserNameResp(new String (xmlPullParser.nextText().getBytes(),"UTF-8"));
					}
					else if("mail".equalsIgnoreCase(xmlPullParser.getName())) 
					{
						
						lur.setEmail(xmlPullParser.nextText());
					}
					else if("vip".equalsIgnoreCase(xmlPullParser.getName())) 
					{
						
						lur.setVipLevel(Integer.valueOf(xmlPullParser.nextText()));
					}
					else if("icon".equalsIgnoreCase(xmlPullParser.getName())) 
					{
						
						lur.setUserHead(xmlPullParser.nextText());
					}
					else if("error".equalsIgnoreCase(xmlPullParser.getName())) 
					{
						
						lur.setErrorCode(Byte.valueOf(xmlPullParser.nextText()));
					}
					
					break;
					default:
					break;
				}

				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return lur;
		
		
	}
	
	
	/**
	 * Builds a fresh WeatherInfo, matching tag names ignoring case; fields whose tags are missing
	 * stay null or 0. Temperature, SmallImage, TempDay and TempNight must hold integer text,
	 * otherwise a NumberFormatException escapes the method uncaught.
	 */
	public static WeatherInfo parseTodayWeather(String todayWeatherXmlStr) {
		WeatherInfo weatherInfo = new WeatherInfo();
		StringReader stringReader;
		try {
			stringReader = new StringReader(todayWeatherXmlStr);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("City"
							.equalsIgnoreCase(xmlPullParser.getName())) {
						weatherInfo.setCityName(xmlPullParser.nextText());
					} else if ("Temperature"
							.equalsIgnoreCase(xmlPullParser.getName())) {
						weatherInfo.setTemperature(Integer.parseInt(xmlPullParser.nextText()));
					} else if ("Text".equalsIgnoreCase(xmlPullParser.getName())) {
						weatherInfo.setWeatherText(new String(xmlPullParser.nextText().getBytes(),"UTF-8"));
					} else if ("Image".equalsIgnoreCase(xmlPullParser.getName())) {
						weatherInfo.setWeatherImage(new String (xmlPullParser.nextText().getBytes(),"UTF-8"));
					}
					else if ("Humidity".equalsIgnoreCase(xmlPullParser.getName())) {
						weatherInfo.setHumidity(new String (xmlPullParser.nextText().getBytes(),"UTF-8"));
					}
					else if ("SmallImage".equalsIgnoreCase(xmlPullParser.getName())) {
						weatherInfo.setSmallImage(Integer.valueOf(xmlPullParser.nextText()));
					}
					else if ("TempDay".equalsIgnoreCase(xmlPullParser.getName())) {
						weatherInfo.setTempDay(Integer.parseInt(xmlPullParser.nextText()));
					}
					else if ("TempNight".equalsIgnoreCase(xmlPullParser.getName())) {
						weatherInfo.setTempNigth(Integer.parseInt(xmlPullParser.nextText()));
					}
					break;
				default:
					break;
				}

				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return weatherInfo;
	}
	
	
	/**
	 * Returns day-suffixed keys such as Temp1, Text1, Image1, Wind1, Day1 and Image_n1, each
	 * mapped to the raw element text. The map is empty if nothing matches.
	 */
	public static HashMap<String, String> parseSixDays(String sixDaysXmlStr) {
		//每6天天气详情
		HashMap<String, String> sixDaysWeatherMap = new HashMap<String, String>();
		StringReader stringReader;
		try {
			stringReader = new StringReader(sixDaysXmlStr);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();
			// Day counter used as the tag suffix. Only tags for the current day are recognised, so
			// a Temp2 seen while day is 1 is ignored.
			int day = 1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					//得到每日天气最高和最低温度，天气图标，风力
					if (("Temp" + day)
							.equalsIgnoreCase(xmlPullParser.getName())) {
						sixDaysWeatherMap.put("Temp" + day,
								xmlPullParser.nextText());
					} else if (("Text" + day).equalsIgnoreCase(xmlPullParser
							.getName())) {
						sixDaysWeatherMap.put("Text" + day,
								xmlPullParser.nextText());
					} else if (("Image" + day).equalsIgnoreCase(xmlPullParser
							.getName())) {
						sixDaysWeatherMap.put("Image" + day,
								xmlPullParser.nextText());
					} else if (("Wind" + day).equalsIgnoreCase(xmlPullParser
							.getName())) {
						sixDaysWeatherMap.put("Wind" + day,
								xmlPullParser.nextText());
					} else if (("Day" + day).equalsIgnoreCase(xmlPullParser
							.getName())) {
						sixDaysWeatherMap.put("Day" + day,
								xmlPullParser.nextText());
					}else if (("Image_n" + day).equalsIgnoreCase(xmlPullParser
							.getName())) {
						sixDaysWeatherMap.put("Image_n" + day,
								xmlPullParser.nextText());
						// Image_n closes a day. After Temp1, Text1, Image1, Wind1, Day1 and then
						// Image_n1, day becomes 2 and only tags ending in 2 match next. If a day
						// lacks its Image_n tag, the counter never advances and no later day is
						// read.
						day++;//获取完一天的数据，向下一天过渡
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sixDaysWeatherMap;
	}

	/**
	 * 读出每个假期：节假日 xml（res/raw/holiday_xml）
	 * &lt;holidays&gt;&lt;holiday&gt;&lt;festID/&gt;&lt;festDesc/&gt;&lt;festDay/&gt;&lt;freeDayCount/&gt;
	 * &lt;date/&gt;…&lt;onDuty/&gt;…&lt;/holiday&gt;&lt;/holidays&gt;，date 为放假日期，onDuty 为调休上班日期（yyyyMMdd）
	 *
	 * @param inputStream holiday xml，UTF-8
	 * @return 假期列表，没有假期时为空
	 */
	public static List<HolidayBean> pull2HolidayBean(InputStream inputStream)
			throws XmlPullParserException, IOException {
		// Matching here is case-sensitive, unlike the string parsers above, and parser or I/O
		// errors go to the caller instead of being printed.
		List<HolidayBean> list = new ArrayList<HolidayBean>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		// Holiday being filled. It is null outside a holiday element, so child tags appearing
		// outside one are ignored.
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
						// Each date or onDuty element's trimmed text is passed to its setter in
						// document order, with one call per element.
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
