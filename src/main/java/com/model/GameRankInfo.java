/*
 * Reply wrapper with msg, ref, the user's rank as a string and a list of PlayerInfo entries.
 */
package com.model;

import java.util.ArrayList;

public class GameRankInfo {
    public String msg;
    public String ref;
    public String userRank;
    public ArrayList<PlayerInfo> items;
}
