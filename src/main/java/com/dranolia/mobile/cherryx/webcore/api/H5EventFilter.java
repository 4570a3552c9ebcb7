package com.dranolia.mobile.cherryx.webcore.api;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The actions a plugin declares in onPrepare.
 */
public class H5EventFilter {
    private final Set<String> actions = new LinkedHashSet<>();

    public H5EventFilter() {
    }

    public void addAction(String action) {
        if (action != null && !action.isEmpty()) {
            actions.add(action);
        }
    }

    public Iterator<String> actionIterator() {
        return actions.iterator();
    }
}
