/*
 * Serializable bean for one message: six strings (title, brief, image, url, time and source) and
 * an int type, each reached through plain accessors.
 */
package selrotra.hualong.JsonInfo;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances written by the object cache readable after
	 * compatible edits to the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String brief;
	private String image;
	private String url;
	private String time;
	private String source;
	/**
	 * Stored as given; this class gives its values no meaning.
	 */
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
