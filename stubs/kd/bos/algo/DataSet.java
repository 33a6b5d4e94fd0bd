// Stand-in for the platform's DataSet: rows held in memory, keyed by lower-case column name.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataSet implements Iterable<Row> {
	private static final Pattern CAST = Pattern.compile("cast\\((\\w+) as string\\) (\\w+)");
	final List<Map<String, Object>> rows;

	public DataSet(List<Map<String, Object>> rows) {
		this.rows = rows;
	}

	public DataSet select(String... columns) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> r = new HashMap<>();
			for (String column : columns) {
				String c = column.trim().toLowerCase();
				Matcher m = CAST.matcher(c);
				if (m.matches()) {
					Object v = row.get(m.group(1));
					r.put(m.group(2), v == null ? null : v.toString());
				} else {
					r.put(c, row.get(c));
				}
			}
			out.add(r);
		}
		return new DataSet(out);
	}

	/**
	 * The JoinType argument is ignored: this stub always builds a left join, unlike the platform's
	 * DataSet, which joins by the type given.
	 */
	public JoinDataSet join(DataSet right, JoinType type) {
		return new JoinDataSet(this, right);
	}

	public Iterator<Row> iterator() {
		return rows.stream().map(Row::new).iterator();
	}
}
