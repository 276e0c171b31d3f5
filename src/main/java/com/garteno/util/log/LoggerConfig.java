/*
 * Holds DEBUG, a compile-time constant set to true.
 */
package com.garteno.util.log;

/**
 * log的配置信息
 */
public class LoggerConfig
{

    public static final boolean DEBUG = true;

}
