package app.download;

/**
 * One request to the ad server, sent as a JSON line: the method (100 asks for ads, 200 reports a
 * click) and its argument.
 */
public class MethodCall<T> {
	/**
	 * Read only through JSON; the argument's type depends on the method.
	 */
	private int method;
	private T object;

	public void setMethod(int method) {
		this.method = method;
	}

	public void setObject(T object) {
		this.object = object;
	}
}
