/*
 * A mutable pair of strings with value equality. equals needs both fields to be non-null and equal
 * on each side, so two distinct pairs that hold a null are never equal.
 */
package app.cache;

public class StringPair {
    public String first;
    public String second;
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        } else if(this == obj) {
            return true;
        } else if(obj instanceof StringPair) {
            StringPair pairObj = (StringPair)obj;
            if(first != null && first.equals(pairObj.first)
                    && second != null && second.equals(pairObj.second)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    @Override
    public int hashCode() {
        // Hashes on first alone, which stays consistent with equals because equal pairs share
        // first; first must be non-null before a pair is hashed.
        return first.hashCode();
    }


}
