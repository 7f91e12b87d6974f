// Stand-in for DBFlow's Condition: column = value, the value bound as an SQL parameter (NULL compares with IS NULL).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition {

    private final String column;
    private final Object value;

    public Condition(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    void appendTo(StringBuilder query, List<String> args) {
        if (value == null) {
            query.append(column).append(" IS NULL");
        } else {
            query.append(column).append("=?");
            args.add(String.valueOf(value));
        }
    }
}
