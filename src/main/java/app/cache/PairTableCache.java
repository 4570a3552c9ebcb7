/*
 * Holds twelve public Hashtables that map String keys to StringPair values. The class has no
 * methods, so callers read and write the fields directly. Each single Hashtable call is
 * synchronized, but a series of calls across tables is not atomic. Hashtable rejects null keys and
 * null values.
 */
package app.cache;

import java.util.Hashtable;

public class PairTableCache {
    public Hashtable<String, StringPair> table1 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table2 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table3 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table4 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table5 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table6 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table7 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table8 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table9 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table10 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table11 = new Hashtable<String, StringPair>();
    public Hashtable<String, StringPair> table12 = new Hashtable<String, StringPair>();
}
