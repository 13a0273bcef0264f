// Stand-in for the host platform.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Map;

public class Row {

    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public Long getLong(String alias) {
        Object value = values.get(alias);
        return value == null ? null : ((Number) value).longValue();
    }

    public BigDecimal getBigDecimal(String alias) {
        return (BigDecimal) values.get(alias);
    }
}
