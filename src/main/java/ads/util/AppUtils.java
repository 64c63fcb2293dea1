package ads.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.Settings;

/**
 * What the ads part asks of the app and the device.
 */
public final class AppUtils {

	/** The channel this build is published on. */
	private static final String CHANNEL = "default";

	/**
	 * The same fixed value on every call.
	 */
	public static String getChannel() {
		return CHANNEL;
	}

	public static String getPackName(Context context) {
		return context.getPackageName();
	}

	/** The device's id. */
	public static String getXid(Context context) {
		// ANDROID_ID is kept per device by the system, not by this app.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** "host:port" of the ad server: the manifest's ad_server setting. */
	public static String getServerAddress(Context context) {
		// The port is the part after the last colon, as HttpTask reads it.
		try {
			return context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("ad_server");
		} catch (PackageManager.NameNotFoundException e) {
			// This app's own package is always installed, so this catch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** A phone has a small or normal screen; tablets are large or more. */
	public static boolean isPhone(Context context) {
		// A size that is not set (0) also counts as a phone, since it is below large.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Rounds to the nearest pixel: 11 dip at density 1.5 gives 16.5 + 0.5, so 17 px.
	 */
	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The id of the app's resource of that name and type, 0 if there is none. */
	public static int getResourceId(String name, String type, Context context) {
		// Looks up by name at run time, so the ads part needs no R class of the app.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Returns a new bitmap and leaves the source as it is: 0.5 on 200x100 gives 100x50, smoothed
	 * by filtering.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
