/*
 * A plain mutable record of one download's id, state code and byte counts, with no logic.
 */
package com.garteno.entity;

/**
 * 下载列表里的一个文件：编号、状态、总大小和已下载大小
 */
public class DownloadFile {
	public int downloadID;
	public int downloadState;
	public long totalSize;
	public long downloadSize;
}
