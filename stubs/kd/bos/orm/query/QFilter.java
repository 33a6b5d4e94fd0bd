// Stand-in for the platform's query filter: "=" on a property.
package kd.bos.orm.query;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property, cp;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	/**
	 * Operators other than "=" never match in this stub, unlike the platform's QFilter, which
	 * supports many comparisons.
	 */
	public boolean matches(DynamicObject bill) {
		return "=".equals(cp) && Objects.equals(bill.get(property), value);
	}
}
