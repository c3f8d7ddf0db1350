package com.elbevex.dypatiladmin;

public class latLongList {

	// private variables
	int _id;
	double _lotd;
	String _longtd;
	String _nickNameNo;
	String _nickName;

	// Empty constructor
	public latLongList() {

	}

	// constructor
	public latLongList(int id, String _nickNameNo) {
		this._id = id;
		this._nickNameNo = _nickNameNo;
	}

	// constructor
	public latLongList(String longtd, String _nickNameNo, String nickName) {
		this._nickNameNo = _nickNameNo;
		this._nickName = nickName;
		this._longtd = longtd;
	}

	// getting Id
	public int getId() {
		return this._id;
	}

	// setting id
	public void setId(int id) {
		this._id = id;
	}

	// getting Nick name
	public String getNickname() {
		return this._nickName;
	}

	// setting nick name no
	public void setNickNameNo(String _nickNameNo) {
		this._nickNameNo = _nickNameNo;
	}

	// setting longtd
	public void setLoclongtd(String longtd) {
		this._longtd = longtd;
	}

	// setting lotd
	public void setLoclotd(double lotd) {
		this._lotd = lotd;
	}

	// getting nick name no
	public String getNickNameNo() {
		return this._nickNameNo;
	}

	public String getLoclongtd() {
		return this._longtd;
	}

	public double getLoclotd() {
		return this._lotd;
	}
	
	// setting nick name
		public void setNickName(String _nickName) {
			this._nickName = _nickName;
		}
}
