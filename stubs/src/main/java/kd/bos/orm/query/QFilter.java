// Stand-in for the host platform: a filter evaluated on rows; a dotted path walks references, a reference compares by its id.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final List<Object[]> conditions = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        and(property, cp, value);
    }

    public QFilter and(String property, String cp, Object value) {
        conditions.add(new Object[]{property, cp, value});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject row) {
        for (Object[] c : conditions) {
            Object actual = valueOf(row, (String) c[0]);
            if (actual == null || c[2] == null) {
                return false;
            }
            boolean pass;
            switch ((String) c[1]) {
                case "in":
                    pass = ((Collection<?>) c[2]).stream().anyMatch(v -> compare(actual, v) == 0);
                    break;
                case ">=":
                    pass = compare(actual, c[2]) >= 0;
                    break;
                case "<=":
                    pass = compare(actual, c[2]) <= 0;
                    break;
                default:
                    pass = compare(actual, c[2]) == 0;
            }
            if (!pass) {
                return false;
            }
        }
        return true;
    }

    public static Object valueOf(DynamicObject row, String path) {
        Object value = row;
        for (String part : path.split("\\.")) {
            if (!(value instanceof DynamicObject)) {
                return null;
            }
            value = ((DynamicObject) value).get(part);
        }
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Object[] c : conditions) {
            text.append(text.length() == 0 ? "" : " and ").append(c[0]).append(' ').append(c[1]).append(' ').append(c[2]);
        }
        return text.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        return ((Comparable) a).compareTo(b);
    }
}
