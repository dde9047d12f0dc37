// Stand-in for the Gson copy shaded into JMessage (not served by Maven Central): delegates to
// com.google.gson.Gson.
package cn.jmessage.support.google.gson;

import java.lang.reflect.Type;

public final class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
