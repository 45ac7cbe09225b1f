/*
 * Part of the API stand-in (see ApiServer): the in-memory records, one list per kind, each record
 * a map of the JSON keys that the app reads, with an int "id" unique within its kind. A request is
 * answered holding this store's lock, so a reader that asks it meanwhile sees its changes whole.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<Map<String, Object>>> kinds = new LinkedHashMap<>();

    void clear() {
        kinds.clear();
    }

    /** Loads every *.json of dir: {"kind": [record, ...], ...}; records of one kind add up across files. */
    void seed(File dir) throws IOException {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IOException("no seed folder " + dir.getAbsolutePath());
        Arrays.sort(files);
        for (File f : files) {
            Map<String, List<Map<String, Object>>> m = new Gson().fromJson(
                    new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : m.entrySet())
                for (Map<String, Object> rec : e.getValue()) add(e.getKey(), whole(rec));
        }
    }

    /**
     * Gson reads every JSON number as a Double: whole ones go back to Integer. A date written
     * "today", "today+N" or "today-N" becomes that day (yyyy-MM-dd), so the seed stays current.
     */
    private static Map<String, Object> whole(Map<String, Object> rec) {
        for (Map.Entry<String, Object> e : rec.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Double && (Double) v == Math.rint((Double) v)) e.setValue(((Double) v).intValue());
            if (v instanceof String && ((String) v).matches("today([+-]\\d+)?"))
                e.setValue(LocalDate.now().plusDays(((String) v).length() > 5 ? Integer.parseInt(((String) v).substring(5).replace("+", "")) : 0).toString());
        }
        return rec;
    }

    public synchronized List<Map<String, Object>> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public synchronized Map<String, Object> get(String kind, Object id) {
        for (Map<String, Object> r : all(kind)) if (same(r.get("id"), id)) return r;
        return null;
    }

    public synchronized List<Map<String, Object>> where(String kind, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : all(kind)) if (same(r.get(field), value)) out.add(r);
        return out;
    }

    /** Stores rec, giving it the next id of its kind unless it has one. */
    public synchronized Map<String, Object> add(String kind, Map<String, Object> rec) {
        List<Map<String, Object>> list = all(kind);
        if (!(rec.get("id") instanceof Integer)) {
            int max = 0;
            for (Map<String, Object> r : list) max = Math.max(max, (Integer) r.get("id"));
            rec.put("id", max + 1);
        }
        list.add(rec);
        return rec;
    }

    public synchronized boolean remove(String kind, Object id) {
        return all(kind).removeIf(r -> same(r.get("id"), id));
    }

    /** Equal as text, so that 5 and "5" are the same id. */
    public static boolean same(Object a, Object b) {
        return a != null && b != null && a.toString().equals(b.toString());
    }
}
