/*
 * ParserResult subtype that adds a resource id, type and URL to the parse status. The three-value
 * resource constructor fills those fields and leaves the base status at its default, while the
 * status constructor leaves them null and 0.
 */
package com.nornenix.lifecalendar.model;

public class ParserFileResult extends ParserResult {

	public ParserFileResult() {
		super();
	}
	public ParserFileResult(int status, int errorCode, String errorText) {
		super(status, errorCode, errorText);
	}
	public ParserFileResult(String resourceid, int restype, String resourceurl) {
		super();
		this.resourceid = resourceid;
		this.restype = restype;
		this.resourceurl = resourceurl;
	}

	 public String getResourceid() {
	        return resourceid;
	    }
	 public void setResourceid(String resourceid) {
	        this.resourceid = resourceid;
	    }
	 public int getrestype() {
	        return restype;
	    }
	 public void setrestype(int restype) {
	        this.restype = restype;
	    }

	 public String getResourceurl() {
	        return resourceurl;
	    }
	 public void setResourceurl(String resourceurl) {
	        this.resourceurl = resourceurl;
	    }

	private String resourceid;
	private int restype;
	private String resourceurl;
}
