/*
 * Holds a status number plus a login name, user name and employee code, filled by the
 * four-argument constructor or the setters and read back by the getters.
 */
package com.PelriVan.sca.database;

public class Data {
	 private int _status; 
	
	private String _loginName;
	private String _userName;
	private String _empCode;

public Data() {
}

public Data(int status, String LoginName, String UserName,
		String empCode) {
	super();
	_status = status;
	_loginName=LoginName;
	_userName=UserName;
	_empCode=empCode;
}

public int get_status() {
	return _status;
}

/**
 * Unlike the other setters this one has package access, so only classes in this package can change
 * the status.
 */
void set_status(int _status) {
	this._status = _status;
}

public String get_loginName() {
	return _loginName;
}

public void set_loginName(String _loginName) {
	this._loginName = _loginName;
}

public String get_userName() {
	return _userName;
}

public void set_userName(String _UserName) {
	this._userName = _UserName;
}

public String get_empCode() {
	return _empCode;
}

public void set_empCode(String EmpCode) {
	this._empCode = EmpCode;
}

 


 
}
