/*
 * Request holder in which type and cnt are ints beside the identity strings.
 */
package com.model;

public class GameData {
    public String signature;
    public String version;
    public String userID;
    public String udid;
    public String platformID;
    public int type;
    public int cnt;
}
