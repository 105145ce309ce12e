/*
 * Serializable pair of a name and a time string; the tests read a list of these back from the
 * object cache under the key kaimenjilu.
 */
package selrotra.hualong.JsonInfo;

import java.io.Serializable;

/**
 * 开门记录
 */
public class KaiMenJiLu implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
