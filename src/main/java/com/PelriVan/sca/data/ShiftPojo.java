/*
 * Holds one shift's code, start time and end time as the raw text read from the service; nothing
 * checks that the start comes before the end.
 */
package com.PelriVan.sca.data;

public class ShiftPojo {

	private String shiftCode;
	private String startTime;
	private String endTime;

	public String getShiftCode() {
		return shiftCode;
	}

	public void setShiftCode(String shiftCode) {
		this.shiftCode = shiftCode;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
