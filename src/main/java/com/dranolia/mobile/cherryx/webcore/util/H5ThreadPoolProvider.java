package com.dranolia.mobile.cherryx.webcore.util;

import java.util.concurrent.ThreadPoolExecutor;

public interface H5ThreadPoolProvider {
    ThreadPoolExecutor getExecutor(String scheduleType);
}
