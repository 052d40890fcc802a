// Stand-in for org.litepal.FluentQuery (LitePal 2.x, not served): the where(...).find(Class) query.
package org.litepal;

import java.util.Arrays;
import java.util.List;

/**
 * Unlike LitePal's FluentQuery, this holds only where conditions: no select, order, limit or
 * offset.
 */
public class FluentQuery {

    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = conditions == null || conditions.length == 0 ? null : conditions[0];
        args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, where, args);
    }
}
