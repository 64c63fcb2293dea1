/*
 * Builds JSON requests for the ad server and starts them on HttpTask. requestAds sends method 100
 * and routes the reply to ResponseHandler, which places the returned ads on the activity's window.
 * reportClick sends method 200 with a MessageReceiver. Both requests carry the channel, package
 * name and xid from AppUtils. position and margin are not used here; UiUpdater reads them when the
 * reply is rendered, so set them before the reply arrives.
 */
package ads.banner;

import android.app.Activity;

import com.google.gson.Gson;

import app.download.ChannelInfo;
import app.download.MethodCall;
import ads.util.AppUtils;
import ads.util.HttpTask;

public final class AdPopupBuilder {

	/**
	 * Placement code read by UiUpdater: values below 90 pick BannerSlider, and 88 to 93 choose a
	 * screen edge or corner.
	 */
	int position;
	/**
	 * Margin in dip that UiUpdater converts to pixels and applies on the anchored edge.
	 */
	int margin;
	String debugFlag;

	public final void requestAds(final Activity activity) {
		MethodCall<ChannelInfo> methodCall = new MethodCall<ChannelInfo>();
		methodCall.setMethod(100);
		ChannelInfo channel = new ChannelInfo();
		channel.setChannel(AppUtils.getChannel());
		channel.setPack(AppUtils.getPackName(activity));
		channel.setXid(AppUtils.getXid(activity));
		methodCall.setObject(channel);
		new StringBuilder().append("eXUS10").append(5820).toString();
		String json = new Gson().toJson(methodCall);
		// debugFlag has no default, so setDebugFlag must be called before this or equals throws
		// NullPointerException.
		if (debugFlag.equals("y")) {
			System.out.println("b" + json);

		}
		// The handler keeps this builder so it can read position, margin and debugFlag when the
		// reply comes.
		HttpTask httpTask = new HttpTask(AppUtils.getServerAddress(activity), json, new ResponseHandler(this, activity));
		httpTask.start();
	}

	/**
	 * Sets the debug mode; "y" prints the requests and responses
	 * 
	 * @param value
	 */
	public final void setDebugFlag(String value) {
		debugFlag = value;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void reportClick(Activity activity) {
		MethodCall<ChannelInfo> methodCall = new MethodCall<ChannelInfo>();
		methodCall.setMethod(200);
		ChannelInfo channel = new ChannelInfo();
		channel.setChannel(AppUtils.getChannel());
		channel.setPack(AppUtils.getPackName(activity));
		channel.setXid(AppUtils.getXid(activity));
		methodCall.setObject(channel);
		new StringBuilder().append("x09UT8").append(9030).toString();

		String json = new Gson().toJson(methodCall);
		if (debugFlag.equals("y")) {
			System.out.println("p" + json);

		}
		HttpTask httpTask = new HttpTask(AppUtils.getServerAddress(activity), json, new MessageReceiver(this, activity));
		httpTask.start();
	}

	public final void setMargin(int margin) {
		this.margin = margin;
	}
}
