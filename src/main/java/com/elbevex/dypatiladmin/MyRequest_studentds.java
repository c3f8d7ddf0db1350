/*
 * Holds one leave request as eight strings: subject, comments, leave start and end, number of
 * days, request date, status and request id. Myrequest builds one of these from each LeaveHistory
 * entry in the server reply and gives the list to its adapter. No value is parsed or checked, so
 * dates and day counts stay exactly as the server sent them, and any of them may be null.
 */
package com.elbevex.dypatiladmin;

public class MyRequest_studentds {

	private String request_subject;
	private String request_comments;
	private String request_leavefrom;
	private String request_leaveto;
	private String request_leaveDays;
	private String request_requestDate;
	private String request_status;
	private String request_id;

	public String getRequest_id() {
		return request_id;
	}

	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}


	public String getRequest_subject() {
		return request_subject;
	}

	public void setRequest_subject(String request_subject) {
		this.request_subject = request_subject;
	}

	public String getRequest_comments() {
		return request_comments;
	}

	public void setRequest_comments(String request_comments) {
		this.request_comments = request_comments;
	}

	public String getRequest_leavefrom() {
		return request_leavefrom;
	}

	public void setRequest_leavefrom(String request_leavefrom) {
		this.request_leavefrom = request_leavefrom;
	}

	public String getRequest_leaveto() {
		return request_leaveto;
	}

	public void setRequest_leaveto(String request_leaveto) {
		this.request_leaveto = request_leaveto;
	}

	public String getRequest_leaveDays() {
		return request_leaveDays;
	}

	public void setRequest_leaveDays(String request_leaveDays) {
		this.request_leaveDays = request_leaveDays;
	}

	public String getRequest_requestDate() {
		return request_requestDate;
	}

	public void setRequest_requestDate(String request_requestDate) {
		this.request_requestDate = request_requestDate;
	}

	public String getRequest_status() {
		return request_status;
	}

	public void setRequest_status(String request_status) {
		this.request_status = request_status;
	}

	/**
	 * Arguments are stored in the order they are given, with the request id last. The server's
	 * keys map in that order: subject, comments, leaveFrom, leaveTo, leaveDays, requestDate,
	 * status, requestId.
	 */
	public MyRequest_studentds(String subject, String comments,
							   String leavefrom, String leaveto, String leavedays,
							   String requestdate, String status,String request_Id) {
		this.request_subject = subject;
		this.request_comments = comments;
		this.request_leavefrom = leavefrom;
		this.request_leaveto = leaveto;
		this.request_leaveDays =leavedays;
		this.request_requestDate = requestdate;
		this.request_status = status;
		this.request_id=request_Id;
	}

}
