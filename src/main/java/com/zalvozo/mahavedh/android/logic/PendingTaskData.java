package com.zalvozo.mahavedh.android.logic;

/**
 * One pending field task: the form, the place and its radius, and the status.
 */
public class PendingTaskData {
	private String formID, display;
	private int id, form_ref_id, status;
	private double lat, lon, radius;

	public String getFormID() { return formID; }
	public void setFormID(String formID) { this.formID = formID; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public void setForm_ref_id(int form_ref_id) { this.form_ref_id = form_ref_id; }
	public double getLat() { return lat; }
	public void setLat(double lat) { this.lat = lat; }
	public double getLon() { return lon; }
	public void setLon(double lon) { this.lon = lon; }
	public double getRadius() { return radius; }
	public void setRadius(double radius) { this.radius = radius; }
	public String getDisplay() { return display; }
	public void setDisplay(String display) { this.display = display; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
}
