// Stand-in for a DataSet row.
package kd.bos.algo;

import java.util.Map;

public class Row {
	private final Map<String, Object> values;

	Row(Map<String, Object> values) {
		this.values = values;
	}

	public String getString(String name) {
		Object v = values.get(name.toLowerCase());
		return v == null ? null : v.toString();
	}

	public Integer getInteger(String name) {
		Object v = values.get(name.toLowerCase());
		return v == null ? null : ((Number) v).intValue();
	}
}
