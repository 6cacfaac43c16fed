/*
 * Submission record for an erroneous transfer. It describes the cargo, the centres and connected
 * positions involved, the load and lot codes, the route and schedule type, who submitted it, from
 * which kind of site and when, and the transport-order code. Each private field is declared
 * directly above its getter, all setters follow together at the end, and the class holds no logic.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import java.util.Date;

public class ErrorMoveSubmitVO {
	private String cargoId;
	public String getCargoId() {
		return cargoId;
	}
	private String centerCode;
	public String getCenterCode() {
		return centerCode;
	}
	private String centerName;
	public String getCenterName() {
		return centerName;
	}
	private String connectedPosCode;
	public String getConnectedPosCode() {
		return connectedPosCode;
	}
	private String connectedPosName;
	public String getConnectedPosName() {
		return connectedPosName;
	}
	private String loadCode;
	public String getLoadCode() {
		return loadCode;
	}
	private String lotCode;
	public String getLotCode() {
		return lotCode;
	}
	private String postCenterCode;
	public String getPostCenterCode() {
		return postCenterCode;
	}
	private String postCenterName;
	public String getPostCenterName() {
		return postCenterName;
	}
	private String route;
	public String getRoute() {
		return route;
	}
	private String scheduleType;
	public String getScheduleType() {
		return scheduleType;
	}
	private String submitPerson;
	public String getSubmitPerson() {
		return submitPerson;
	}
	private String submitSiteType;
	public String getSubmitSiteType() {
		return submitSiteType;
	}
	/**
	 * The only non-String field here, so the serializer in use decides how this Date is written.
	 */
	private Date submitTime;
	public Date getSubmitTime() {
		return submitTime;
	}
	private String transOrderCode;
	public String getTransOrderCode() {
		return transOrderCode;
	}
	/**
	 * type is a free String rather than an enum, so any value the caller sets is kept as it is.
	 */
	private String type;
	public String getType() {
		return type;
	}
	/**
	 * Setters are grouped after all fields and getters, so a new field needs its setter added here
	 * as well as its getter above.
	 */
	public void setCargoId(String cargoId) {
		this.cargoId = cargoId;
	}
	public void setCenterCode(String centerCode) {
		this.centerCode = centerCode;
	}
	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}
	public void setConnectedPosCode(String connectedPosCode) {
		this.connectedPosCode = connectedPosCode;
	}
	public void setConnectedPosName(String connectedPosName) {
		this.connectedPosName = connectedPosName;
	}
	public void setLoadCode(String loadCode) {
		this.loadCode = loadCode;
	}
	public void setLotCode(String lotCode) {
		this.lotCode = lotCode;
	}
	public void setPostCenterCode(String postCenterCode) {
		this.postCenterCode = postCenterCode;
	}
	public void setPostCenterName(String postCenterName) {
		this.postCenterName = postCenterName;
	}
	public void setRoute(String route) {
		this.route = route;
	}
	public void setScheduleType(String scheduleType) {
		this.scheduleType = scheduleType;
	}
	public void setSubmitPerson(String submitPerson) {
		this.submitPerson = submitPerson;
	}
	public void setSubmitSiteType(String submitSiteType) {
		this.submitSiteType = submitSiteType;
	}
	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}
	public void setTransOrderCode(String transOrderCode) {
		this.transOrderCode = transOrderCode;
	}
	public void setType(String type) {
		this.type = type;
	}

}
