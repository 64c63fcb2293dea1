/*
 * Gson TypeToken subclass whose getType() yields List<DownloadBean>, letting ResponseHandler parse
 * the ad list JSON.
 */
package ads.banner;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.download.DownloadBean;

final class ListTypeToken extends TypeToken<List<DownloadBean>> {
	final ResponseHandler owner;
	ListTypeToken(ResponseHandler handler) {
		super();
		owner=handler;
	}
}
