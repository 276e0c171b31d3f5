/*
 * Maps the vaccine schedule reply: data carries an infoTip text and a dataList of rows. Each row
 * has an id, a name, an isRed flag and its own list of entries with title, desc, time and jiliang.
 * The shape matches CheckScheduleInfo apart from jiliang. As there, no field is initialised, so
 * any level the reply omits is null, and lists are held by reference, not copied.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

/**
 * chanjian/index（type 2，疫苗）的回复。
 */
public class BabyVaccineInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private DataBean data;

	public DataBean getData() { return data; }
	public void setData(DataBean data) { this.data = data; }

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String infoTip;
		private List<DataListBean> dataList;

		public String getInfoTip() { return infoTip; }
		public void setInfoTip(String infoTip) { this.infoTip = infoTip; }
		public List<DataListBean> getDataList() { return dataList; }
		public void setDataList(List<DataListBean> dataList) { this.dataList = dataList; }

		/** 一行：isRed 为 "1" 时用粉色。 */
		public static class DataListBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String id;
			private String name;
			/**
			 * Stored as given; nothing here maps it to a colour or rejects other values, including
			 * null.
			 */
			private String isRed;
			private List<ListBean> list;

			/**
			 * id is text and is not parsed or checked for uniqueness, so two rows may share one.
			 */
			public String getId() { return id; }
			public void setId(String id) { this.id = id; }
			public String getName() { return name; }
			public void setName(String name) { this.name = name; }
			public String getIsRed() { return isRed; }
			public void setIsRed(String isRed) { this.isRed = isRed; }
			public List<ListBean> getList() { return list; }
			public void setList(List<ListBean> list) { this.list = list; }

			public static class ListBean implements Serializable {
				private static final long serialVersionUID = 1L;
				private String title;
				private String desc;
				private String time;
				/**
				 * jiliang is the one field this entry has beyond CheckScheduleInfo's entries, and
				 * it is plain text too.
				 */
				private String jiliang;

				public String getTitle() { return title; }
				public void setTitle(String title) { this.title = title; }
				public String getDesc() { return desc; }
				public void setDesc(String desc) { this.desc = desc; }
				public String getTime() { return time; }
				public void setTime(String time) { this.time = time; }
				public String getJiliang() { return jiliang; }
				public void setJiliang(String jiliang) { this.jiliang = jiliang; }
			}
		}
	}
}
