/*
 * Builds a LoginWeiQQ from XML by mapping element names to its fields. getLoginWeiQQ clears the
 * static result and then parses with this class as the SAX handler. It either reads the document
 * at path directly or fetches it with an HTTP GET and parses the response body. While parsing,
 * startElement records the open element's name, characters trims the text and stores it in the
 * field that name selects, and endElement clears the name. The result lives in a static field that
 * all instances share, and the method returns whatever that field holds when parsing stops.
 */
package com.nornenix.lifecalendar.util.xmlutil;

import android.content.Context;

import com.nornenix.lifecalendar.manager.HttpURLConnectionManager;
import com.nornenix.lifecalendar.model.LoginWeiQQ;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Sax extends DefaultHandler {
	/**
	 * Set by startElement and read by characters to pick which field receives the text.
	 */
	private String qname;
	/**
	 * Because this is static, every handler instance and every call writes to the same object;
	 * getLoginWeiQQ nulls it and startDocument replaces it.
	 */
	private static LoginWeiQQ lwq;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String string = new String(ch, start, length).trim();
		// Text that is exactly "false" after trimming is skipped, so for example
		// <login>false</login> never calls setLoginSt and that field keeps its default.
		if (string == null || string.equals("false")) {
			return;
		}
		try {
			if (lwq == null) {
				lwq = new LoginWeiQQ();
			}
			// qname keeps the last started element and is cleared on endElement. Text after a
			// closing tag is therefore not written to any field.
			if ("login".equals(qname)) {
				lwq.setLoginSt(StringUtil.toBool(string));
			} else if ("from".equals(qname)) {
				lwq.setLoginFrom(string);
			} else if ("uid".equals(qname)) {
				lwq.setUid(StringUtil.toInt(string));
			} else if ("name".equals(qname)) {
				lwq.setName(string);
			} else if ("icon".equals(qname)) {
				lwq.setIconPath(string);
			}else if ("sid".equals(qname)) {
				lwq.setSid(string);
			} else if ("ut".equals(qname)) {
				lwq.setUt(StringUtil.toInt(string));
			} else if ("pc".equals(qname)) {
				lwq.setPcStr(string);
			} else if ("email".equals(qname)) {
				lwq.setEmail(string);
			}

		} catch (Exception e) {
			// An exception from a converter or setter is printed and swallowed, so parsing goes on
			// and only that one value is left unset.
			e.printStackTrace();
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qname)
			throws SAXException {
		super.endElement(uri, localName, qname);
		this.qname = null;
	}

	/**
	 * type 1 parses the XML straight from path. type 2 sends an HTTP GET with header "pc" set to
	 * pcid and parses the body. Any other type parses nothing. On parse failure, or an empty
	 * response, the call returns null, or only what this call parsed before the failure.
	 */
	public static LoginWeiQQ getLoginWeiQQ(String path, Context context, int type,String pcid) {
		Sax reader = new Sax();
		// Cleared first so that an unknown type, an empty response or a parse that fails before
		// startDocument returns null rather than an earlier call's result.
		lwq = null;
		if (type == 1) {
			System.out.println("帐号输入，开始登录了................................................");
			try {
				SAXParserFactory sf = SAXParserFactory.newInstance();
				// Turning off external general and parameter entities keeps the parser from
				// loading outside resources that the document names.
				sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser sp = sf.newSAXParser();
				sp.parse(path, reader);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);

			}
		}else if(type==2){

			try {
				Map<String, String> header = new HashMap<String, String>();
				header.put("pc", pcid);
				String result = HttpURLConnectionManager.doHttpGet(path, header);
				// A null or empty body skips parsing and leaves the result null.
				if (!StringUtil.isNullOrEmpty(result)) {
					StringReader read = new StringReader(result);
					InputSource source = new InputSource(read);
					SAXParserFactory sf = SAXParserFactory.newInstance();
					sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					SAXParser sp = sf.newSAXParser();
					sp.parse(source, reader);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			}


		}

		// Returns the shared static object, which may be only partly filled if an exception
		// stopped the parse midway.
		return lwq;

	}

	@Override
	public void startDocument() throws SAXException {
		// Each parse starts from a fresh object, so fields from an earlier document never carry
		// over.
		lwq = new LoginWeiQQ();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qname,
			Attributes attributes) throws SAXException {
		this.qname = qname;
		super.startElement(uri, localName, qname, attributes);
	}

	public static void main(String[] args) {
		Sax reader = new Sax();
		try {
			SAXParserFactory sf = SAXParserFactory.newInstance();
			SAXParser sp = sf.newSAXParser();
			sp.parse(new File("d:\\a.xml"), reader);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}

}
