/*
 * Pushes bills one by one to the supplier-collaboration service, each by its billno with the
 * shared form, operation, user and date.
 */
package kd.scmc.conm.business.service.cooperate.impl;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scmc.conm.business.service.cooperate.pojo.CooperateResponse;
import suppliercollaboration.SupplierCollaborationService;

/**
 * 将合同推送给供应商协同微服务
 */
public class CooperateServiceExecutor {

	public static CooperateResponse sync(List<DynamicObject> bills, String formId, String opType, long userId, Date date) {
		for (DynamicObject bill : bills) {
			String error = SupplierCollaborationService.sync(bill.getString("billno"), formId, opType, userId, date);
			// A non-null return is the error text; the loop stops here, so later bills go
			// unpushed.
			if (error != null) {
				return new CooperateResponse(false, error);
			}
		}
		return new CooperateResponse(true, null);
	}

}
