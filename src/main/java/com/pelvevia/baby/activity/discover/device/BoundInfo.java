/*
 * Field holder for a reply code, message, binding state and invite code.
 */
package com.pelvevia.baby.activity.discover.device;

/**
 * @描述 绑定信息
 */
public class BoundInfo {
	public String ref;
	public String msg;
	public String boundingState;
	public String inviteCode;
}
