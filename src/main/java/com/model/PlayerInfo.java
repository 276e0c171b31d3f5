/*
 * One GameRankInfo entry; rank and cnt are strings, so parse them before ordering by number.
 */
package com.model;

public class PlayerInfo {
    public String userIco;
    public String rank;
    public String userName;
    public String cnt;
    public String member_id;
}
