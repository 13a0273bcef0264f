// Stand-in for the host platform.
package kd.bos.form;

import java.util.Map;

public interface IPageCache {

    Map<String, String> getAll();

    default void put(String key, String value) {
        getAll().put(key, value);
    }
}
