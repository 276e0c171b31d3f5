/*
 * Logging contract: tag-and-message calls per level, a println with numeric priority, and
 * open/close switches.
 */
package com.garteno.util.log;

/**
 * log接口
 */
public interface ILogger
{

    void d(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void println(int priority, String tag, String msg);

    void open();

    void close();


}
