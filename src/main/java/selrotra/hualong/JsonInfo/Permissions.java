/*
 * Serializable record of one door key: the lock address, a controller id and name, validity dates
 * and period, signal level and type. The tests find a list of these cached under the key
 * permissions. That list has three entries for their default user and is empty for a user without
 * keys.
 */
package selrotra.hualong.JsonInfo;

import java.io.Serializable;

/**
 * 开门权限（钥匙串）
 */
public class Permissions implements Serializable {
	private static final long serialVersionUID = 1L;
	private int activeTime;
	private String expires;
	private String key;
	/**
	 * The tests compare this with an unseparated upper-case hex string such as C1A2B3C4D5E6F70801.
	 */
	private String mac;
	private int mcId;
	private String mcName;
	private String name;
	private int online;
	private int period;
	private int rssi;
	private String startDate;
	private String stopDate;
	private int type;

	public void setActiveTime(int activeTime) {
		this.activeTime = activeTime;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMcId(int mcId) {
		this.mcId = mcId;
	}

	public String getMcName() {
		return mcName;
	}

	public void setMcName(String mcName) {
		this.mcName = mcName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStopDate(String stopDate) {
		this.stopDate = stopDate;
	}

	public void setType(int type) {
		this.type = type;
	}
}
