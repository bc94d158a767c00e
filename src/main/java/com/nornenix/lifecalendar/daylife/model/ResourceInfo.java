/*
 * Holds a resource's id, hash and type behind a load flag.
 */
package com.nornenix.lifecalendar.daylife.model;

/**
 * 资源对象
 */
public class ResourceInfo
{
	/**
	 * 是否需要传入有效资源
	 */
	private boolean mIsLoadResource;

	/**
	 * 资源ID
	 */
	private String mResourceID;

	/**
	 * 资源Hash值
	 */
	private String mResourceHash;
	
	/**
	 * 资源类型
	 */
	private int mResourceType;

	/**
	 * 获取资源ID
	 * 
	 * @return
	 */
	public String getmResourceID()
	{
		// Each getter returns the stored value only when mIsLoadResource is true. Otherwise it
		// returns null, or 0 for the type.
		return this.mIsLoadResource ? mResourceID : null;
	}

	/**
	 * 获取资源Hash值
	 * 
	 * @return
	 */
	public String getmResourceHash()
	{
		return this.mIsLoadResource ? mResourceHash : null;
	}

	/**
	 * 获取资源类型
	 * 
	 * @return
	 */
	public int getmResourceType()
	{
		return this.mIsLoadResource ? mResourceType : 0;
	}

}
