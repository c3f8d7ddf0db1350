/*
 * Mutable holder for one bus stop: its id, latitude, longitude, address and a route status string.
 * The constructor sets every field, and each field has a getter and a setter.
 */
package com.elbevex.dypatiladmin;

public class BackendStopLatitude{
	private String stop_id,route_status;
	/**
	 * Boxed Doubles, so a stop's coordinates can be null and unboxing them would then throw.
	 */
	private Double stop_latitiude,stop_longitude;
	private String stop_address;

	/**
	 * The argument order is id, latitude, longitude, address, then route status, which differs
	 * from the order the fields are declared in.
	 */
	public BackendStopLatitude(String stop_id, Double stop_latitiude, Double stop_longitude, String stop_address, String route_status) {
		this.stop_id = stop_id;
		this.stop_latitiude = stop_latitiude;
		this.stop_longitude = stop_longitude;
		this.stop_address = stop_address;
		this.route_status = route_status;
	}

	public String getRoute_status() {
		return route_status;
	}

	public void setRoute_status(String route_status) {
		this.route_status = route_status;
	}

	public String getStop_address() {
		return stop_address;
	}

	public void setStop_address(String stop_address) {
		this.stop_address = stop_address;
	}

	public Double getStop_longitude() {
		return stop_longitude;
	}

	public void setStop_longitude(Double stop_longitude) {
		this.stop_longitude = stop_longitude;
	}

	public Double getStop_latitiude() {
		return stop_latitiude;
	}

	public void setStop_latitiude(Double stop_latitiude) {
		this.stop_latitiude = stop_latitiude;
	}

	public String getStop_id() {
		return stop_id;
	}

	public void setStop_id(String stop_id) {
		this.stop_id = stop_id;
	}

}
