/*
 * Carries the weight evaluation reply: a status code, a tip and a list of recommended packages.
 * Each package (FoodBean) holds its id, name, image, description, count, doctor fields, tag
 * strings and a list of symptom entries (SymptomlistBean). Every nested type is Serializable, so
 * the whole tree can be serialized together.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

/**
 * measuredata/evaluation 的回复：status "1" 正常 / "2" 超出 / "3" 偏轻，tip，推荐套餐 food。
 */
public class WeightAssesInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text rather than a number, so an unset status stays null instead of becoming zero.
	 */
	private String status;
	private String tip;
	/**
	 * Null until set, which is the default for an unset field; check it before iterating.
	 */
	private List<FoodBean> food;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getTip() { return tip; }
	public void setTip(String tip) { this.tip = tip; }
	public List<FoodBean> getFood() { return food; }
	public void setFood(List<FoodBean> food) { this.food = food; }

	/** 推荐套餐。 */
	public static class FoodBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String pkgid;
		private String name;
		private String imgurl;
		private String desc;
		/**
		 * A string like the other fields, so it must be parsed before any arithmetic.
		 */
		private String count;
		/**
		 * The underscore names are used as they stand, in both the fields and their accessors.
		 */
		private String doctor_id;
		private String doctor_name;
		private String doctor_imgurl;
		private List<String> tag;
		/**
		 * Each symptom is an object holding only a name, unlike tag, which is a list of bare
		 * strings.
		 */
		private List<SymptomlistBean> symptomlist;

		public String getPkgid() { return pkgid; }
		public void setPkgid(String pkgid) { this.pkgid = pkgid; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getImgurl() { return imgurl; }
		public void setImgurl(String imgurl) { this.imgurl = imgurl; }
		public String getDesc() { return desc; }
		public void setDesc(String desc) { this.desc = desc; }
		public String getCount() { return count; }
		public void setCount(String count) { this.count = count; }
		public String getDoctor_id() { return doctor_id; }
		public void setDoctor_id(String doctor_id) { this.doctor_id = doctor_id; }
		public String getDoctor_name() { return doctor_name; }
		public void setDoctor_name(String doctor_name) { this.doctor_name = doctor_name; }
		public String getDoctor_imgurl() { return doctor_imgurl; }
		public void setDoctor_imgurl(String doctor_imgurl) { this.doctor_imgurl = doctor_imgurl; }
		public List<String> getTag() { return tag; }
		public void setTag(List<String> tag) { this.tag = tag; }
		public List<SymptomlistBean> getSymptomlist() { return symptomlist; }
		public void setSymptomlist(List<SymptomlistBean> symptomlist) { this.symptomlist = symptomlist; }

		/**
		 * Static nested class, so it can be created without a FoodBean instance and serialized on
		 * its own.
		 */
		public static class SymptomlistBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String name;

			public String getName() { return name; }
			public void setName(String name) { this.name = name; }
		}
	}
}
