/*
 * Holds a key string and a value string. Both are set only in the constructor, and the class has
 * getters but no setters.
 */
package app.manager;

public class NamePair {

    private  String key;

    private  String value;


    public NamePair(String key,String value){
        this.key=key;
        this.value=value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
