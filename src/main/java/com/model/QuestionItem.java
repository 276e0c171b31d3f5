/*
 * One question in RetrieveQuestionListInfo.items; getQuestionList fills questionID, title,
 * createDate, content and userIco and leaves the other six fields null.
 */
package com.model;

public class QuestionItem {
    public String questionID;
    public String title;
    public String createDate;
    public String content;
    public String userIco;
    public String docID;
    public String docName;
    public String docIco;
    public String docTitle;
    public String newReply;
    public String msgCount;
}
