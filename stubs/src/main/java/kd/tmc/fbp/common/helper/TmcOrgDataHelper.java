// Replaces the host's treasury base library: a user's orgs from the permission data (perm_orgperm).
package kd.tmc.fbp.common.helper;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcOrgDataHelper {

    public static List<Long> getAuthorizedBankOrgId(Long userId, String appId, String entity, String permItem) {
        QFilter filter = new QFilter("user", "=", userId).and("app", "=", appId).and("entity", "=", entity)
                .and("permitem", "=", permItem);
        return QueryServiceHelper.query("perm_orgperm", filter.toArray()).stream()
                .map(row -> row.getDynamicObject("org").getLong("id")).collect(Collectors.toList());
    }
}
