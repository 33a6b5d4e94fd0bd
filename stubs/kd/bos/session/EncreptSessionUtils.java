// Stand-in for the platform's session utils: sessions are the platform's, the URL comes back unchanged.
package kd.bos.session;

public class EncreptSessionUtils {
	public static String encryptSession(String url) {
		return url;
	}
}
