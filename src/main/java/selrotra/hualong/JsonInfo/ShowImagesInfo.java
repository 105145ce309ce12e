/*
 * Holds the image, title and url strings of one carousel entry; unlike the cached beans, it is not
 * Serializable.
 */
package selrotra.hualong.JsonInfo;

/**
 * 首页轮播图
 */
public class ShowImagesInfo {
	private String image;
	private String title;
	private String url;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
