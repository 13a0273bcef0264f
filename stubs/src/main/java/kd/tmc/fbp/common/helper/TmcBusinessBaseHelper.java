// Replaces the host's treasury base library: exchange rates from the host's rate data (bd_exrate).
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcBusinessBaseHelper {

    public static BigDecimal getExchangeRate(Long fromCurrencyId, Long toCurrencyId, Long orgId, Date date) {
        QFilter filter = new QFilter("org", "=", orgId).and("fromcurrency", "=", fromCurrencyId)
                .and("tocurrency", "=", toCurrencyId).and("effectdate", "<=", date);
        return QueryServiceHelper.query("bd_exrate", filter.toArray()).stream()
                .max(Comparator.comparing(row -> (Date) row.get("effectdate")))
                .map(row -> row.getBigDecimal("excval")).orElse(null);
    }
}
