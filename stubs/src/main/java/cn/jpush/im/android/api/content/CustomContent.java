// Stand-in for JMessage (Jiguang IM, not served by Maven Central): a body of app-defined key/value pairs.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
    private final Map<String, Object> values = new HashMap<>();

    public void setAllValues(Map<String, String> all) {
        values.putAll(all);
    }

    public void setNumberValue(String key, Number value) {
        values.put(key, value);
    }

    /** The string stored under key, or null. */
    public String getStringValue(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    /** The number stored under key, or null. */
    public Number getNumberValue(String key) {
        Object v = values.get(key);
        return v instanceof Number ? (Number) v : null;
    }
}
