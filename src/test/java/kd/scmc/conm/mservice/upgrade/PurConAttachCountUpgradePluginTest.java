/*
 * Runs the attachment-count upgrade plug-in on H2 in-memory databases chosen through the db.url
 * system property, checking the counts it writes into each contract and the failed result it gives
 * when the tables are absent.
 */
package kd.scmc.conm.mservice.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.h2.tools.RunScript;
import org.junit.Test;

import kd.bos.service.upgrade.UpgradeResult;

public class PurConAttachCountUpgradePluginTest {

	private static UpgradeResult upgrade(String dbUrl) {
		System.setProperty("db.url", dbUrl);
		return new PurConAttachCountUpgradePlugin().beforeExecuteSqlWithResult("1.0", "1", "scm", "upgrade.sql");
	}

	@Test
	public void countsPlatformAndCollaborationAttachments() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps this in-memory database until the JVM exits, so its schema and
		// rows outlive the connections the plug-in opens and closes.
		String url = "jdbc:h2:mem:upgrade;DB_CLOSE_DELAY=-1";
		try (Connection c = DriverManager.getConnection(url)) {
			RunScript.execute(c, new java.io.FileReader("src/main/resources/schema.sql"));
			c.createStatement().execute("insert into t_conm_purcontract (fid) values (1), (2), (3), (4);"
					+ "insert into t_bas_attachment values ('1', 'conm_purcontract'), ('3', 'conm_purcontract'), ('4', 'conm_salcontract');"
					+ "insert into t_conm_purcontractaentry values (2), (2), (3)");
			assertTrue(upgrade(url).isSuccess());
			ResultSet rs = c.createStatement().executeQuery("select fattchmentcount from t_conm_purcontract order by fid");
			// Contract 1 has one platform attachment, 2 has two collaboration entries, 3 has one
			// of each, and 4's attachment belongs to a sales contract, so it counts 0.
			for (int expected : new int[] { 1, 2, 2, 0 }) {
				rs.next();
				assertEquals(expected, rs.getInt(1));
			}
		}
	}

	@Test
	public void reportsDatabaseErrorWithoutTables() {
		UpgradeResult result = upgrade("jdbc:h2:mem:empty");
		assertFalse(result.isSuccess());
		assertTrue(result.getErrorInfo(), result.getErrorInfo().contains("T_CONM_PURCONTRACT"));
	}
}
