package com.selbetor.swmbudoctor.model;

/**
 * The account alone is not saved with the other fields.
 */
public class UserInfo {
    public String id;
    public String nickName;
    public String mobile;
    public String openId;
    public String token;
    public String jgUsername;
    public String jgPwd;
    public String chineseName;
    public String imageUrl;

    //无需保存值
    public String account;
}
