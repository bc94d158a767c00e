/*
 * Serializable description of one resource file, holding its id, URL, name, local path, type and a
 * content hash. A digest of the URL's bytes from FileBaseUtil.getFileMD5 is kept in
 * resourceUrlHash. It is recomputed whenever a non-null URL is given to the full constructor or to
 * setResourceUrl, and setResourceUrlHash can overwrite it independently.
 */
package com.nornenix.lifecalendar.model;

import com.nornenix.lifecalendar.daylife.FileBaseUtil;

import java.io.Serializable;

public class RecordResource implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
    private int id;
    private String resourceID;			// 资源ID
    private String resourceUrl;	
    /**
     * Derived from resourceUrl; stays null when no URL has been set or only null was given.
     */
    private String resourceUrlHash;
    private String resourceName;        // 资源名称
    private String resourceLocalPath; 	// 本地路径
    private int resourceType;			// 资源类型	
    private String resourceHash;
    
    /**
     * Leaves every field null or 0, including the URL hash.
     */
    public RecordResource(){
    	
    }

    public RecordResource(String resourceID,String resourceUrl, String resourceName ,String resourceLocalPath,int resourceType,String resourceHash){
        this.resourceID = resourceID;
        this.resourceUrl = resourceUrl;
        this.resourceName = resourceName;
        this.resourceLocalPath = resourceLocalPath;
        this.resourceType = resourceType;
        this.resourceHash = resourceHash;
        // getBytes uses the platform default charset, so the hash depends on that encoding.
        if (resourceUrl != null)
        	this.resourceUrlHash = FileBaseUtil.getFileMD5(resourceUrl.getBytes());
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
		// Setting null clears the URL but keeps the earlier hash value.
		if (resourceUrl != null){
			this.resourceUrlHash = FileBaseUtil.getFileMD5(resourceUrl.getBytes());
		}
	}
	public String getResourceUrlHash() {
		return resourceUrlHash;
	}

	/**
	 * Skips recomputation, so the stored hash need not match resourceUrl afterwards.
	 */
	public void setResourceUrlHash(String resourceUrlHash) {
		this.resourceUrlHash = resourceUrlHash;
	}
	
	
}
