/*
 * Serializable holder of five strings (id, name, template, htemplate and subchannel_id) plus two
 * groups of string constants; it stores whatever values it is given and never checks them.
 */
package com.obrilor.common.entity;

import java.io.Serializable;

public class Subtitleinfo implements Serializable {

	private String id;
	private String name;
	private String template;
	private String htemplate;
	private String subchannel_id;
	
	/**
	 * The class never compares template against these TEMPLATE_ values itself, so any caller that
	 * does must match the lowercase strings exactly.
	 */
	public static final String TEMPLATE_SUBCHANNEL = "subchannel";
	public static final String TEMPLATE_TOP = "top";
	public static final String TEMPLATE_RECOMMEND = "recommend";
	public static final String TEMPLATE_RETRIEVAL = "retrieval";
	public static final String TEMPLATE_COMTOPIC = "comtopic";
	public static final String TEMPLATE_TOPIC = "topic";
	
	/**
	 * The same holds for the HTEMPLATE_ group and htemplate: these are plain constants, and no
	 * check or mapping happens in this class.
	 */
	public static final String HTEMPLATE_CVIDEO = "cvideo";
	public static final String HTEMPLATE_HSTREAM = "hstream";
	public static final String HTEMPLATE_CMEDIA = "cmedia";
	public static final String HTEMPLATE_CSTILL = "cstill";
	
	public String getSubchannel_id() {
		return subchannel_id;
	}
	public void setSubchannel_id(String subchannel_id) {
		this.subchannel_id = subchannel_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getHtemplate() {
		return htemplate;
	}
	public void setHtemplate(String htemplate) {
		this.htemplate = htemplate;
	}
	
}
