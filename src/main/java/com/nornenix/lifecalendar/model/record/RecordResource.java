/*
 * Describes one resource with its id, name, local path, type, content hash and URL. It keeps
 * resourceUrlHash as the FileBaseUtil.getFileMD5 digest of the URL bytes. Both the six-argument
 * constructor and setResourceUrl recompute that digest whenever the URL is non-null.
 */
package com.nornenix.lifecalendar.model.record;

import com.nornenix.lifecalendar.util.FileBaseUtil;

import java.io.Serializable;

public class RecordResource implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String resourceID;
	private String resourceName;
	private String resourceLocalPath;
	private int resourceType;
	private String resourceHash;
	private String resourceUrl;
	/**
	 * Derived from resourceUrl, not from the file content that resourceHash describes.
	 */
	private String resourceUrlHash;

	public RecordResource() {
	}

	public RecordResource(String resID, String resUrl, String resName,
			String resLocalPath, int resType, String resHash) {
		resourceID = resID;
		resourceUrl = resUrl;
		resourceName = resName;
		resourceLocalPath = resLocalPath;
		resourceType = resType;
		resourceHash = resHash;
		if(resUrl != null){
			// getBytes uses the platform default charset, so for non-ASCII URLs the digest depends
			// on that charset.
			resourceUrlHash = FileBaseUtil.getFileMD5(resUrl.getBytes());
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getResourceID() {
		return resourceID;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceLocalPath() {
		return resourceLocalPath;
	}

	public void setResourceLocalPath(String resourceLocalPath) {
		this.resourceLocalPath = resourceLocalPath;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceHash() {
		return resourceHash;
	}

	public void setResourceHash(String resourceHash) {
		this.resourceHash = resourceHash;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
		// A null URL leaves the previous digest in place, so resourceUrlHash can still describe
		// the old URL.
		if(resourceUrl != null){
			resourceUrlHash = FileBaseUtil.getFileMD5(resourceUrl.getBytes());
		}
	
		
	}

	public String getResourceUrlHash() {
		return resourceUrlHash;
	}

	/**
	 * Overwrites the digest directly without checking it against resourceUrl.
	 */
	public void setResourceUrlHash(String resourceHash) {
		this.resourceUrlHash = resourceHash;
	}
}
