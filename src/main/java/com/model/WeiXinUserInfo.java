/*
 * User profile fields from a WeChat user reply; sex is a numeric code kept as a string.
 */
package com.model;

public class WeiXinUserInfo {
    public String openid;
    public String nickname;
    public String sex; //性别，值为1时是男性，值为2时是女性，值为0时是未知
    public String headimgurl; //头像地址
    public String unionid;
}
