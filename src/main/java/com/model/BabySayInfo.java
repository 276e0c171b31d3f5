/*
 * One BabySayInfoArray entry, holding text content and an audio link as strings.
 */
package com.model;

public class BabySayInfo {
    public String id;
    public String type;
    public String content;
    public String audio_url;
}
