/*
 * Reuses HdMessageActivity's list, changing only the message type it returns to "1".
 */
package com.pelvevia.baby.activity.message;

/**
 * 系统消息列表：与活动消息同一个接口，类型 1
 */
public class XtMessageActivity extends HdMessageActivity {

	@Override
	protected String getMessageType() {
		return "1";
	}
}
