package app.download;

/**
 * Who asks the ad server: the app's channel, its package and the device's id. Sent as JSON inside
 * a MethodCall.
 */
public class ChannelInfo {
	/**
	 * There are only setters: the JSON is made from the fields themselves.
	 */
	private String channel;
	private String pack;
	private String xid;

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}
}
