package shopserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's in-memory state: tables of rows (JSON objects, string ids), seeded from
 * shop-data.json, plus the log-in tokens and the SMS codes it has sent.
 */
public final class Store {
    /** How long an SMS code stays valid. */
    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    /** The time the SMS codes go by; a test may move it on. */
    public volatile java.util.function.LongSupplier clock = System::currentTimeMillis;

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>();
    private final List<String> smsLog = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    static Store seed() {
        Store store = new Store();
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> seed =
                    new Gson().fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
            for (Map.Entry<String, List<Map<String, Object>>> table : seed.entrySet()) {
                List<Map<String, Object>> rows = store.table(table.getKey());
                for (Map<String, Object> row : table.getValue()) rows.add(wholeNumbers(row));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    /** Gson reads every JSON number as a double; ids, counts and flags go back to the app as whole numbers. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> wholeNumbers(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        row.forEach((key, value) -> {
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) value = ((Double) value).longValue();
            else if (value instanceof Map) value = wholeNumbers((Map<String, Object>) value);
            out.put(key, value);
        });
        return out;
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row under a new id. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        row.put("id", String.valueOf(nextId++));
        table(table).add(row);
        return row;
    }

    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(row.get(key)))) return row;
        }
        return null;
    }

    public Map<String, Object> userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /** Issues a new log-in token for a user. */
    public String logIn(Map<String, Object> user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), String.valueOf(user.get("id")));
        return token.toString();
    }

    public void logOut(String token) {
        tokens.remove(token);
    }

    /** Makes a code for this phone and use, and writes it to the log as the SMS gateway would send it. */
    public String sendCode(String phone, String usage) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "/" + usage, new Object[]{code, clock.getAsLong() + CODE_LIFETIME_MS});
        String line = "SMS to " + phone + " (usage " + usage + "): " + code;
        smsLog.add(line);
        ShopServer.LOG.info(line);
        return code;
    }

    /** Checks a code for this phone and use; a code works once, and not after its lifetime. */
    public boolean useCode(String phone, String usage, String code) {
        Object[] sent = codes.get(phone + "/" + usage);
        if (sent == null || !sent[0].equals(code)) return false;
        codes.remove(phone + "/" + usage);
        return clock.getAsLong() <= (Long) sent[1];
    }

    /** What the SMS gateway has sent, oldest first. */
    public List<String> smsLog() {
        return new ArrayList<>(smsLog);
    }
}
