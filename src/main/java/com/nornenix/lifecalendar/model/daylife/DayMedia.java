/*
 * Holds one media entry: a local path, resid, resurl, reshash, resourcename, a restype code and
 * mid. It can be passed between Android components as a Parcelable, rebuilt through CREATOR, and
 * can also be stored with Java serialization.
 */
package com.nornenix.lifecalendar.model.daylife;

import android.os.Parcel;
import android.os.Parcelable;

public class DayMedia implements Parcelable, java.io.Serializable {

	private static final long serialVersionUID = 1L;
	public static final Creator<DayMedia> CREATOR = new Creator<DayMedia>() {

		@Override
		public DayMedia createFromParcel(Parcel source) {
			// Reads the fields in exactly the order writeToParcel writes them: localPath, restype,
			// mid, reshash, resid, resurl, resourcename. Adding or moving a field on one side but
			// not the other shifts every later read onto the wrong value.
			DayMedia p = new DayMedia();
			p.setLocalPath(source.readString());
			p.setRestype(source.readInt());
			p.setMid(source.readInt());
			p.setReshash(source.readString());
			p.setResid(source.readString());
			p.setResurl(source.readString());
			p.setResourcename(source.readString());
			return p;
		}

		@Override
		public DayMedia[] newArray(int size) {
			return new DayMedia[size];
		}
	};
	public String localPath;
	public String resurl;
	public String resid;
	public String reshash;
	public String resourcename;
	public int restype;
	public int mid;// 媒体文件标号

	public String getResid() {
		return resid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public String getResurl() {
		return resurl;
	}

	public void setResurl(String resurl) {
		this.resurl = resurl;
	}

	public int getRestype() {
		return restype;
	}

	public void setRestype(int restype) {
		this.restype = restype;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getResourcename() {
		return resourcename;
	}

	public void setResourcename(String resourcename) {
		this.resourcename = resourcename;
	}

	public String getReshash() {
		return reshash;
	}

	public void setReshash(String reshash) {
		this.reshash = reshash;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only strings and ints, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(localPath);
		out.writeInt(restype);
		out.writeInt(mid);
		out.writeString(reshash);
		out.writeString(resid);
		out.writeString(resurl);
		out.writeString(resourcename);
	}
}
