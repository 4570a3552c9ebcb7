/*
 * Stand-in for WCDB (stubs/): the open-helper factory handed to Room; it works over
 * androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory, which creates the helpers.
 *
 * This stand-in does not encrypt: passphrase and cipherSpec are accepted and ignored.
 * asyncCheckpointEnabled has no framework counterpart and is ignored. writeAheadLoggingEnabled
 * (true) is set on each helper created; Room then applies its own journal mode on top.
 */
package com.tencent.wcdb.room.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.tencent.wcdb.database.SQLiteCipherSpec;

public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final FrameworkSQLiteOpenHelperFactory framework = new FrameworkSQLiteOpenHelperFactory();
    private boolean writeAheadLogging;

    public WCDBOpenHelperFactory passphrase(byte[] passphrase) {
        return this;
    }

    public WCDBOpenHelperFactory cipherSpec(SQLiteCipherSpec cipherSpec) {
        return this;
    }

    public WCDBOpenHelperFactory writeAheadLoggingEnabled(boolean enabled) {
        this.writeAheadLogging = enabled;
        return this;
    }

    public WCDBOpenHelperFactory asyncCheckpointEnabled(boolean enabled) {
        return this;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper helper = framework.create(configuration);
        if (writeAheadLogging) {
            helper.setWriteAheadLoggingEnabled(true);
        }
        return helper;
    }
}
