package com.model;

/**
 * Plain holder for one downloadable software entry.
 */
public class SoftwareItem {
	public String name;   //软件名称
	public String content; //软件说明
	public String img; //软件图标
	public String url; //下载地址url
}
