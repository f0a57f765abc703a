/*
 * Holds, for one route, a name-to-type table and an optional rename map, which Router's extras
 * builder consults for each query parameter. The setters fill the table. getType and transfer are
 * both keyed by the parameter's name as it appears in the url.
 */
package com.taltevo.android.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Says which query parameters of a route go into the extras as int, long, boolean or byte; the
 * others stay strings. A transfer map renames parameters on the way.
 */
public class ExtraTypes {

    /**
     * These are package-private codes matched by Router's switch; STRING is also what getType
     * returns for a name that was never declared.
     */
    static final int STRING = 0;
    static final int INT = 1;
    static final int LONG = 2;
    static final int BOOL = 3;
    static final int BYTE = 4;

    private final Map<String, Integer> types = new HashMap<>();
    private Map<String, String> transfer;

    public void setIntExtra(String[] names) {
        put(names, INT);
    }

    public void setLongExtra(String[] names) {
        put(names, LONG);
    }

    public void setBooleanExtra(String[] names) {
        put(names, BOOL);
    }

    public void setByteExtra(String[] names) {
        put(names, BYTE);
    }

    /**
     * The map is kept by reference, so later changes to the caller's map apply to later lookups.
     */
    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    /**
     * A null array is ignored, and a name set twice keeps the last type: setIntExtra({"id"})
     * followed by setLongExtra({"id"}) leaves id as LONG.
     */
    private void put(String[] names, int type) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            types.put(name, type);
        }
    }

    /** The type a parameter is read as, STRING when none is declared. */
    public int getType(String name) {
        Integer type = types.get(name);
        return type == null ? STRING : type;
    }

    /** The extra's name for a parameter: its renaming when there is one, else the same name. */
    public String transfer(String name) {
        String target = transfer == null ? null : transfer.get(name);
        return target == null ? name : target;
    }
}
