// Stand-in for DBFlow's ConditionGroup: conditions joined with AND, rendered with ? parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup {

    private final List<Condition> conditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(Condition condition) {
        conditions.add(condition);
        return this;
    }

    /** Appends "c1 AND c2 ..." to query and the parameter values to args. */
    void appendTo(StringBuilder query, List<String> args) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            conditions.get(i).appendTo(query, args);
        }
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }
}
