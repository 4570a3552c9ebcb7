/*
 * Holds SQL CREATE TABLE statements for four tables. Each statement uses IF NOT EXISTS, so running
 * it again leaves an existing table and its data untouched. Every table has an autoincrement id, a
 * hash column and a text isBackup column; the last three tables store binary data in blob columns,
 * while the first stores text values.
 */
package app.storage;

/**
 * 表结构定义管理类
 */
public class TableSchemas {

    /**
     * Each table has a different uniqueness rule: the first on data_key, the second on name, the
     * third on the pair appId and name, and the fourth on the pair resName and themeId. The fourth
     * table also names its key _id and quotes its table name.
     */
    public static String[] createStatements = {
            "CREATE TABLE IF NOT EXISTS " + "CITIC_SERVER_DATA"
                    + " ( "
                    + "id integer primary key autoincrement,"
                    + "data_key" + " TEXT UNIQUE,"
                    + "isBackup TEXT ,"
                    + "hash TEXT ,"
                    + "data_value TEXT"
                    + ");",
            "CREATE TABLE IF NOT EXISTS " + "CITIC_CHERRY_IMAGE"
                    + " ( "
                    + "id integer primary key autoincrement,"
                    + "name" + " TEXT UNIQUE,"
                    + "isBackup TEXT ,"
                    + "hash TEXT ,"
                    + "data blob"
                    + ");",
            "CREATE TABLE IF NOT EXISTS " + "CITIC_CUSTOM_DATA"
                    + " ( "
                    + "id integer primary key autoincrement,"
                    + "appId TEXT,"
                    + "name" + " TEXT,"
                    + "isBackup TEXT ,"
                    + "hash TEXT ,"
                    + "data blob,"
                    + "time TEXT, "
                    + "UNIQUE" + "(appId" + "," + "name)"
                    + ");",
            "CREATE TABLE  IF NOT EXISTS " + "'CITIC_THEME' " + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "resName TEXT,"
                    + "themeId TEXT,"
                    + "resType TEXT,"
                    + "hash TEXT ,"
                    + "isBackup TEXT,"
                    + "resData blob, "
                    + " UNIQUE" + "(resName" + "," + "themeId)"
                    + ");"
    };
}
