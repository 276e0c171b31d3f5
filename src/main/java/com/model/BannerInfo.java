/*
 * One BannerArray entry, made of two strings, img and dur.
 */
package com.model;

public class BannerInfo {
    public String img;
    public String dur;
}
