// Stand-in for a database route: every route goes to the one database at the setting db.url.
package kd.bos.db;

public class DBRoute {
	public DBRoute(String name) {
	}
}
