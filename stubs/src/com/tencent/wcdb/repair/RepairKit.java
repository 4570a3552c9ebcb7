/*
 * Stand-in for WCDB (stubs/): the repair tool's schema backup; it works over the database
 * stand-in (android.database.sqlite): MasterInfo.save writes the schema (the CREATE statements
 * in sqlite_master) to a plain UTF-8 text file, one statement a line ending in ";". This
 * stand-in does not encrypt: the key is ignored. Nothing here reads the backup back.
 */
package com.tencent.wcdb.repair;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class RepairKit {

    private RepairKit() {
    }

    public static final class MasterInfo {

        private MasterInfo() {
        }

        /** Writes db's schema to path, replacing the file. False if it could not be written. */
        public static boolean save(SQLiteDatabase db, String path, byte[] key) {
            StringBuilder schema = new StringBuilder();
            try (Cursor c = db.rawQuery("SELECT sql FROM sqlite_master WHERE sql IS NOT NULL", null)) {
                while (c.moveToNext()) {
                    schema.append(c.getString(0).replace('\n', ' ')).append(";\n");
                }
            }
            try (Writer out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
                out.write(schema.toString());
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
