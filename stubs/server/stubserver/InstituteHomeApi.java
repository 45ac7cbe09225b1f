/*
 * Part of the API stand-in (see ApiServer): the institute's dashboard (behind its subscription's
 * expiry date) and attendance, kept as "attendance" records per date and student.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.filter;
import static stubserver.ApiServer.matches;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.orNull;
import static stubserver.ApiServer.page;

class InstituteHomeApi {

    static void register(ApiServer s) {
        s.on("Institute_admin/get_home", r -> {
            Map<String, Object> inst = s.store.get("institutes", r.num("id"));
            if (inst == null) return fail("Institute not found");
            LocalDate today = LocalDate.now();
            // A lapsed subscription gets its status and date only, not the institute's data.
            if (LocalDate.parse(inst.get("exp_date").toString()).isBefore(today))
                return ok("exp_status", 0, "exp_date", inst.get("exp_date"));
            // A student with no expiry date is not expiring.
            List<Map<String, Object>> soon = filter(s.store.where("students", "institute_id", inst.get("id")), st -> {
                if (st.get("exp_date") == null || st.get("exp_date").toString().isEmpty()) return false;
                LocalDate d = LocalDate.parse(st.get("exp_date").toString());
                return !d.isBefore(today) && !d.isAfter(today.plusDays(30));
            });
            soon.sort((a, b) -> a.get("exp_date").toString().compareTo(b.get("exp_date").toString()));
            return ok("institute", inst, "exp_status", 1, "exp_date", inst.get("exp_date"), "link", inst.get("link"),
                    "exp_students", soon, "video", s.store.all("help_videos"));
        });
        s.on("Attendance/get_institute", r -> s.store.get("institutes", r.num("institute_id")) != null
                ? ok() : fail("Institute not found"));
        s.on("Attendance/get_batch", r -> ok("result", s.store.where("batches", "institute_id", r.num("institute_id"))));
        s.on("Attendance/get_attendance", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            int present = 0;
            for (Map<String, Object> st : s.store.where("students", "institute_id", r.num("institute_id"))) {
                if (!Arrays.asList(st.get("batch").toString().split(",")).contains(r.str("batch"))
                        || !matches(st, r.str("search"), "user_name")) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"user_id", "user_name", "number", "user_image", "payment_status"}) row.put(k, st.get(k));
                Map<String, Object> mark = mark(s, r, st.get("user_id"));
                row.put("status", mark == null ? 0 : mark.get("status"));
                present += Store.same(row.get("status"), 1) ? 1 : 0;
                rows.add(row);
            }
            List<Map<String, Object>> result = page(rows, r.num("row"));
            // The app reads a missing result as "no (more) students".
            return ok("result", orNull(result), "total_count", rows.size(),
                    "present_count", present, "absent_count", rows.size() - present);
        });
        s.on("Attendance/mark_attendance", r -> {
            Map<String, Object> mark = mark(s, r, r.num("user_id"));
            if (mark == null) mark = s.store.add("attendance", new LinkedHashMap<>(r.fields));
            mark.put("status", r.num("status"));
            return ok("message", "Attendance marked");
        });
    }

    /** The attendance record of the request's institute and date for one student, or null. */
    private static Map<String, Object> mark(ApiServer s, ApiServer.Req r, Object userId) {
        for (Map<String, Object> a : s.store.where("attendance", "user_id", userId))
            if (Store.same(a.get("institute_id"), r.num("institute_id")) && Store.same(a.get("date"), r.str("date"))) return a;
        return null;
    }
}
