/*
 * Registers plugins by the event actions they declare and routes each event to them. A plugin
 * first fills an event filter in onPrepare and is then initialized with the core node. Only after
 * both succeed is it stored in the registered set and in the per-action lists. Interception and
 * handling both walk an action's list from its end, so the plugin registered last is tried first,
 * and the first one returning true ends the walk. The public methods that touch the collections
 * are synchronized on the manager, and onRelease releases every plugin and empties both
 * collections.
 */
package com.dranolia.mobile.cherryx.webcore.serviceImpl;

import android.text.TextUtils;

import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5CoreNode;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5EventFilter;
import com.dranolia.mobile.cherryx.webcore.api.H5Plugin;
import com.dranolia.mobile.cherryx.webcore.api.H5PluginManager;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class H5PluginManagerImpl implements H5PluginManager {

    public static final String TAG = "H5PluginManagerImpl";

    /**
     * Registered plugins, checked so the same plugin cannot be registered twice and so unregister
     * can reject plugins it does not know; membership follows the plugin's equals and hashCode.
     */
    private Set<H5Plugin> pluginSet = new HashSet<H5Plugin>();

    /**
     * Maps each action name to its plugins in registration order. Register and unregister never
     * leave an empty list here, so a present key means at least one plugin serves that action.
     */
    private Map<String, List<H5Plugin>> actionMap = new ConcurrentHashMap<String, List<H5Plugin>>();

    private H5CoreNode coreNode;

    public H5PluginManagerImpl(H5CoreNode coreNode) {
        this.coreNode = coreNode;
    }

    private String clazzName;

    @Override
    synchronized public boolean register(H5Plugin plugin) {
        // Null and already registered plugins are rejected with a warning and false, before any
        // plugin callback runs.
        if (plugin == null) {
            H5Log.w(TAG, "invalid plugin parameter!");
            return false;
        }

        if (pluginSet.contains(plugin)) {
            H5Log.w(TAG, "plugin already registered!");
            return false;
        }

        long start = System.currentTimeMillis();
        // The plugin fills this filter in onPrepare. A plugin that declares no actions is rejected
        // here, and its onInitialize is never called.
        H5EventFilter filter = new H5EventFilter();
        try {
            plugin.onPrepare(filter);
        } catch (Throwable ex) {
            H5Log.e(TAG, H5Utils.Companion.getClassName(plugin) + "  onPrepare exception.", ex);
            return false;
        }
        Iterator<String> filterIte = filter.actionIterator();
        if (!filterIte.hasNext()) {
            H5Log.w(TAG, "empty filter");
            return false;
        }
        try {
            plugin.onInitialize(coreNode);
        } catch (Throwable ex) {
            clazzName = H5Utils.Companion.getClassName(plugin);
            H5Log.e(TAG, clazzName + "  onInitialize exception.", ex);
            return false;
        }

        // The plugin is stored only after both callbacks succeeded, so a plugin that threw is left
        // out entirely and can be registered again later.
        pluginSet.add(plugin);
        while (filterIte.hasNext()) {
            String action = filterIte.next();
            // Blank actions are skipped one at a time, and the plugin stays registered under its
            // other actions.
            if (TextUtils.isEmpty(action)) {
                H5Log.w(TAG, "event can't be empty!");
                continue;
            }

            List<H5Plugin> pluginSetForAction = null;
            if (!actionMap.containsKey(action)) {
                pluginSetForAction = new ArrayList<H5Plugin>();
                actionMap.put(action, pluginSetForAction);
            } else {
                pluginSetForAction = actionMap.get(action);
            }
            pluginSetForAction.add(plugin);
        }

        return true;
    }

    @Override
    synchronized public boolean unregister(H5Plugin plugin) {
        if (plugin == null) {
            H5Log.w(TAG, "invalid plugin parameter!");
            return false;
        }

        if (!pluginSet.contains(plugin)) {
            H5Log.w(TAG, "plugin not registered!");
            return false;
        }

        pluginSet.remove(plugin);
        // Removing entries while iterating the key set of a ConcurrentHashMap is allowed, because
        // its iterators are weakly consistent and do not throw on concurrent change.
        Set<String> actionSet = actionMap.keySet();
        for (String action : actionSet) {
            List<H5Plugin> pluginSetForAction = actionMap.get(action);
            Iterator<H5Plugin> ite = pluginSetForAction.iterator();
            while (ite.hasNext()) {
                H5Plugin currentPlugin = ite.next();
                if (plugin.equals(currentPlugin)) {
                    ite.remove();
                }
            }
            // Dropping the emptied list keeps canHandle from reporting an action that no plugin
            // serves.
            if (pluginSetForAction.isEmpty()) {
                actionMap.remove(action);
            }
        }
        return true;
    }

    @Override
    synchronized public boolean interceptEvent(final H5Event event, final H5BridgeContext context) {
        if (event == null) {
            H5Log.e(TAG, "invalid event!");
            return false;
        }

        long start = System.currentTimeMillis();
        String action = event.getAction();
        // Events without an action, or whose action no plugin declared, return false, meaning
        // nothing intercepted them.
        if (TextUtils.isEmpty(action)) {
            H5Log.w(TAG, "invalid event name");
            return false;
        }

        List<H5Plugin> pluginSetForAction = actionMap.get(action);
        if (pluginSetForAction == null || pluginSetForAction.isEmpty()) {
            return false;
        }

        H5Plugin p = null;
        // Walks newest first: with A, B and C registered for one action in that order, C is asked,
        // then B, then A. A plugin that throws counts as not intercepting, and the walk goes on.
        for (int i = pluginSetForAction.size() - 1; i >= 0; i--) {
            boolean ret = false;
            p = pluginSetForAction.get(i);

            //开始调用intercept
            try {
                ret = p.interceptEvent(event, context);
            } catch (Throwable ex) {
                H5Log.e(TAG, H5Utils.Companion.getClassName(p) + " interceptEvent exception.", ex);
            }
            long end = System.currentTimeMillis();
            // Measured from the start of this call, so each debug entry includes the time of every
            // plugin tried before it.
            long diff = end - start;

            if (ret) {
                return true;
            } else if (WebCore.INSTANCE.getDEBUG()) {
                H5Log.d(TAG, "WebCore cost time [" + action + "] intercept pass " + H5Utils.Companion.getClassName(p) + " elapse:" + diff);
            }
        }

        return false;
    }

    @Override
    synchronized public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        if (event == null) {
            H5Log.e(TAG, "invalid event!");
            return false;
        }

        long start = System.currentTimeMillis();
        String action = event.getAction();
        if (TextUtils.isEmpty(action)) {
            H5Log.w(TAG, "invalid event name");
            return false;
        }

        List<H5Plugin> pluginSetForAction = actionMap.get(action);
        if (pluginSetForAction == null || pluginSetForAction.isEmpty()) {
            return false;
        }

        H5Plugin p = null;
        // Uses the same newest-first order and first-true stop as interceptEvent, without the
        // debug timing; a throwing plugin again counts as false.
        for (int i = pluginSetForAction.size() - 1; i >= 0; i--) {
            boolean ret = false;
            p = pluginSetForAction.get(i);

            try {
                ret = p.handleEvent(event, context);
            } catch (Throwable ex) {
                H5Log.e(TAG, H5Utils.Companion.getClassName(p) + " handleEvent exception.", ex);
            }
            if (ret) {
                return true;
            }
        }
        return false;
    }

    @Override
    synchronized public void onRelease() {
        Iterator<H5Plugin> ite = pluginSet.iterator();
        while (ite.hasNext()) {
            H5Plugin plugin = ite.next();
            long start = System.currentTimeMillis();
            // A failing release is logged and the loop continues, so one plugin cannot stop the
            // others from being released.
            try {
                plugin.onRelease();
            } catch (Throwable ex) {
                H5Log.e(TAG, H5Utils.Companion.getClassName(plugin) + " onRelease exception.", ex);
            }
        }

        // After clearing, canHandle returns false for every action, and any plugin may be
        // registered again.
        pluginSet.clear();
        actionMap.clear();
    }

    /**
     * Both callbacks are empty: the manager declares no actions and keeps no core node of its own
     * here.
     */
    @Override
    public void onInitialize(H5CoreNode coreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter filter) {

    }

    @Override
    public boolean register(List<H5Plugin> plugins) {
        if (plugins == null || plugins.isEmpty()) {
            return false;
        }
        boolean ret = false;
        for (H5Plugin plugin : plugins) {
            // The non-short-circuit |= calls register for every plugin. The result is true if at
            // least one succeeded; for example, an already registered A and a new B give false |
            // true = true. A null or empty list gives false.
            ret |= register(plugin);
        }
        return ret;
    }

    @Override
    public boolean unregister(List<H5Plugin> plugins) {
        if (plugins == null || plugins.isEmpty()) {
            return false;
        }
        boolean ret = false;
        for (H5Plugin plugin : plugins) {
            // Every plugin is tried, and the result is true when at least one of them was removed.
            ret |= unregister(plugin);
        }
        return ret;
    }

    @Override
    synchronized public boolean canHandle(String action) {
        if (!TextUtils.isEmpty(action)) {
            // Only key presence is checked. Blank action names are never stored, so they return
            // false.
            return actionMap.containsKey(action);
        }
        return false;
    }
}
