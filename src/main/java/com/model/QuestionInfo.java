/*
 * Request fields for AskDoctorService: getQuestionList sends the int pageIndex as text and
 * getReplyList sends questionID, both with the shared identity strings.
 */
package com.model;

public class QuestionInfo {
    public String signature;
    public String version;
    public String userID;
    public int pageIndex;
    public int page;
    public String platformID;
    public String udid;
    public String questionID;
    public String questionTitle;
    public String questionContent;
    public String imageData;
    public String id; //表示评论id
    public String condationDate;
    public String userType;
}
