/*
 * Holds only the NetType enum, which names four connection kinds.
 */
package com.garteno.util.netstate;

/**
 * 网络状态工具：连接类型
 */
public class TANetWorkUtil {

	public enum NetType {
		wifi, CMNET, CMWAP, noneNet
	}
}
