/*
 * Part of the API stand-in (see ApiServer): the question bank of the user and admin roles. Questions
 * ("questions": type 1 SCERT, 2 PQ, 3 Question; status 0 pending, 1 approved, 2 rejected) refer by
 * id to subjects ("sub" = the parent's id, 0 at the top), levels, courses, pq_exams, pq_years and
 * pq_districts. A role "user" sees its own questions, any other role all of them. A list with
 * nothing to show leaves "result" out, which the screens read as no data (or a leaf subject).
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.filter;
import static stubserver.ApiServer.matches;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.orNull;
import static stubserver.ApiServer.page;
import static stubserver.Store.same;

class QuestionBankApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on("Question_entry/get_home", r -> {
            List<Map<String, Object>> all = seen(st, r.str("role"), r.num("id"), 0);
            Map<String, Object> m = new LinkedHashMap<>();
            String[] names = {"scert", "pq", "question"};
            for (int t = 1; t <= 3; t++) {
                int type = t;
                int n = filter(all, q -> same(q.get("type"), type)).size();
                int rejected = filter(all, q -> same(q.get("type"), type) && same(q.get("status"), 2)).size();
                m.put(names[t - 1] + "_count", n - rejected);
                m.put("rejected_" + names[t - 1] + "_count", rejected);
            }
            m.put("total", all.size());
            return ok("result", m);
        });
        s.on("Question_entry/get_question_list", r -> {
            Set<String> subs = subtree(st, r.num("sub_id"));
            List<Map<String, Object>> qs = filter(seen(st, r.str("role"), r.num("id"), r.num("type")),
                    q -> same(q.get("status"), 2) == (r.num("reject_status") == 1)
                            && (r.num("sub_id") == 0 || subs.contains(String.valueOf(q.get("sub_id"))))
                            && is(q, "pqdist", r.num("dist")) && is(q, "pqyear", r.num("year")) && is(q, "pqexam", r.num("exam")));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : page(qs, r.num("row"))) out.add(named(st, q));
            Map<String, Object> m = list(out);
            m.put("total", qs.size());
            return m;
        });
        s.on("Question_entry/search", r -> list(page(filter(seen(st, r.str("role"), r.num("user_id"), r.num("type")),
                q -> matches(q, r.str("search"), "question", "answer")), r.num("row"))));
        s.on("Question_entry/parent_subject_list", r -> subjects(st, 0, null));
        s.on("Question_entry/child_subject_list", r -> subjects(st, r.num("sub_id"), null));
        s.on("Question_entry/get_sub_subjects", r -> subjects(st, r.num("subject"), seen(st, r.str("role"), r.num("user_id"), r.num("type"))));
        s.on("Question_entry/get_level", r -> list(st.all("levels")));
        s.on("Question_entry/get_course", r -> list(st.all("courses")));
        s.on("Question_entry/get_pqexam_list", r -> pqOptions(st, r, "pq_exams", "pqexam"));
        s.on("Question_entry/get_pqyear_list", r -> pqOptions(st, r, "pq_years", "pqyear"));
        s.on("Question_entry/get_pqdist_list", r -> pqOptions(st, r, "pq_districts", "pqdist"));
        s.on("Question_entry/question_save", r -> {
            Map<String, Object> q = new LinkedHashMap<>(r.fields);
            q.put("status", 0);
            st.add("questions", q);
            return ok("message", "Question saved");
        });
        s.on("Question_entry/question_edit", r -> {
            Map<String, Object> q = st.get("questions", r.num("qus_id"));
            return q == null || !same(q.get("type"), r.num("type")) ? ok() : ok("result", named(st, q));
        });
        s.on("Question_entry/question_update", r -> {
            Map<String, Object> q = st.get("questions", r.num("qus_id"));
            if (q == null) return fail("No such question");
            q.putAll(r.fields);
            q.remove("qus_id");
            return ok("message", "Question updated");
        });
        s.on("Question_entry/question_approve", r -> {
            Map<String, Object> q = st.get("questions", r.num("qus_id"));
            if (q == null) return fail("No such question");
            q.put("status", r.num("status"));
            return ok("message", r.num("status") == 2 ? "Rejected" : "Approved");
        });
    }

    /** The questions of type (0 or less: any) that the role sees. */
    private static List<Map<String, Object>> seen(Store st, String role, int uid, int type) {
        return filter(st.all("questions"), q -> (type <= 0 || same(q.get("type"), type))
                && (!"user".equals(role) || same(q.get("user_id"), uid)));
    }

    /** True when the filter value v is 0 (not asked) or q's field holds it. */
    private static boolean is(Map<String, Object> q, String field, int v) {
        return v == 0 || same(q.get(field), v);
    }

    private static Map<String, Object> list(List<?> recs) {
        return ok("result", orNull(recs));
    }

    /** The ids of subject id and of every subject below it (all of them for 0). */
    private static Set<String> subtree(Store st, Object id) {
        Set<String> ids = new HashSet<>(List.of(id.toString()));
        for (Map<String, Object> c : st.where("subjects", "sub", id)) ids.addAll(subtree(st, c.get("id")));
        return ids;
    }

    /** True when qs is null or one of qs lies at subject id or below. */
    private static boolean holds(Store st, Object id, List<Map<String, Object>> qs) {
        Set<String> ids = subtree(st, id);
        return qs == null || !filter(qs, q -> ids.contains(String.valueOf(q.get("sub_id")))).isEmpty();
    }

    /** The subjects right below parent that hold some of qs (null: all); "sub" 1 for one with such children. */
    private static Map<String, Object> subjects(Store st, Object parent, List<Map<String, Object>> qs) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : st.where("subjects", "sub", parent)) {
            if (!holds(st, x.get("id"), qs)) continue;
            Map<String, Object> m = new LinkedHashMap<>(x);
            m.put("sub", filter(st.where("subjects", "sub", x.get("id")), c -> holds(st, c.get("id"), qs)).isEmpty() ? 0 : 1);
            out.add(m);
        }
        return list(out);
    }

    /** The options of kind that PQ questions of the asked subject (and exam, year) use; all of them with no subject. */
    private static Map<String, Object> pqOptions(Store st, ApiServer.Req r, String kind, String field) {
        if (r.num("sub_id") == 0) return list(st.all(kind));
        Set<String> subs = subtree(st, r.num("sub_id"));
        List<Map<String, Object>> qs = filter(st.where("questions", "type", 2), q -> subs.contains(String.valueOf(q.get("sub_id")))
                && is(q, "pqexam", r.num("exam_id")) && is(q, "pqyear", r.num("year_id")));
        return list(filter(st.all(kind), o -> !filter(qs, q -> same(q.get(field), o.get("id"))).isEmpty()));
    }

    /** A copy of question q with the names of the records that its ids refer to. */
    private static Map<String, Object> named(Store st, Map<String, Object> q) {
        Map<String, Object> m = new LinkedHashMap<>(q);
        m.put("sub_name", name(st, "subjects", q.get("sub_id"), "sub_name"));
        m.put("level_name", name(st, "levels", q.get("level"), "level"));
        m.put("course_name", name(st, "courses", q.get("course"), "name"));
        m.put("pqyear_name", name(st, "pq_years", q.get("pqyear"), "pqyear"));
        m.put("pqdist_name", name(st, "pq_districts", q.get("pqdist"), "pqdist"));
        m.put("pqexam_name", name(st, "pq_exams", q.get("pqexam"), "pqexam"));
        return m;
    }

    private static Object name(Store st, String kind, Object id, String field) {
        Map<String, Object> x = st.get(kind, id);
        return x == null ? "" : x.get(field);
    }
}
