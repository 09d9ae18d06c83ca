/*
 * Holds one employee's report row as strings, with no validation or conversion. For the monthly
 * report, AdminReportActivity puts the present and absent day counts in in1 and out1, the
 * LeaveWOHLD value in status, and the working days in hoursWorks.
 */
package com.PelriVan.sca.data;

public class ReportPojo {

	private String empCode;
	private String employeeName;
	private String in1;
	private String out1;
	private String status;
	private String hoursWorks;

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getIn1() {
		return in1;
	}

	public void setIn1(String in1) {
		this.in1 = in1;
	}

	public String getOut1() {
		return out1;
	}

	public void setOut1(String out1) {
		this.out1 = out1;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHoursWorks() {
		return hoursWorks;
	}

	public void setHoursWorks(String hoursWorks) {
		this.hoursWorks = hoursWorks;
	}
}
