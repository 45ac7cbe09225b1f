/*
 * Part of the API stand-in (see ApiServer): an institute's batches (kind batches), courses
 * (inst_courses), subjects (inst_subjects, "sub" the parent's id) and sub-admin users (inst_users,
 * "task" the list of their tasks, answered as every task with its status): list, details, create,
 * update, delete.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import static stubserver.ApiServer.batches;
import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.filter;
import static stubserver.ApiServer.matches;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.orNull;
import static stubserver.ApiServer.page;

class InstituteSetupApi {

    static void register(ApiServer s) {
        crud(s, "batches", "batch_id", "get_batchs edit_batch create_batch update_batch delete_batch",
                "batch_id batch_id batch_id", rec -> rec.putIfAbsent("status", 1), rec -> rec, "name");
        crud(s, "inst_courses", "course_id", "get_courselist edit_course create_course update_course delete_course",
                "course_id course_id course_id", rec -> { }, rec -> rec, "name");
        crud(s, "inst_subjects", null, "get_inst_sub_list edit_inst_subject create_inst_subject update_inst_subject delete_inst_subject",
                "id id id", rec -> rec.put("sub", rec.containsKey("parent") ? rec.remove("parent") : rec.getOrDefault("sub", 0)), rec -> {
                    Map<String, Object> out = new LinkedHashMap<>(rec);
                    Map<String, Object> parent = s.store.get("inst_subjects", rec.get("sub"));
                    out.put("parent_name", parent == null ? null : parent.get("sub_name"));
                    return out;
                }, "sub_name", "description");
        crud(s, "inst_users", null, "get_user_list edit_user add_user update_user delete_user",
                "user_id id user_id", rec -> {
                    if (rec.get("task") instanceof String) rec.put("task", new Gson().fromJson((String) rec.get("task"), JsonArray.class));
                }, rec -> {
                    Map<String, Object> out = new LinkedHashMap<>(rec);
                    out.remove("password");
                    out.put("task", tasks(s.store, rec.get("task")));
                    return out;
                }, "username", "email");
    }

    /** Every task (kind tasks), each with status 1 when the user's stored list holds it, else 0. */
    private static List<Map<String, Object>> tasks(Store st, Object held) {
        Set<Object> ids = new HashSet<>();
        for (Map<String, Object> t : batches(new Gson().toJson(held))) ids.add(t.get("id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.all("tasks")) {
            Map<String, Object> m = new LinkedHashMap<>(t);
            m.put("status", ids.contains(t.get("id")) ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    /**
     * The five calls of one kind, paths in the order list, details, create, update, delete under
     * Institute_admin_two/; keys: the id field of details, update and delete. alias: the model's
     * id key, kept equal to "id". in: fits a stored form; out: the record as answered.
     */
    private static void crud(ApiServer s, String kind, String alias, String paths, String keys,
                             Consumer<Map<String, Object>> in, UnaryOperator<Map<String, Object>> out, String... searchIn) {
        String[] p = paths.split(" "), k = keys.split(" ");
        s.on("Institute_admin_two/" + p[0], r -> {
            List<Map<String, Object>> recs = page(filter(s.store.where(kind, "institute_id", r.num("institute_id")),
                    rec -> matches(rec, r.str("search"), searchIn)), r.num("row"));
            recs.replaceAll(out);
            return ok("result", orNull(recs));
        });
        s.on("Institute_admin_two/" + p[1], r -> {
            Map<String, Object> rec = s.store.get(kind, r.num(k[0]));
            return ok("details", rec == null ? null : out.apply(rec));
        });
        s.on("Institute_admin_two/" + p[2], r -> {
            in.accept(r.fields);
            Map<String, Object> rec = s.store.add(kind, r.fields);
            if (alias != null) rec.put(alias, rec.get("id"));
            return ok("message", "Saved");
        });
        s.on("Institute_admin_two/" + p[3], r -> {
            Map<String, Object> rec = s.store.get(kind, r.num(k[1]));
            if (rec == null) return fail("Not found");
            rec.putAll(r.fields);
            in.accept(rec);
            return ok("message", "Updated");
        });
        s.on("Institute_admin_two/" + p[4], r -> s.store.remove(kind, r.num(k[2])) ? ok("message", "Deleted") : fail("Not found"));
    }
}
