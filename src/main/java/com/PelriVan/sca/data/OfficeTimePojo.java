/*
 * Holds one office time policy: its name, late hour, early hour and present duration, all kept as
 * plain strings with no parsing or checks. Fields stay null until set, and OfficeTimeListAdapter
 * prints each behind a label.
 */
package com.PelriVan.sca.data;

public class OfficeTimePojo {

	private String officeTimePolicyName;
	private String lateHour;
	private String earlyHour;
	private String presentDuration;

	public String getOfficeTimePolicyName() {
		return officeTimePolicyName;
	}

	public void setOfficeTimePolicyName(String officeTimePolicyName) {
		this.officeTimePolicyName = officeTimePolicyName;
	}

	public String getLateHour() {
		return lateHour;
	}

	public void setLateHour(String lateHour) {
		this.lateHour = lateHour;
	}

	public String getEarlyHour() {
		return earlyHour;
	}

	public void setEarlyHour(String earlyHour) {
		this.earlyHour = earlyHour;
	}

	public String getPresentDuration() {
		return presentDuration;
	}

	public void setPresentDuration(String presentDuration) {
		this.presentDuration = presentDuration;
	}
}
