/*
 * Reply holder with msg and ref, plus a binding state and an invite code, all strings.
 */
package com.model;

public class BoundInfo {
    public String msg;
    public String ref;
    public String boundingState;
    public String inviteCode;
}
