// Stand-in for the platform's bill loading: one in-memory store of bills, shared with SaveServiceHelper.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	public static final Map<String, DynamicObject> STORE = new LinkedHashMap<>();

	public static DynamicObject loadSingleFromCache(String formId, QFilter[] filters) {
		for (DynamicObject bill : STORE.values()) {
			boolean matches = formId.equals(bill.getDynamicObjectType().getName());
			for (QFilter filter : filters) {
				matches = matches && filter.matches(bill);
			}
			if (matches) {
				return new DynamicObject(bill);
			}
		}
		return null;
	}
}
