/*
 * Part of the API stand-in (see ApiServer): an institute's students, their batches, activation,
 * payment (expiry date) and status history. A student keeps its batches as comma-separated batch
 * ids in "batch"; the answers add their names as "batch_names". payment_status is the status shown
 * (0 inactive, 1 active, 2 trial); each activation is recorded as a "student_status" record.
 */
package stubserver;


import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.batches;
import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.filter;
import static stubserver.ApiServer.matches;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.orNull;
import static stubserver.ApiServer.page;

class StudentsApi {

    static void register(ApiServer s) {
        Store st = s.store;
        ApiServer.Handler list = r -> {
            String status = r.str("status"), batch = r.str("batch");
            List<Map<String, Object>> found = filter(st.where("students", "institute_id", r.num("institute_id")), x ->
                    (status.isEmpty() || status.equals("99") || Store.same(x.get("payment_status"), status))
                            && (batch.isEmpty() || ids(x).contains(batch))
                            && matches(x, r.str("search"), "user_name", "number"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : page(found, r.num("row"))) out.add(student(st, x));
            return ok("result", orNull(out), "count", String.valueOf(found.size()));
        };
        s.on("Institute_admin/get_students", list);
        s.on("Institute_admin/get_students_search", list);
        s.on("Institute_admin/create_student", r -> {
            Map<String, Object> x = st.add("students", batchIds(new LinkedHashMap<>(r.fields)));
            x.put("user_id", x.get("id"));
            x.putIfAbsent("batch", "");
            x.put("payment_status", 0);
            x.put("joining_date", LocalDate.now().toString());
            return ok();
        });
        s.on("Institute_admin/update_student", r -> {
            Map<String, Object> x = st.get("students", r.num("user_id"));
            if (x == null) return fail("No such student");
            Map<String, Object> f = batchIds(new LinkedHashMap<>(r.fields));
            f.remove("user_id");
            f.remove("institute_id");
            x.putAll(f);
            return ok();
        });
        s.on("Institute_admin/edit_student", r -> {
            Map<String, Object> x = st.get("students", r.num("user_id"));
            return x == null ? fail("No such student") : ok("result", student(st, x));
        });
        s.on("Institute_admin/delete_student", r -> st.remove("students", r.num("user_id")) ? ok() : fail("No such student"));
        // status is the student's current one: 0 activates, anything else deactivates.
        s.on("Institute_admin/activate", r -> {
            Map<String, Object> x = st.get("students", r.num("user_id"));
            if (x == null) return fail("No such student");
            int now = r.num("status") == 0 ? 1 : 0;
            x.put("payment_status", now);
            x.put("status", now);
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("user_id", x.get("id"));
            h.put("status", now);
            h.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            st.add("student_status", h);
            return ok("result", now == 1 ? "Student activated" : "Student deactivated");
        });
        // date is the new expiry date, MM/dd/yyyy.
        s.on("Institute_admin/payment_status", r -> {
            Map<String, Object> x = st.get("students", r.num("user_id"));
            if (x == null) return fail("No such student");
            x.put("exp_date", LocalDate.parse(r.str("date"), DateTimeFormatter.ofPattern("MM/dd/yyyy")).toString());
            return ok("result", "Payment updated");
        });
        s.on("Institute_admin/get_student_status", r -> {
            List<Map<String, Object>> h = filter(st.where("student_status", "user_id", r.num("user_id")),
                    x -> r.num("type") == 99 || Store.same(x.get("status"), r.num("type")));
            Collections.reverse(h);
            return ok("result", orNull(h));
        });
        // The institute's batches, status 1 for those the student has.
        s.on("Institute_admin/get_add_batchs", r -> {
            Map<String, Object> x = st.get("students", r.num("user_id"));
            if (x == null) return fail("No such student");
            List<String> has = ids(x);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : page(st.where("batches", "institute_id", r.num("institute_id")), r.num("row"))) {
                Map<String, Object> c = new LinkedHashMap<>(b);
                c.put("status", has.contains(b.get("id").toString()) ? 1 : 0);
                out.add(c);
            }
            return ok("result", out, "batch_status", has.isEmpty() ? 0 : 1);
        });
        s.on("Institute_admin/insert_batch", r -> {
            Map<String, Object> x = st.get("students", r.num("user_id"));
            if (x == null) return fail("No such student");
            x.put("batch", r.str("batch"));
            batchIds(x);
            return ok();
        });
        s.on("Institute_admin/delete_batch", r -> {
            Map<String, Object> x = st.get("students", r.num("user_id"));
            if (x == null) return fail("No such student");
            List<String> has = ids(x);
            has.remove(r.str("batch_id"));
            x.put("batch", String.join(",", has));
            return ok();
        });
    }

    private static List<String> ids(Map<String, Object> student) {
        String b = String.valueOf(student.getOrDefault("batch", ""));
        return b.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(b.split(",")));
    }

    /** The forms send "batch" as a JSON list of {id, batch_name}: kept as the ids. */
    private static Map<String, Object> batchIds(Map<String, Object> f) {
        if (f.get("batch") instanceof String && f.get("batch").toString().startsWith("[")) {
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> b : batches(f.get("batch"))) ids.add(b.get("id").toString());
            f.put("batch", String.join(",", ids));
        }
        return f;
    }

    private static Map<String, Object> student(Store st, Map<String, Object> x) {
        Map<String, Object> out = new LinkedHashMap<>(x);
        List<String> names = new ArrayList<>();
        for (String id : ids(x)) {
            Map<String, Object> b = st.get("batches", id);
            if (b != null) names.add(b.get("name").toString());
        }
        out.put("batch_names", String.join(",", names));
        return out;
    }
}
