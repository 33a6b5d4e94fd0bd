// Stand-in for the platform's join builder: a left join of two in-memory DataSets.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class JoinDataSet {
	private final DataSet left, right;
	private String leftKey, rightKey;
	private String[] columns;

	JoinDataSet(DataSet left, DataSet right) {
		this.left = left;
		this.right = right;
	}

	public JoinDataSet on(String leftKey, String rightKey) {
		this.leftKey = leftKey.toLowerCase();
		this.rightKey = rightKey.toLowerCase();
		return this;
	}

	public JoinDataSet select(String[] columns) {
		this.columns = columns;
		return this;
	}

	public DataSet finish() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : left.rows) {
			int before = out.size();
			for (Map<String, Object> r : right.rows) {
				if (l.get(leftKey) != null && Objects.equals(l.get(leftKey), r.get(rightKey))) {
					Map<String, Object> row = new HashMap<>(r);
					row.putAll(l);
					out.add(row);
				}
			}
			if (out.size() == before) {
				out.add(l);
			}
		}
		return new DataSet(out).select(columns);
	}
}
