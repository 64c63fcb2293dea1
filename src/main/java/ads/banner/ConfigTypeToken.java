/*
 * Gson type token whose getType() yields DownloadBean; MessageReceiver uses it to parse a server
 * reply into one bean.
 */
package ads.banner;

import com.google.gson.reflect.TypeToken;

import app.download.DownloadBean;

final class ConfigTypeToken extends TypeToken<DownloadBean> {
	final MessageReceiver outer;
	ConfigTypeToken(MessageReceiver outer) {
    	this.outer = outer;
    }
   
}
