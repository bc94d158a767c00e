/*
 * One activity entry, with every field stored as the String form of its response value.
 * RequestActivitiesListResult fills each instance by walking RESPONSE_FILED_ARR, so index i here
 * is the value for key i there.
 */
package com.nornenix.lifecalendar.daylife.model;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;

import java.io.Serializable;

public class RequestActivitiesResult extends EntityBase implements IRequestResultOperation, Serializable {

	public  String  aid;
	public  String  atype;
	public  String  view;
	public  String  burl;
	public  String  surl;
	public  String  subject;
	public  String  ext;
	public  String  url;
	public  String  sharelogo;
	public  String  sharebody;
	public  String  sharetitle;
	public static final String[] RESPONSE_FILED_ARR = {"aid", "atype","view","burl", "surl","subject","ext","url","sharelogo" ,"sharebody","sharetitle"};
	
	/**
	 * Each case stores filedResult.toString() with no conversion, so a number arrives as text, for
	 * example 5 becomes "5". A null value throws NullPointerException, and indices above 10 are
	 * ignored.
	 */
	@Override
	public void setAllFiledData(int filedIndex,Object filedResult) {
		
		switch (filedIndex) {
		case 0:
			aid = filedResult.toString();
			break;
		case 1:
			atype = filedResult.toString();
			break;
		case 2:
			view = filedResult.toString();
			break;
		case 3:
			burl = filedResult.toString();
			break;
		case 4:
			surl = filedResult.toString();
			break;
		case 5:
			subject = filedResult.toString();
			break;
		case 6:
			ext = filedResult.toString();
			break;
		case 7:
			url = filedResult.toString();
			break;
		case 8:
			sharelogo = filedResult.toString();
			break;
		case 9:
			sharebody = filedResult.toString();
			break;
		case 10:
			sharetitle = filedResult.toString();
			break;
		default:
			break;
		}	
		
	}
	
	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}
}
