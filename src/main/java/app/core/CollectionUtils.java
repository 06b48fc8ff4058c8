/*
 * Null-tolerant emptiness checks: null and empty collections or maps count alike. isEmptyList and
 * isEmptyMap are aliases of the two overloads.
 */
package app.core;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }
}
