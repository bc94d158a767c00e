/*
 * Result of parsing a file-upload response, which adds a resource id, a resource type code and a
 * resource URL to ParserResult. One constructor passes only the status and error fields up to the
 * parent, and another fills only the resource fields.
 */
package com.nornenix.lifecalendar.model.daylife;

public class ParserFileResult extends ParserResult{
    /**
     * 解析返回数据
     */
    public ParserFileResult(int status, int errorcode, String errortext){
        super(status, errorcode, errortext);
    }

    /**
     * Sets only the resource fields; the parent part comes from ParserResult's no-argument
     * constructor.
     */
    public ParserFileResult(String resourceid, int restype, String resourceurl) {
        this.resourceid = resourceid;
        this.restype = restype;
        this.resourceurl = resourceurl;
    }

    public ParserFileResult(){}

    /**
     * Keep this value unchanged so that earlier serialized forms stay compatible.
     */
    private static final long serialVersionUID = 3036468526212697886L;

    private String resourceid ;
    private int restype ;
    private String resourceurl ;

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
}
