/*
 * AddDataService and AddUserReminderService set only msg and ref here; the user fields stay null.
 */
package com.model;

public class ActionResultInfo {
    public String msg;
    public String ref;
    public String mobilePhone;
    public String userType;
    public String userID;
    public String userIcon;
}
