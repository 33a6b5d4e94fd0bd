// Stand-in for the platform's log: prints to stderr.
package kd.bos.logging;

public class Log {
	public void info(String msg) {
		System.err.println("INFO " + msg);
	}

	public void error(String msg) {
		System.err.println("ERROR " + msg);
	}
}
