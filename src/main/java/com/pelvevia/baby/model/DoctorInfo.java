/*
 * Holds one doctor profile as sixteen strings behind getters and setters that store and return
 * values unchanged. No field is initialised, so anything the source omits is null. Being
 * Serializable, a whole profile can be written out and read back by Java serialization.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 医生（Serializable，extra "doctorInfo"）。
 */
public class DoctorInfo implements Serializable {

	/**
	 * Bytes serialized under a different id fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * docID and docCode are two separate strings; neither is derived from or checked against the
	 * other.
	 */
	private String docID;
	private String docCode;
	private String name;
	private String img;
	private String jobs;
	private String description;
	private String desTitle;
	private String skill;
	private String hospitalName;
	private String department;
	private String level;
	private String position;
	/**
	 * is_own, canToVip and open_qa are raw strings, not booleans, so callers compare the text
	 * themselves.
	 */
	private String is_own;
	/**
	 * deadline is unparsed text, and no date comparison happens here.
	 */
	private String deadline;
	private String canToVip;
	private String open_qa;

	public String getDocID() { return docID; }
	public void setDocID(String docID) { this.docID = docID; }
	public String getDocCode() { return docCode; }
	public void setDocCode(String docCode) { this.docCode = docCode; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getJobs() { return jobs; }
	public void setJobs(String jobs) { this.jobs = jobs; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getDesTitle() { return desTitle; }
	public void setDesTitle(String desTitle) { this.desTitle = desTitle; }
	public String getSkill() { return skill; }
	public void setSkill(String skill) { this.skill = skill; }
	public String getHospitalName() { return hospitalName; }
	public void setHospitalName(String hospitalName) { this.hospitalName = hospitalName; }
	public String getDepartment() { return department; }
	public void setDepartment(String department) { this.department = department; }
	public String getLevel() { return level; }
	public void setLevel(String level) { this.level = level; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getIs_own() { return is_own; }
	public void setIs_own(String is_own) { this.is_own = is_own; }
	public String getDeadline() { return deadline; }
	public void setDeadline(String deadline) { this.deadline = deadline; }
	public String getCanToVip() { return canToVip; }
	public void setCanToVip(String canToVip) { this.canToVip = canToVip; }
	public String getOpen_qa() { return open_qa; }
	public void setOpen_qa(String open_qa) { this.open_qa = open_qa; }
}
