/*
 * Built by getQuestionList, keeping ref and msg beside the QuestionItem entries.
 */
package com.model;

import java.util.ArrayList;

public class RetrieveQuestionListInfo {
    public String ref;
    public String msg;
    public ArrayList<QuestionItem> items;
}
