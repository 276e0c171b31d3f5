/*
 * Groups measurement records under one date string. The list is a concrete ArrayList kept by
 * reference, and nothing here checks that each record's own date matches.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一天的测量记录。
 */
public class MonitorDataL implements Serializable {

	private static final long serialVersionUID = 1L;
	private String date;
	private ArrayList<MonitorData> monitorDatas;

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public ArrayList<MonitorData> getMonitorDatas() { return monitorDatas; }
	public void setMonitorDatas(ArrayList<MonitorData> monitorDatas) { this.monitorDatas = monitorDatas; }
}
