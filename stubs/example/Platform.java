// Stand-in for the host platform's part: calls the two plug-ins as the platform would.
package example;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scmc.conm.mservice.elecsign.ElectronicSignNotifyService;
import kd.scmc.conm.mservice.upgrade.PurConAttachCountUpgradePlugin;
import suppliercollaboration.SupplierCollaborationService;

public class Platform {
	public static void main(String[] args) {
		try {
			if ("upgrade".equals(args[0])) {
				UpgradeResult result = new PurConAttachCountUpgradePlugin().beforeExecuteSqlWithResult("1.0", "1", "scm", "upgrade.sql");
				System.out.println("success: " + result.isSuccess() + "\nlog: " + result.getLog() + "\nerror: " + result.getErrorInfo());
				System.exit(result.isSuccess() ? 0 : 1);
			}
			saveBill(args[1], args[2]);
			for (int i = 4; i < args.length; i++) {
				System.out.println(args[i] + " signed: signstatus " + sign(args[1], args[2], args[3], args[i]));
			}
			System.out.println("signattachment: " + AttachmentServiceHelper.UPLOADED.get(args[1] + "/1/signattachment"));
			System.out.println("pushed: " + SupplierCollaborationService.PUSHES);
		} catch (KDBizException e) {
			System.out.println("失败：" + e.getMessage());
			System.exit(1);
		}
	}

	public static void saveBill(String formId, String billNo) {
		DynamicObject supplier = new DynamicObject("bd_supplier");
		supplier.set("issuppcolla", true);
		DynamicObject bill = new DynamicObject(formId);
		bill.set("id", 1L);
		bill.set("billno", billNo);
		bill.set("signstatus", "F");
		bill.set("supplier", supplier);
		SaveServiceHelper.update(bill);
	}

	public static String sign(String formId, String billNo, String fileUrl, String role) {
		Map<String, Object> args = new HashMap<>();
		args.put("isSuccess", true);
		args.put("contractNo", billNo);
		args.put("formId", formId);
		args.put("signer", new DynamicObject(role));
		args.put("createTime", String.valueOf(System.currentTimeMillis()));
		args.put("fileUrl", fileUrl);
		new ElectronicSignNotifyService().notify(args);
		return BusinessDataServiceHelper.loadSingleFromCache(formId, new QFilter[] { new QFilter("billno", "=", billNo) })
				.getString("signstatus");
	}
}
