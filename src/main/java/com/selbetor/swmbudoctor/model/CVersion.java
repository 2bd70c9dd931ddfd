/*
 * Holds a release record: a numeric code and a name, a force-install flag where 0 means optional
 * and 1 required, summary text, and audit fields.
 */
package com.selbetor.swmbudoctor.model;

public class CVersion {
    public int  type;
    public int versionCode;//版本号
    public String versionName;//版本名
    public int forceInstall;//是否强制更新：0非强制更新，1强制更新
    public String summary;//摘要
    public String description;//描述
    public String id;//版本ID
    public int sortId;
    public String createTime;
    public String createId;
    public String modifyTime;
    public String modifyId;
}
