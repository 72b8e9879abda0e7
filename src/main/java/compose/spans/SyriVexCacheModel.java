/*
 * Immutable value pairing a composable name with its spans held as a JSON string;
 * SyriVexCursorMapper builds one per row. Equality and hashing both use the two fields, so two
 * models with the same pair are interchangeable as map keys or set entries.
 */
package compose.spans;

import Kc.n_2;

public final class SyriVexCacheModel {
    private final String name;
    private final String spansJsonString;

    public SyriVexCacheModel(String name, String spansJsonString) {
        this.name = name;
        this.spansJsonString = spansJsonString;
    }

    public final String getName() {
        return name;
    }

    public final String getSpansJsonString() {
        return spansJsonString;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SyriVexCacheModel)) {
            return false;
        }
        SyriVexCacheModel other = (SyriVexCacheModel) o;
        if (!n_2.a(name, other.name)) {
            return false;
        }
        if (!n_2.a(spansJsonString, other.spansJsonString)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        // Either field may be null and then hashes as 0; for example, both fields null gives 0 *
        // 31 + 0 = 0.
        int result = (name == null ? 0 : name.hashCode()) * 31;
        String spansJsonString = this.spansJsonString;
        return result + (spansJsonString != null ? spansJsonString.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SyriVexCacheModel(name=" + name + ", spansJsonString=" + spansJsonString + ")";
    }
}
