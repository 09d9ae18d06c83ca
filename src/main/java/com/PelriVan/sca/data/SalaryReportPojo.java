package com.PelriVan.sca.data;

// A monthly report row with the employee's leave; hoursWorks holds the net salary
public class SalaryReportPojo extends ReportPojo {

	private String leave;

	public String getLeave() {
		return leave;
	}

	public void setLeave(String leave) {
		this.leave = leave;
	}
}
