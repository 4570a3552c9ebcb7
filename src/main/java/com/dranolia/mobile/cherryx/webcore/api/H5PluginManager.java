package com.dranolia.mobile.cherryx.webcore.api;

import java.util.List;

public interface H5PluginManager extends H5Plugin {
    boolean register(H5Plugin plugin);

    boolean register(List<H5Plugin> plugins);

    boolean unregister(H5Plugin plugin);

    boolean unregister(List<H5Plugin> plugins);

    boolean canHandle(String action);
}
