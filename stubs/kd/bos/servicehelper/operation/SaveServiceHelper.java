// Stand-in for the platform's save service: writes the bill into the in-memory store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {
	public static void update(DynamicObject bill) {
		BusinessDataServiceHelper.STORE.put(bill.getDynamicObjectType().getName() + "/" + bill.getPkValue(), new DynamicObject(bill));
	}
}
