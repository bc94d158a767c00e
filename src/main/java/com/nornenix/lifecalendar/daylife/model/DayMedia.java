/*
 * Carries one media resource's local path, type, ids, hash, URL and name so it can be passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel form a
 * pair that must keep the same field order.
 */
package com.nornenix.lifecalendar.daylife.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DayMedia implements Parcelable {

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

	public void setRestype(int restype) {
		this.restype = restype;
	}

	public int mid;
	public String localPath;

	public String reshash;
	public int  restype;

	public String resid;
	
	public String resurl;
	
	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String resourcename;
	
	public void setResourcename(String resourcename){
		this.resourcename =resourcename;
	}
	
	public void setReshash(String reshash){
		this.reshash=reshash;
	}


	/**
	 * Returns 0 because only strings and ints are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes seven values in a fixed order: localPath, restype, mid, reshash, resid, resurl,
	 * resourcename. createFromParcel reads them back in exactly this order, so adding, removing or
	 * reordering a field here needs the same change there, or values land in the wrong fields.
	 */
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

	/**
	 * Rebuilds a DayMedia through the no-argument constructor and setters; newArray only allocates
	 * an empty array of the requested size.
	 */
	public static final Parcelable.Creator<DayMedia> CREATOR = new Parcelable.Creator() {

		@Override
		public DayMedia createFromParcel(Parcel in) {
			DayMedia media = new DayMedia();
			media.setLocalPath(in.readString());
			media.setRestype(in.readInt());
			media.setMid(in.readInt());
			media.setReshash(in.readString());
			media.setResid(in.readString());
			media.setResurl(in.readString());
			media.setResourcename(in.readString());
			return media;
		}

		@Override
		public DayMedia[] newArray(int size) {
			return new DayMedia[size];
		}

	};
	
}
