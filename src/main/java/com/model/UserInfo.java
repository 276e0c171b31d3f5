package com.model;

/**
 * Shared by many requests. addData reads only signature, version, userID, dangqiantizhong, date,
 * platformID and udid. status, measureType and platformID are numeric codes kept as strings.
 */
public class UserInfo {
    public String signature;    //签名
    public String version;    //版本编号
    public String udid;    //设备Id
    public String userID;    //用户ID
    public String openID;    //微信登陆ID
    public String otherPlateformID;    //腾讯性登陆ID
    public String userName;    //用户昵称
    public String userSex;    //用户性别
    public String userType;    //用户类型
    public String userPhone;    //用户电话
    public String mobilePhone;    //绑定手机
    public String yuchanqi;    //预产日期
    public String mamashengri;    //妈妈生日
    public String yunqiantizhong;    //孕前体重
    public String userBirthday;    //宝宝出生日期
    public String mamashengao;    //妈妈身高
    public String userIco;    //用户头像
    public String platformID;    //平台标识(0 ios,1 android)
    public String dangqiantizhong;    //当前体重
    public String measureType;    //测量类型(1,体重 2,身高)
    public String date;    //测量/更新日期
    public String status; //距离0为已怀孕，1未怀孕
    public String ref;    //返回码
    public String msg;    //结果信息
    public String user_id; //好友用户id
    public String content; //话题内容
    public String deviceToken;  //游戏设备token
    public String channel_id;   //推送渠道id
    public String deviceType;   //设备类型标识
}
