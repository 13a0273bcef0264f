// Stand-in for the host platform: a filter on rows; a dotted path walks references, compared by id.
package kd.bos.orm.query;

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
            int order = "in".equals(c[1]) ? (((Collection<?>) c[2]).stream().anyMatch(v -> compare(actual, v) == 0) ? 0 : 1)
                    : compare(actual, c[2]);
            // Any operator other than >=, <= or in is treated as equality in this stub, so <, >,
            // != and like all act as =; the platform's QFilter gives each of these its own test.
            if (">=".equals(c[1]) ? order < 0 : "<=".equals(c[1]) ? order > 0 : order != 0) {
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
        return ((Comparable) a).compareTo(b);
    }
}
