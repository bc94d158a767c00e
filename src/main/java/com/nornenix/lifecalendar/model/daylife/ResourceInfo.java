/*
 * Describes one local file to upload by its path and hands that path and its type to FileBaseUtil
 * for upload with a database save. A flag set only by the five-argument constructor decides
 * whether the getters return stored values or null and 0. Instances built from a path alone
 * therefore read as empty.
 */
package com.nornenix.lifecalendar.model.daylife;

import android.content.Context;

import com.nornenix.lifecalendar.callback.FileUploadCallBack;
import com.nornenix.lifecalendar.util.FileBaseUtil;

public class ResourceInfo {
	public String mResourcePath;

	private String mResourceID;
	private String mResourceHash;
	private String mResourceName;
	private String mResourceUrl;
	private int mResourceType;

	/**
	 * True only after the five-argument constructor. No setter changes it, so values set through
	 * setters on a path-only instance stay hidden from the getters.
	 */
	private boolean mIsLoadResource;

	public ResourceInfo(String pResourcePath, int pResourceType) {
		mResourcePath = pResourcePath;
		mResourceType = pResourceType;
	}

	public ResourceInfo(String pResourcePath) {
		mResourcePath = pResourcePath;
		mResourceType = FileBaseUtil.RESOURCE_TYPE_BITMAP;
	}
	
	public ResourceInfo(String pResourcePath,String pResouceID,String pResourceHash,String pResourceUrl,int pResourceType) {
		mResourcePath = pResourcePath;
		mResourceID = pResouceID;
		mResourceHash = pResourceHash;
		mResourceUrl = pResourceUrl;
		mResourceType = pResourceType;
		mIsLoadResource = true;
	}

	public String getmResourceID() {
		return mIsLoadResource ? mResourceID : null;
	}

	public String getmResourceHash() {
		return mIsLoadResource ? mResourceHash : null;
	}

	public String getmResourceName() {
		return mIsLoadResource ? mResourceName : null;
	}

	public String getmResourceUrl() {
		return mIsLoadResource ? mResourceUrl : null;
	}

	/**
	 * Returns 0 for instances from the one- or two-argument constructors even though they store a
	 * type; for example, new ResourceInfo(path) reads back 0, not RESOURCE_TYPE_BITMAP.
	 */
	public int getmResourceType() {
		return mIsLoadResource ? mResourceType : 0;
	}

	public void setmResourceID(String mResourceID) {
		this.mResourceID = mResourceID;
	}

	public void setmResourceHash(String mResourceHash) {
		this.mResourceHash = mResourceHash;
	}

	public void setmResourceName(String mResourceName) {
		this.mResourceName = mResourceName;
	}

	public void setmResourceUrl(String mResourceUrl) {
		this.mResourceUrl = mResourceUrl;
	}

	public void setmResourceType(int mResourceType) {
		this.mResourceType = mResourceType;
	}

	/**
	 * Reads mResourceType directly, bypassing the flag, so the type given to any constructor
	 * reaches the upload.
	 */
	public void loadResource(long pUserID, Context pContext, FileUploadCallBack.IFileTransfer pFileUpload) throws Exception {
		FileBaseUtil.fileUploadInResourceWithSavaDatabase(mResourcePath, mResourceType, pUserID, pFileUpload, pContext);
	}
}
