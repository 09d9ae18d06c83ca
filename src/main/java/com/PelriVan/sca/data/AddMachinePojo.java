/*
 * Holds one machine's number, type and serial number as strings; each field stays null until its
 * setter runs, and MachineAdapter shows them behind labels.
 */
package com.PelriVan.sca.data;

public class AddMachinePojo {

	private String machineNo;
	private String machineType;
	private String serialNo;

	public String getMachineNo() {
		return machineNo;
	}

	public void setMachineNo(String machineNo) {
		this.machineNo = machineNo;
	}

	public String getMachineType() {
		return machineType;
	}

	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
}
