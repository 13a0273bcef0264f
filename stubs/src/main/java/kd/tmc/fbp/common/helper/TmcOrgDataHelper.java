// Replaces the host's treasury base library: the orgs a user may use, from the host's permission data (perm_orgperm).
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcOrgDataHelper {

    public static List<Long> getAuthorizedBankOrgId(Long userId, String appId, String entity, String permItem) {
        QFilter filter = new QFilter("user", "=", userId).and("app", "=", appId).and("entity", "=", entity)
                .and("permitem", "=", permItem);
        List<Long> orgIds = new ArrayList<>();
        for (Row row : QueryServiceHelper.queryDataSet("orgperm", "perm_orgperm", "org.id as orgid", filter.toArray(), null)) {
            orgIds.add(row.getLong("orgid"));
        }
        return orgIds;
    }
}
