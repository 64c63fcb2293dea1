/*
 * MINA handler for the reply to AdPopupBuilder.requestAds. It closes the session after one message
 * and ignores the reply "none". Any other reply is parsed as a JSON list of DownloadBean and
 * posted to the activity's UI thread as a UiUpdater that shows the ads.
 */
package ads.banner;

import android.app.Activity;

import com.google.gson.Gson;

import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import app.download.DownloadBean;

final class ResponseHandler extends IoHandlerAdapter {
	final AdPopupBuilder owner;
	final Activity activity;

	ResponseHandler(AdPopupBuilder builder, Activity activity) {
		super();
		owner = builder;
		this.activity = activity;
	}

	@Override
	public final void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		super.exceptionCaught(session, cause);

	}

	@Override
	public final void messageReceived(IoSession session, Object message) throws Exception {
		super.messageReceived(session, message);
		// close(true) closes at once, since a single reply is expected per request.
		session.close(true);
		if (owner.debugFlag.equals("y")) {
			System.out.println("b" + message);
		}
		if (message.equals("none")) {

			new StringBuilder().append("j4S37N").append(1021).toString();

		} else {
			// message is cast to String, so the session must deliver text; malformed JSON throws
			// out of this callback.
			List<DownloadBean> entries = new Gson().fromJson(((String) message), new ListTypeToken(this).getType());

			// UiUpdater changes views, which must happen on the UI thread rather than the I/O
			// thread running this callback.
			activity.runOnUiThread(new UiUpdater(this, entries));
		}

	}

}
