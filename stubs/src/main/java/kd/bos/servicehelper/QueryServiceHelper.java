// Stand-in for the host platform: the in-memory data, rows by entity, and queries on it.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> DATA = new HashMap<>();

    /** Data sets handed out and not closed yet. */
    public static int openDataSets;

    public static void save(DynamicObject... rows) {
        for (DynamicObject row : rows) {
            DATA.computeIfAbsent(row.getDataEntityType().getName(), k -> new LinkedHashMap<>()).put(row.getPkValue(), row);
        }
    }

    public static void clear() {
        DATA.clear();
    }

    public static List<DynamicObject> query(String entity, QFilter[] filters) {
        return DATA.getOrDefault(entity, new HashMap<>()).values().stream()
                .filter(row -> filters == null || Arrays.stream(filters).allMatch(f -> f.test(row)))
                .collect(Collectors.toList());
    }

    /**
     * algoKey and orderBy are ignored, so rows come back in stored order, unlike the platform,
     * which sorts the data set by orderBy.
     */
    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters,
            String orderBy) {
        List<Row> rows = new ArrayList<>();
        for (DynamicObject found : query(entity, filters)) {
            Map<String, Object> values = new HashMap<>();
            for (String field : selectFields.split(",")) {
                String[] pathAlias = field.trim().split("\\s+as\\s+");
                values.put(pathAlias[pathAlias.length - 1], QFilter.valueOf(found, pathAlias[0]));
            }
            rows.add(new Row(values));
        }
        openDataSets++;
        return new DataSet() {
            @Override
            public Iterator<Row> iterator() {
                return rows.iterator();
            }

            @Override
            public void close() {
                openDataSets--;
            }
        };
    }
}
