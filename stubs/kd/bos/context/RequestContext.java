// Stand-in for the platform's request context: the current user from the setting user.id.
package kd.bos.context;

public class RequestContext {
	public static RequestContext get() {
		return new RequestContext();
	}

	public long getCurrUserId() {
		return Long.getLong("user.id", 0L);
	}
}
