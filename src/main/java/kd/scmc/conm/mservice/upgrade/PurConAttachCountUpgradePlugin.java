/*
 * Recomputes the attachment count of every purchase contract during an upgrade. It reads all
 * contract ids and left-joins two per-bill counts: rows in t_bas_attachment with bill type
 * conm_purcontract, and rows in t_conm_purcontractaentry. It then writes the total into
 * fattchmentcount in batches of PAGE_SIZE. beforeExecuteSqlWithResult runs upgrade and turns its
 * boolean and the text gathered in pProcessInfo into an UpgradeResult. upgrade catches its own
 * exceptions and reports them through that buffer instead of throwing.
 */
package kd.scmc.conm.mservice.upgrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.JoinType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * 采购合同附件数升级插件
 */
public class PurConAttachCountUpgradePlugin implements IUpgradeService {

    /**
     * 分页大小：2000
     */
    private static final int PAGE_SIZE = 2000;

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        result.setEl("warning");
        StringBuilder pProcessInfo = new StringBuilder();
        try {
            boolean upgradeResult = upgrade(pProcessInfo, dbKey);
            if (upgradeResult) {
                result.setSuccess(true);
            } else {
                result.setSuccess(false);
                result.setErrorInfo(pProcessInfo.toString());
            }
            // The completion message is appended to the log even when upgrade returned false,
            // after any error text already collected.
            result.setLog(pProcessInfo.append(ResManager.loadKDString("采购合同附件数升级完成！",
                    "PurConAttachCountUpgradePlugin_0", "scmc-conm-mservice", new Object[0])).toString());
            return result;
        } catch (Exception e) {
            result.setErrorInfo(pProcessInfo.append(e.getMessage()).toString());
            result.setSuccess(false);
            // An exception that reaches this point is rethrown as KDBizException rather than
            // returned as a failed result.
            throw new KDBizException(result.getErrorInfo());
        }
    }

    /**
     * 采购合同附件数升级处理逻辑
     */
    private boolean upgrade(final StringBuilder pProcessInfo, String dbKey) {
        DBRoute purdbRoute = new DBRoute("scm");
        DBRoute basedataRoute = new DBRoute("basedata");
        try {
            String sqlAll = "select fid from t_conm_purcontract";
            DataSet totalData = DB.queryDataSet("PurConAttachCountUpgradePlugin.beforeExecuteSqlWithResult", purdbRoute, sqlAll, null);
            // Ids are cast to String so that join keys and map keys are strings; they are parsed
            // back to long for the update.
            DataSet mainSet = totalData.select("cast(fid as String) fid");

            //基础附件
            String basAttachSql = "select finterid,count(finterid) count from t_bas_attachment where fbilltype = 'conm_purcontract' group by finterid";
            DataSet basAttach = DB.queryDataSet("PurConAttachCountUpgradePlugin.beforeExecuteSqlWithResult", basedataRoute, basAttachSql, null);
            // The left join keeps every contract, so a bill with no base attachments still
            // appears, with a null count.
            DataSet tempDataset = mainSet.join(basAttach, JoinType.LEFT).on("fid", "finterid").select(new String[]{"fid", "count"}).finish();

            //协同附件
            String collaAttachSql = "select fid, count(fid)  collacount from t_conm_purcontractaentry  group by fid";
            DataSet collaAttach = DB.queryDataSet("PurConAttachCountUpgradePlugin.beforeExecuteSqlWithResult", purdbRoute, collaAttachSql, null);
            // The same cast is applied to the entry ids so the second join matches on a string
            // fid.
            collaAttach = collaAttach.select(new String[]{"cast(fid as String) fid", "collacount"});
            DataSet rows = tempDataset.join(collaAttach, JoinType.LEFT).on("fid", "fid").select(new String[]{"fid", "count", "collacount"}).finish();

            HashMap<String, Integer> countMap = new HashMap<>();
            List<String> idList = new ArrayList<>(16);
            // Each contract ends up with count plus collacount in countMap, with a missing side
            // treated as zero. For example, count 3 and collacount 2 store 3, then 2, then 5, and
            // 5 is kept; if neither is present, 0 is stored. A row with both counts adds its id to
            // idList three times, so its update runs three times with the same value.
            rows.forEach(row -> {
                if (row.getString("fid") != null) {
                    if (row.getInteger("count") != null) {
                        idList.add(row.getString("fid"));
                        countMap.put(row.getString("fid"), row.getInteger("count"));
                    }
                    if (row.getInteger("collacount") != null) {
                        idList.add(row.getString("fid"));
                        countMap.put(row.getString("fid"), row.getInteger("collacount"));
                    }
                    if (row.getInteger("count") != null && row.getInteger("collacount") != null) {
                        idList.add(row.getString("fid"));
                        countMap.put(row.getString("fid"), row.getInteger("count") + row.getInteger("collacount"));
                    }
                    if (row.getInteger("count") == null && row.getInteger("collacount") == null) {
                        idList.add(row.getString("fid"));
                        countMap.put(row.getString("fid"), 0);
                    }
                }
            });

            //分页更新数据
            int count = idList.size();
            // Ceiling division: 4500 ids give 2 full pages plus one page for the remaining 500, so
            // totalPages is 3.
            int totalPages = count / PAGE_SIZE;
            if (count % PAGE_SIZE != 0) {
                totalPages++;
            }
            for (int pageIndex = 0; pageIndex < totalPages; pageIndex++) {
                List<String> subIdList;
                // The last page stops at the end of the list; with 4500 ids, page index 2 covers
                // positions 4000 to 4499.
                if ((pageIndex + 1) * PAGE_SIZE > idList.size()) {
                    subIdList = idList.subList(pageIndex * PAGE_SIZE, idList.size());
                } else {
                    subIdList = idList.subList(pageIndex * PAGE_SIZE, (pageIndex + 1) * PAGE_SIZE);
                }
                if (!subIdList.isEmpty()) {
                    List<Object[]> parms = new ArrayList<>(subIdList.size());
                    for (String fid : subIdList) {
                        // The parameter order matches the placeholders: the count first, then the
                        // numeric fid.
                        parms.add(new Object[]{countMap.get(fid), Long.parseLong(fid)});
                    }
                    updateData(purdbRoute, parms);
                }
            }
            return true;
        } catch (Exception e) {
            pProcessInfo.append(e.getMessage());
            return false;
        }
    }

    /**
     * 根据合同id更新
     */
    private void updateData(DBRoute dbRoute, final List<Object[]> parms) {
        // Runs on the scm route, the same route the contract ids were read from.
        DB.executeBatch(dbRoute, "update t_conm_purcontract set fattchmentcount = ? where fid = ?", parms);
    }

}
