/*
 * Handles the callback that an electronic signature step sends for a contract bill. It reads the
 * callback map, loads the bill by number and form, moves its signature status on according to the
 * signer's role, and saves it. When the new status is B and a file URL is present, the signed PDF
 * is downloaded, stored in the file service and attached under signattachment. For the three
 * purchase forms whose supplier has issuppcolla set, the new status is then pushed through
 * CooperateServiceExecutor.sync. A failed push raises KDBizException after the status update and
 * the upload have already run.
 */
package kd.scmc.conm.mservice.elecsign;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.TempFileCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.attachment.FilePathService;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.session.EncreptSessionUtils;
import kd.bos.util.StringUtils;
import kd.scmc.conm.business.helper.HttpClientHelper;
import kd.scmc.conm.business.service.cooperate.impl.CooperateServiceExecutor;
import kd.scmc.conm.business.service.cooperate.pojo.CooperateResponse;
import kd.scmc.conm.mservice.api.elecsign.IElectronicSignNotifyService;

public class ElectronicSignNotifyService implements IElectronicSignNotifyService {

	private static Log logger = LogFactory.getLog(ElectronicSignNotifyService.class);

	@Override
	public void notify(Map<String, Object> argMap) {
		logger.info("回调合同管理成功");
		// 获取回调参数
		Boolean isSuccess = (Boolean) argMap.get("isSuccess");
		String contractNo = (String) argMap.get("contractNo");
		String formId = (String) argMap.get("formId");
		DynamicObject signer = (DynamicObject) argMap.get("signer");
		// createTime must be a decimal string of epoch milliseconds; the resulting date is both
		// the saved signdate and the time passed to the cooperate sync.
		Long time = Long.valueOf((String) argMap.get("createTime"));
		Date createTime = new Date(time);
		String remoteFileUrl = (String) argMap.get("fileUrl");
		logger.info("回调参数：" + isSuccess + ",billNo:" + contractNo + ",formId:" + formId + ",remoteUrl:" + remoteFileUrl
				+ ",createDate:" + argMap.get("createTime"));
		// 判断参数是否完整
		if (!isSuccess || StringUtils.isEmpty(contractNo) || StringUtils.isEmpty(formId)) {
			throw new KDBizException(ResManager.loadKDString("回调合同管理参数缺失","ElectronicSignNotifyService_2", "scmc-conm-mservice", new Object[0]));
		}
		// 查询单据
		QFilter billnoFilter = new QFilter("billno", "=", contractNo);
		// The bill is looked up by billno inside the entity named by formId, so the same number in
		// another form is not matched.
		DynamicObject contract = BusinessDataServiceHelper.loadSingleFromCache(formId, new QFilter[] { billnoFilter });
		if (contract == null) {
			throw new KDBizException(ResManager.loadKDString("数据已经不存在","ElectronicSignNotifyService_0", "scmc-conm-mservice", new Object[0]));
		}
		// 更新签章状态
		logger.info("开始更新签章状态");
		// The status is saved first and then read back from the updated object, so the attachment
		// and push decisions below see the new value.
		updateSignStatus(contract, signer, createTime);
		// 下载pdf文件，并保存为签章附件
		logger.info("开始下载文件");
		String signstatus = contract.getString("signstatus");
		// 只有签章成功才获取pdf文件
		if ("B".equals(signstatus) && StringUtils.isNotEmpty(remoteFileUrl)) {
			String fileName = contractNo + ".pdf";
			String tempUrl = downloadAsTempFile(remoteFileUrl, fileName);
			logger.info("文件暂存地址：" + tempUrl);
			String fileUrl = AttachmentServiceHelper.saveTempToFileService(tempUrl, "conm", formId, contract.getPkValue(),
					fileName, true, true);
			logger.info("文件地址：" + fileUrl);
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", fileName);
			map.put("url", fileUrl);
			// If the size cannot be read from the real path, the error is logged and a fixed 2048
			// is used so the attachment entry is still uploaded.
			try {
				String realPath = new FilePathService().getRealPath(fileUrl);
				logger.info("real file path:" + realPath);
				map.put("size", AttachmentServiceHelper.getFileSizeByPath(realPath));
			} catch (Exception e) {
				logger.error(ResManager.loadKDString("获取文件大小失败","ElectronicSignNotifyService_1", "scmc-conm-mservice", new Object[0]) + e.getMessage());
				map.put("size", 2048);
			}
			data.add(map);
			AttachmentServiceHelper.upload(formId, contract.getPkValue(), "signattachment", data);
		}
		// 如果是采购合单据 调用协同微服务，将电子合同文件和印章状态推送给供应商
		if ("conm_purcontract".equals(formId) || "conm_pursupagrt".equals(formId)
				|| "conm_purendagrt".equals(formId)) {
			boolean isSuppcolla = contract.getBoolean("supplier.issuppcolla");
			if (isSuppcolla) {
				// Maps the new status to an operation: E gives sign-parta, D gives sign-partb and
				// B gives sign-finish; any other status sends nothing.
				String suffix = "";
				if ("E".equalsIgnoreCase(signstatus)) {
					suffix = "parta";
				} else if ("D".equalsIgnoreCase(signstatus)) {
					suffix = "partb";
				} else if ("B".equalsIgnoreCase(signstatus)) {
					suffix = "finish";
				}
				if (StringUtils.isNotEmpty(suffix)) {
					logger.info("开始调用协同微服务，formId:" + formId + ",编号：" + contractNo + ",optype:sign-" + suffix);
					CooperateResponse response = CooperateServiceExecutor.sync(Collections.singletonList(contract),
							formId, "sign-" + suffix, RequestContext.get().getCurrUserId(), createTime);
					// 如果推送失败，则抛出异常
					if (response != null && !response.isSuccess()) {
						throw new KDBizException(response.getMsg());
					}
				}
			}
		}

	}

	/**
	 * Moves signstatus one step based on the bill entity and the signer's entity type, then saves
	 * both status and signdate. From F, on a purchase form an org signer gives E and a business
	 * partner gives D; sales forms swap these. From E or D, the other party's signature gives B:
	 * for example, a purchase contract at E signed by bd_bizpartner becomes B. Any other
	 * combination keeps the status, but signdate is still overwritten and the bill is saved.
	 */
	private void updateSignStatus(DynamicObject contract, DynamicObject signer, Date signdate) {
		String role = signer.getDataEntityType().getName();
		String entity = contract.getDynamicObjectType().getName();
		String signstatus = contract.getString("signstatus");
		switch (signstatus) {
		case "F":
			if (isPur(entity)) {
				if ("bos_org".equals(role)) {
					signstatus = "E";
				} else if ("bd_bizpartner".equals(role)) {
					signstatus = "D";
				}
			} else if (isSal(entity)) {
				if ("bos_org".equals(role)) {
					signstatus = "D";
				} else if ("bd_bizpartner".equals(role)) {
					signstatus = "E";
				}
			}
			break;
		case "E":
			if ((isPur(entity) && "bd_bizpartner".equals(role)) || (isSal(entity) && "bos_org".equals(role))) {
				signstatus = "B";
			}
			break;
		case "D":
			if ((isPur(entity) && "bos_org".equals(role)) || (isSal(entity) && "bd_bizpartner".equals(role))) {
				signstatus = "B";
			}
			break;
		default:
			break;
		}
		contract.set("signstatus", signstatus);
		contract.set("signdate", signdate);
		SaveServiceHelper.update(contract);
	}

	/**
	 * Streams the remote file into the temp file cache and returns the cache URL passed through
	 * encryptSession, which is the form given to saveTempToFileService.
	 */
	private String downloadAsTempFile(String remoteFileUrl, String fileName) {
		InputStream inputStream = HttpClientHelper.getInputStreamByWebUrl(remoteFileUrl);
		TempFileCache fileCache = CacheFactory.getCommonCacheFactory().getTempFileCache();
		String tempUrl = fileCache.saveAsUrl(fileName, inputStream, 20000);
		return EncreptSessionUtils.encryptSession(tempUrl);
	}

	/**
	 * 是否是销售合同据
	 */
	private boolean isSal(String entity) {
		return "conm_salcontract".equalsIgnoreCase(entity) || "conm_salendagrt".equalsIgnoreCase(entity)
				|| "conm_salsupagrt".equalsIgnoreCase(entity);
	}

	/**
	 * 是否是采购合同据
	 */
	private boolean isPur(String entity) {
		return "conm_purcontract".equalsIgnoreCase(entity) || "conm_purendagrt".equalsIgnoreCase(entity)
				|| "conm_pursupagrt".equalsIgnoreCase(entity);
	}

}
