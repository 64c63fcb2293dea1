package app.download;

import java.util.List;

/**
 * One ad as the ad server sends it. type says what a click does: 0 is carried out at once, 1 shows
 * its images in a dialog, 2 opens the web page at url and 3 downloads the file at url. show is the
 * banner image, icon the popup and list image, imgs the dialog's images.
 */
public class DownloadBean {
	/**
	 * There are no setters: the fields are filled from the reply's JSON. A reply without type
	 * reads as 0, which downloads at once; a missing imgs stays null.
	 */
	private int type;
	private String title;
	private String desc;
	private String icon;
	private String show;
	private List<String> imgs;
	private String url;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public String getShow() {
		return show;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public String getUrl() {
		return url;
	}
}
