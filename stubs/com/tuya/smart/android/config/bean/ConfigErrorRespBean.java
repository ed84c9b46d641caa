// Stand-in for the vendor SDK's bean of a device that could not be paired.
package com.tuya.smart.android.config.bean;

public class ConfigErrorRespBean {
    private String errorCode;
    private String errorMsg;
    private String iconUrl;
    private String id;
    private String name;

    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
