/*
 * One reply, filled by AskDoctorService.getReplyList from each return_data entry.
 */
package com.model;

public class ReplyItem {
    public String userName;
    public String createDate;
    public String answerContent;
    public String userIco;
}
