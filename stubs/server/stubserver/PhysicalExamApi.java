/*
 * Part of the API stand-in (see ApiServer): the physical (OMR sheet) exam of the day: its list, its
 * batches and students, its questions, and the marks read from a student's sheet. Exams are the
 * "exams" records of ExamsApi (physical_type "2" = online only), their "exam_questions", and the
 * submitted marks "results" under the submit form's names (user_id from its id, exam_id, correct_ans...).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.filter;
import static stubserver.ApiServer.matches;
import static stubserver.ApiServer.num;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.page;

class PhysicalExamApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on("admin/Exam/today_exam_list", r -> {
            String date = r.str("date").isEmpty() ? LocalDate.now().toString() : r.str("date");
            List<Map<String, Object>> exams = filter(st.where("exams", "institute_id", r.str("institute_id")), e ->
                    e.get("physical_type") != null && !Store.same(e.get("physical_type"), "2")
                            && date.equals(e.get("date")) && matches(e, r.str("search"), "exam"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : page(exams, r.num("row"))) {
                Map<String, Object> m = new LinkedHashMap<>(e);
                m.put("name", e.get("exam"));
                m.put("total_qus", e.get("tquestions"));
                out.add(m);
            }
            return ok("result", out, "count", exams.size());
        });
        s.on("admin/Exam/batch_list", r -> {
            List<String> ids = examBatches(st.get("exams", r.str("exam_id")));
            List<Map<String, Object>> batches = filter(st.where("batches", "institute_id", r.str("institute_id")),
                    b -> ids.contains(b.get("id").toString()) && matches(b, r.str("search"), "name"));
            return ok("result", batches, "count", batches.size());
        });
        s.on("admin/Exam/exam_student_list", r -> {
            Map<String, Object> exam = st.get("exams", r.str("exam_id"));
            List<String> ids = r.str("batch_id").isEmpty() ? examBatches(exam) : List.of(r.str("batch_id"));
            List<Map<String, Object>> students = filter(st.where("students", "institute_id", exam == null ? null : exam.get("institute_id")),
                    u -> ids.stream().anyMatch(batchIds(u)::contains) && matches(u, r.str("search"), "user_name", "id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : page(students, r.num("row"))) {
                Map<String, Object> m = new LinkedHashMap<>(Map.of("student_id", u.get("id"), "user_name", u.get("user_name")));
                Map<String, Object> res = result(st, u.get("id"), exam.get("id"));
                if (res != null) {
                    // One mark a question unless the exam gives its total marks and questions.
                    int correct = num(res.get("correct_ans")), marks = num(exam.get("total_mark")), total = num(exam.get("tquestions"));
                    m.putAll(Map.of("attend_status", 1, "correct", correct, "wrong", res.get("wrong_ans"),
                            "unanswered", res.get("miss_qs"), "score", total > 0 && marks > 0 ? correct * marks / total : correct));
                }
                out.add(m);
            }
            return ok("result", out, "count", students.size());
        });
        s.on("admin/Exam/get_exam_questions", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : st.where("exam_questions", "exam_id", r.str("exam_id"))) {
                Map<String, Object> m = paper(st, q);
                m.put("question_id", q.get("id"));
                m.put("options", Map.of("option1", m.get("option1"), "option2", m.get("option2"),
                        "option3", m.get("option3"), "option4", m.get("option4")));
                out.add(m);
            }
            return ok("result", out, "exam_id", r.str("exam_id"));
        });
        // Correct and wrong are counted again from the answers stored for the exam's questions.
        s.on("admin/Exam/get_exam_summary", r -> {
            List<Map<String, Object>> answers = new Gson().fromJson(r.str("result"), new TypeToken<List<Map<String, Object>>>() { }.getType());
            int correct = 0, attended = 0;
            for (Map<String, Object> a : answers) {
                Map<String, Object> q = st.get("exam_questions", ((Number) a.get("question_id")).intValue());
                if (q == null || !Store.same(q.get("exam_id"), r.str("exam_id")) || "null".equals(a.get("selected"))) continue;
                attended++;
                if (paper(st, q).get("answer").equals(a.get("selected"))) correct++;
            }
            Map<String, Object> old = result(st, r.str("id"), r.str("exam_id"));
            if (old != null) st.remove("results", old.get("id"));
            int total = st.where("exam_questions", "exam_id", r.str("exam_id")).size();
            Map<String, Object> res = new LinkedHashMap<>(r.fields);
            res.put("user_id", r.fields.remove("id"));
            res.putAll(Map.of("correct_ans", correct, "wrong_ans", attended - correct, "attend_qs", attended, "miss_qs", total - attended));
            st.add("results", res);
            return ok("message", "Exam submitted");
        });
    }

    /**
     * An exam question as the sheet asks it: its own text and four options where the seed gives
     * them, else the bank or institute question that the exam added, its options in the paper's order.
     */
    private static Map<String, Object> paper(Store st, Map<String, Object> q) {
        if (q.get("qus_id") == null) return new LinkedHashMap<>(q);
        Map<String, Object> m = new LinkedHashMap<>(st.get(Store.same(q.get("type"), 4) ? "institute_questions" : "questions", q.get("qus_id")));
        List<String> options = ExamsApi.options(m);
        for (int i = 0; i < 4; i++) m.put("option" + (i + 1), options.get(i));
        return m;
    }

    private static List<String> examBatches(Map<String, Object> exam) {
        List<String> ids = new ArrayList<>();
        if (exam != null) for (Map<String, Object> b : ExamsApi.batches(exam)) ids.add(b.get("id").toString());
        return ids;
    }

    private static List<String> batchIds(Map<String, Object> rec) {
        return rec == null ? List.of() : Arrays.asList(String.valueOf(rec.get("batch")).split(","));
    }

    private static Map<String, Object> result(Store st, Object userId, Object examId) {
        for (Map<String, Object> res : st.where("results", "user_id", userId))
            if (Store.same(res.get("exam_id"), examId)) return res;
        return null;
    }
}
