/*
 * Built by getReplyList, keeping ret and message beside the ReplyItem entries.
 */
package com.model;

import java.util.ArrayList;

public class ReplyList {
    public String ret;
    public String message;
    public ArrayList<ReplyItem> items;
}
