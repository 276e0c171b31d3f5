/*
 * Serializable holder for doctor id, name, title, image URL and text, a mama_text string, a list
 * of MaMaInfo and a list of CanbieInfo, with plain getters and setters and no checks. The lists
 * are stored and returned by reference, so a caller sharing a list sees later changes, and both
 * stay null until set.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import com.pelvevia.baby.model.CanbieInfo;

import java.io.Serializable;
import java.util.List;

public class TaoCanInfo implements Serializable
{
	/**
	 * A fixed id keeps serialized copies readable while fields stay compatible; serializing
	 * non-empty lists also needs MaMaInfo and CanbieInfo to be serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String doctor_id;
	private String doctor_name;
	private String doctor_title;
	private String doctor_imgurl;
	private String doctor_text;
	private String mama_text;
	private List<MaMaInfo> mama_bbs;
	private List<CanbieInfo> canbieList;
	
	public String getDoctor_id()
	{
		return doctor_id;
	}
	public void setDoctor_id(String doctorId)
	{
		this.doctor_id = doctorId;
	}
	
	public String getDoctor_name()
	{
		return doctor_name;
	}
	public void setDoctor_name(String doctor_name)
	{
		this.doctor_name = doctor_name;
	}
	public String getDoctor_title()
	{
		return doctor_title;
	}
	public void setDoctor_title(String doctor_title)
	{
		this.doctor_title = doctor_title;
	}
	public String getDoctor_imgurl()
	{
		return doctor_imgurl;
	}
	public void setDoctor_imgurl(String doctor_imgurl)
	{
		this.doctor_imgurl = doctor_imgurl;
	}
	public String getDoctor_text()
	{
		return doctor_text;
	}
	public void setDoctor_text(String doctor_text)
	{
		this.doctor_text = doctor_text;
	}
	public String getMama_text()
	{
		return mama_text;
	}
	public void setMama_text(String mama_text)
	{
		this.mama_text = mama_text;
	}
	
	public List<MaMaInfo> getMama_bbs()
	{
		return mama_bbs;
	}
	public void setMama_bbs(List<MaMaInfo> mama_bbs)
	{
		this.mama_bbs = mama_bbs;
	}

	public List<CanbieInfo> getCanbieList()
	{
		return canbieList;
	}

	public void setCanbieList(List<CanbieInfo> canbieList)
	{
		this.canbieList = canbieList;
	}
	
	
}
