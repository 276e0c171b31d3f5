/*
 * Keeps one process-wide cookie string in a static, shared field.
 */
package com.fendavo;

public class Global {
	public static String cookies;
}
