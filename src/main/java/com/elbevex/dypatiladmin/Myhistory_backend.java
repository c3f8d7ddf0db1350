/*
 * Holds one history entry as five strings (replay_Mesg, request_Date, feedback_Type, send_by,
 * request_sorting), each with a getter and a setter. Nothing is parsed or checked, so the values
 * keep whatever form the caller passes in.
 */
package com.elbevex.dypatiladmin;

public class Myhistory_backend {

	private String replay_Mesg;
	private String request_Date;
	private String feedback_Type;
	private String send_by;
	private String request_sorting;

	/**
	 * Each argument goes into the field of the same position, unchanged.
	 */
	public Myhistory_backend(String replayMesg, String requestDate, String feedbackType, String sendBy, String request_sorting) {
		this.replay_Mesg = replayMesg;
		this.request_Date = requestDate;
		this.feedback_Type = feedbackType;
		this.send_by = sendBy;
		this.request_sorting = request_sorting;


	}

	public String getReplay_Mesg() {
		return replay_Mesg;
	}

	public void setReplay_Mesg(String replay_Mesg) {
		this.replay_Mesg = replay_Mesg;
	}

	public String getRequest_Date() {
		return request_Date;
	}

	public void setRequest_Date(String request_Date) {
		this.request_Date = request_Date;
	}

	public String getFeedback_Type() {
		return feedback_Type;
	}

	public void setFeedback_Type(String feedback_Type) {
		this.feedback_Type = feedback_Type;
	}

	public String getSend_by() {
		return send_by;
	}

	public void setSend_by(String send_by) {
		this.send_by = send_by;
	}

	public String getRequest_sorting() {
		return request_sorting;
	}


	public void setRequest_sorting(String request_sorting) {
		this.request_sorting = request_sorting;
	}
}
