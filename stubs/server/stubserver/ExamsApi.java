/*
 * Part of the API stand-in (see ApiServer): an institute's online and OMR exams, the questions added
 * to them from the question bank or the institute's own questions, results ranked from the marks
 * submitted, and PDFs of an exam's questions, answers or ranks written into the served files.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stubserver.ApiServer.Req;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.filter;
import static stubserver.ApiServer.matches;
import static stubserver.ApiServer.num;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.orNull;
import static stubserver.ApiServer.page;
import static stubserver.Store.same;

class ExamsApi {

    private static final String A = "Institute_admin/";
    /** Questions on an OMR sheet (OMRSheet's numberOfQuestions). */
    private static final int OMR_QUESTIONS = 100;
    private static final String STAMP = "\\d{4}-\\d\\d-\\d\\d .*";

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(A + "get_exam_list", r -> {
            List<Map<String, Object>> exams = st.where("exams", "institute_id", r.num("institute_id"));
            exams.sort((a, b) -> (Integer) b.get("id") - (Integer) a.get("id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : page(exams, r.num("row"))) {
                Map<String, Object> m = shown(e);
                m.put("added_qus", st.where("exam_questions", "exam_id", e.get("id")).size());
                out.add(m);
            }
            return ok("result", orNull(out));
        });
        s.on(A + "create_exam", r -> ok("exam_id", add(st, r.fields).get("id")));
        s.on(A + "create_omr_exam", r -> {
            r.fields.put("tquestions", OMR_QUESTIONS);
            int min = LocalTime.parse(clock(r.fields.get("endtime"))).toSecondOfDay() / 60 - LocalTime.parse(clock(r.fields.get("time"))).toSecondOfDay() / 60;
            r.fields.put("duration", (min + 1440) % 1440);
            return ok("exam_id", add(st, r.fields).get("id"));
        });
        s.on(A + "exam_copy", r -> {
            Object from = r.fields.remove("exam_id");
            Map<String, Object> e = add(st, r.fields);
            for (Map<String, Object> q : st.where("exam_questions", "exam_id", from))
                st.add("exam_questions", question(e.get("id"), q.get("qus_id"), q.get("type")));
            return ok("exam_id", e.get("id"));
        });
        s.on(A + "edit_exam", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            if (e == null) return fail("No exam");
            Map<String, Object> m = shown(e);
            List<Map<String, Object>> batches = batches(e);
            List<String> names = new ArrayList<>();
            for (Map<String, Object> b : batches) names.add((String) b.get("batch_name"));
            m.put("batch_names", String.join(", ", names));
            m.put("endtime", clock(e.get("endtime")));
            return ok("result", m, "batch", batches);
        });
        s.on(A + "update_exam", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            if (e == null) return fail("No exam");
            e.putAll(r.fields);
            fix(e);
            return ok("exam_id", e.get("id"));
        });
        s.on(A + "delete_exam", r -> {
            st.all("exam_questions").removeIf(q -> same(q.get("exam_id"), r.num("exam_id")));
            return st.remove("exams", r.num("exam_id")) ? ok() : fail("No exam");
        });
        s.on(A + "exam_status", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            // The app sends the current status: the exam turns to the other one.
            e.put("status", r.num("status") == 1 ? 0 : 1);
            return ok("current_status", e.get("status"));
        });
        s.on(A + "send_notification", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            if (e == null) return fail("No exam");
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("exam_id", e.get("id"));
            n.put("institute_id", e.get("institute_id"));
            n.put("title", e.get("exam"));
            st.add("notifications", n);
            return ok();
        });
        s.on(A + "exam_time_slot", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            // The second slot is given for today.
            e.put("time2", clock(r.str("time2")));
            e.put("endtime2", LocalDate.now() + " " + clock(r.str("endtime2")));
            return ok("exam_id", e.get("id"));
        });
        s.on(A + "today_exam_questions", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            if (e == null) return fail("No exam");
            List<Map<String, Object>> added = added(st, e.get("id"));
            Map<String, Object> m = ok("result", orNull(page(added, r.num("row"))), "count", added.size(),
                    "current_status", e.get("status"), "physical_type", e.get("physical_type"));
            for (String k : new String[]{"time", "endtime", "time2", "endtime2"}) m.put(k, shown(e).get(k));
            return m;
        });
        s.on(A + "today_exam_save", r -> {
            Object exam = r.num("exam_id");
            for (Map<String, Object> q : list(r.str("questions"))) {
                Object id = ((Number) q.get("qus_id")).intValue(), type = ((Number) q.get("type")).intValue();
                if (!inExam(st, exam, id, type)) st.add("exam_questions", question(exam, id, type));
            }
            return ok("exam_id", exam);
        });
        s.on(A + "question_delete", r -> removeQuestion(st, r) ? ok() : fail("Not in the exam"));
        s.on(A + "cutoff_exam_delete", r -> {
            if (!removeQuestion(st, r)) return fail("Not in the exam");
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            e.put("deleted", num(e.get("deleted")) + 1);
            return ok();
        });
        s.on(A + "get_qus_list", r -> questions(st, r, bank(st, r)));
        s.on(A + "get_questions_search", r -> {
            if (r.num("search_type") != 2)
                return questions(st, r, filter(bank(st, r), q -> matches(q, r.str("search"), "question", "answer")));
            List<Map<String, Object>> found = filter(added(st, r.num("exam_id")), q -> matches(q, r.str("search"), "question", "answer"));
            return ok("added_questions", orNull(page(found, r.num("row"))));
        });
        s.on(A + "qus_filter_list", r -> ok("subject", subjects(st, st.where("questions", "type", 3), r)));
        s.on(A + "scert_filter_list", r -> ok("subject", subjects(st, st.where("questions", "type", 1), r)));
        s.on(A + "preliminary_filter", r -> ok("subject", subjects(st,
                filter(st.all("questions"), q -> pass(q, "type", r.str("prelims_qtype"))), r)));
        s.on(A + "instqus_filter_list", r -> ok("subject", subjects(st, st.all("institute_questions"), r)));
        s.on(A + "pq_filter_list", r -> ok("subject", subjects(st, st.where("questions", "type", 2), r),
                "year", filter(st.all("pq_years"), y -> matches(y, r.str("search"), "pqyear")),
                "dist", filter(st.all("pq_districts"), d -> matches(d, r.str("search"), "pqdist")),
                "exam", filter(st.all("pq_exams"), x -> matches(x, r.str("search"), "pqexam"))));
        s.on(A + "get_batchs", r -> ok("result", orNull(page(filter(st.where("batches", "institute_id", r.num("institute_id")),
                b -> matches(b, r.str("search"), "name")), r.num("row")))));
        s.on(A + "get_exam_batchs", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : page(st.where("batches", "institute_id", r.num("institute_id")), r.num("row"))) {
                Map<String, Object> m = new LinkedHashMap<>(b);
                m.put("status", e != null && batches(e).stream().anyMatch(x -> same(x.get("id"), b.get("batch_id"))) ? 1 : 0);
                out.add(m);
            }
            return ok("result", orNull(out));
        });
        s.on(A + "get_exam_result", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            if (e == null) return fail("No exam");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("total_mark", e.getOrDefault("total_mark", e.get("tquestions")));
            d.put("tquestions", e.get("tquestions"));
            d.put("deleted", num(e.get("deleted")));
            return ok("result", orNull(page(ranks(st, e, r.str("batch")), r.num("row"))), "exam", d);
        });
        s.on(A + "pdfrank", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            List<String> lines = new ArrayList<>();
            for (Map<String, Object> m : ranks(st, e, r.num("batch") == 0 ? "" : r.str("batch")))
                lines.add(m.get("rank") + ". " + m.get("user_name") + "  score " + m.get("score") + "  correct " + m.get("correct")
                        + "  wrong " + m.get("wrong") + "  time " + m.get("total_time") + "m");
            return pdf(s, r, "exam_" + e.get("id") + "_ranks.pdf", e.get("exam") + ": ranks", lines);
        });
        s.on("Institute_admin_two/pdf_qus", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            List<String> lines = new ArrayList<>();
            int n = 0;
            for (Map<String, Object> q : added(st, e.get("id"))) {
                lines.add(++n + ". " + q.get("question"));
                char c = 'a';
                for (String o : options(q)) lines.add("    " + c++ + ") " + o);
            }
            return pdf(s, r, "exam_" + e.get("id") + "_questions.pdf", String.valueOf(e.get("exam")), lines);
        });
        s.on("Institute_admin_two/pdf_answer", r -> {
            Map<String, Object> e = st.get("exams", r.num("exam_id"));
            List<String> lines = new ArrayList<>();
            int n = 0;
            for (Map<String, Object> q : added(st, e.get("id"))) lines.add(++n + ". " + q.get("answer"));
            return pdf(s, r, "exam_" + e.get("id") + "_answers.pdf", e.get("exam") + ": answer key", lines);
        });
    }

    private static List<Map<String, Object>> list(String json) {
        List<Map<String, Object>> l = new Gson().fromJson(json, List.class);
        return l == null ? new ArrayList<>() : l;
    }

    /** A new exam from the form's fields; its id is also its exam_id. */
    private static Map<String, Object> add(Store st, Map<String, Object> f) {
        f.put("status", 0);
        f.put("deleted", 0);
        fix(f);
        Map<String, Object> e = st.add("exams", f);
        e.put("exam_id", e.get("id"));
        return e;
    }

    /**
     * The form's date (MM/dd/yyyy) and times (HH:mm) in the server's shapes: date yyyy-MM-dd, time
     * HH:mm:ss, endtime with its date; the second slot is the first until it is reset; and the
     * record's name and count also under the keys that ExamModel reads.
     */
    private static void fix(Map<String, Object> e) {
        String day = day(e.get("date"));
        e.put("date", day);
        e.put("time", clock(e.get("time")));
        e.put("endtime", day + " " + clock(e.get("endtime")));
        e.putIfAbsent("time2", e.get("time"));
        e.putIfAbsent("endtime2", e.get("endtime"));
        e.put("time2", clock(e.get("time2")));
        String end2 = String.valueOf(e.get("endtime2"));
        e.put("endtime2", (end2.matches(STAMP) ? end2.substring(0, 10) : day) + " " + clock(end2));
        e.put("name", e.get("exam"));
        e.put("total_qus", e.get("tquestions"));
    }

    /** The exam as answered: endtime and endtime2 with a date (the seed gives times of the exam's day). */
    private static Map<String, Object> shown(Map<String, Object> e) {
        Map<String, Object> m = new LinkedHashMap<>(e);
        for (String k : new String[]{"endtime", "endtime2"}) {
            String v = String.valueOf(e.get(k));
            m.put(k, v.matches(STAMP) ? v : e.get("date") + " " + v);
        }
        return m;
    }

    private static String day(Object v) {
        String s = String.valueOf(v);
        return s.contains("/") ? LocalDate.parse(s, DateTimeFormatter.ofPattern("MM/dd/yyyy")).toString() : s;
    }

    /** HH:mm:ss of "HH:mm", "HH:mm:ss", "hh:mm AM" or a date and time. */
    private static String clock(Object v) {
        String s = String.valueOf(v).trim();
        if (s.matches(STAMP)) s = s.substring(11);
        LocalTime t = s.matches("(?i).*[ap]m")
                ? LocalTime.parse(s.toUpperCase(Locale.US), DateTimeFormatter.ofPattern("hh:mm a", Locale.US))
                : LocalTime.parse(s.length() == 5 ? s + ":00" : s);
        return t.toString().length() == 5 ? t + ":00" : t.toString();
    }

    /** The exam's batches as the app sent them: [{"id":1,"batch_name":"..."}]. */
    static List<Map<String, Object>> batches(Map<String, Object> e) {
        return ApiServer.batches(e.get("batch"));
    }

    private static Map<String, Object> question(Object exam, Object id, Object type) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("exam_id", exam);
        q.put("qus_id", id);
        q.put("type", type);
        return q;
    }

    /** Type 4 is an institute question, any other a question of the bank. */
    private static boolean inExam(Store st, Object exam, Object id, Object type) {
        for (Map<String, Object> q : st.where("exam_questions", "exam_id", exam))
            if (same(q.get("qus_id"), id) && (num(q.get("type")) == 4) == (num(type) == 4)) return true;
        return false;
    }

    private static boolean removeQuestion(Store st, Req r) {
        return st.all("exam_questions").removeIf(q -> same(q.get("exam_id"), r.num("exam_id")) && same(q.get("qus_id"), r.num("qus_id")));
    }

    /** A bank or institute question's answer among its options, in an order that does not give it away. */
    static List<String> options(Map<String, Object> q) {
        TreeMap<String, String> options = new TreeMap<>();
        for (String k : new String[]{"answer", "option1", "option2", "option3"}) options.put(String.valueOf(q.get(k)), k);
        return new ArrayList<>(options.keySet());
    }

    /** The exam's questions as AddedExamResult rows, with the options too for the paper. */
    static List<Map<String, Object>> added(Store st, Object exam) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> eq : st.where("exam_questions", "exam_id", exam)) {
            boolean inst = num(eq.get("type")) == 4;
            Map<String, Object> q = st.get(inst ? "institute_questions" : "questions", eq.get("qus_id"));
            if (q == null) continue;
            Map<String, Object> m = new LinkedHashMap<>(q);
            m.put("qus_id", q.get("id"));
            m.put("sub_name", subject(st, q, inst));
            out.add(m);
        }
        return out;
    }

    private static String subject(Store st, Map<String, Object> q, boolean inst) {
        Map<String, Object> sub = st.get("subjects", q.get(inst ? "subject" : "sub_id"));
        return sub == null ? "" : String.valueOf(sub.get("sub_name"));
    }

    /** A filter the request leaves out, or sends as 0, passes every record. */
    private static boolean pass(Map<String, Object> q, String field, String want) {
        return want.isEmpty() || want.equals("0") || same(q.get(field), want);
    }

    /**
     * The questions that the source type offers under the request's filters: 1 SCERT, 2 PQ,
     * 3 Question, 4 the institute's questions; the preliminary banks 5 to 7 are the bank's questions
     * of level Tenth, Plus Two and Degree, and 8 those of the LDC exam, each of the type picked.
     */
    private static List<Map<String, Object>> bank(Store st, Req r) {
        int t = r.num("type");
        boolean inst = t == 4;
        Object ldc = null;
        for (Map<String, Object> x : st.where("pq_exams", "pqexam", "LDC")) ldc = x.get("pqexam_id");
        Object pqExam = ldc;
        return filter(inst ? st.where("institute_questions", "institute_id", r.num("institute_id")) : st.all("questions"), q ->
                (t > 4 || inst || same(q.get("type"), t))
                        && (t < 5 || t > 7 || same(q.get("level"), t - 4))
                        && (t != 8 || same(q.get("pqexam"), pqExam))
                        && (t < 5 || pass(q, "type", r.str("prelims_type")))
                        && pass(q, inst ? "subject" : "sub_id", r.str("sub"))
                        && pass(q, "pqexam", r.str("exam1")) && pass(q, "pqyear", r.str("year"))
                        && pass(q, "pqdist", r.str("district"))
                        && (!inst || pass(q, "type", r.str("qtype_inst")))
                        && (r.str("class").isEmpty() || same(q.get("class"), "Class " + r.str("class"))));
    }

    /** A page of QuestionListResult rows, ticked if in the exam; limit is what the exam still takes. */
    private static Map<String, Object> questions(Store st, Req r, List<Map<String, Object>> qs) {
        boolean inst = r.num("type") == 4;
        Map<String, Object> e = st.get("exams", r.num("exam_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : page(qs, r.num("row"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", q.get("id"));
            m.put("type", inst ? 4 : q.get("type"));
            m.put("question", q.get("question"));
            m.put("answer", q.get("answer"));
            m.put("subject", subject(st, q, inst));
            m.put("check_status", inExam(st, r.num("exam_id"), q.get("id"), m.get("type")) ? 1 : 0);
            out.add(m);
        }
        int limit = e == null ? 0 : Math.max(0, num(e.get("tquestions")) - st.where("exam_questions", "exam_id", e.get("id")).size());
        return ok("result", orNull(out), "limit", limit);
    }

    /** The subjects of these questions whose name matches the search, as QuestFilterResult. */
    private static List<Map<String, Object>> subjects(Store st, List<Map<String, Object>> qs, Req r) {
        Map<String, Map<String, Object>> out = new TreeMap<>();
        for (Map<String, Object> q : qs) {
            boolean inst = q.containsKey("subject");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sub_id", inst ? q.get("subject") : q.get("sub_id"));
            m.put("sub_name", subject(st, q, inst));
            if (matches(m, r.str("search"), "sub_name")) out.put(m.get("sub_name").toString(), m);
        }
        return new ArrayList<>(out.values());
    }

    /**
     * The exam's results of the batch (all when batch is empty) with the student's name and
     * batches: score is the correct answers, rank the place by score and then by less time taken
     * (equal ones share it), times in minutes.
     */
    private static List<Map<String, Object>> ranks(Store st, Map<String, Object> e, String batch) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> res : st.where("results", "exam_id", e.get("id"))) {
            Map<String, Object> s = st.get("students", res.getOrDefault("user_id", res.get("student_id")));
            if (s == null || !(batch.isEmpty() || List.of(String.valueOf(s.get("batch")).split(",")).contains(batch))) continue;
            int c = num(res.get("correct_ans")), a = num(res.get("attend_qs")), secs = num(res.get("time"));
            List<String> names = new ArrayList<>();
            for (String b : String.valueOf(s.get("batch")).split(",")) {
                Map<String, Object> bm = st.get("batches", b.trim());
                if (bm != null) names.add(String.valueOf(bm.get("name")));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_name", s.get("user_name"));
            m.put("batch_names", String.join(", ", names));
            m.put("correct", c);
            m.put("wrong", num(res.get("wrong_ans")));
            m.put("unanswered", num(e.get("tquestions")) - a);
            m.put("score", c);
            m.put("time", secs);
            m.put("total_time", String.format(Locale.US, "%.1f", secs / 60.0));
            m.put("avg_time", String.format(Locale.US, "%.2f", a == 0 ? 0 : secs / 60.0 / a));
            out.add(m);
        }
        for (Map<String, Object> m : out) {
            int better = 0;
            for (Map<String, Object> o : out)
                if (num(o.get("score")) > num(m.get("score")) || o.get("score").equals(m.get("score")) && num(o.get("time")) < num(m.get("time"))) better++;
            m.put("rank", better + 1);
        }
        out.sort((a, b) -> num(a.get("rank")) - num(b.get("rank")));
        return out;
    }

    /** Writes the lines as a PDF into the served files and answers PdfFileResponse. */
    private static Map<String, Object> pdf(ApiServer s, Req r, String name, String title, List<String> lines) throws IOException {
        List<String> all = new ArrayList<>(List.of(title, ""));
        all.addAll(lines);
        int per = 50, pages = (all.size() + per - 1) / per;
        List<String> obj = new ArrayList<>(List.of("<< /Type /Catalog /Pages 2 0 R >>", "",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) {
            StringBuilder c = new StringBuilder("BT /F1 11 Tf 50 810 Td 15 TL");
            for (String l : all.subList(p * per, Math.min(all.size(), (p + 1) * per)))
                c.append(" (").append(l.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") '");
            c.append(" ET");
            kids.append(obj.size() + 1).append(" 0 R ");
            obj.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (obj.size() + 2) + " 0 R >>");
            obj.add("<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream");
        }
        obj.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (obj.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < obj.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(obj.get(i)).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size ").append(obj.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        Files.write(new File(s.files, name).toPath(), b.toString().getBytes(StandardCharsets.ISO_8859_1));
        return ok("file_name", name, "path", r.fileUrl(""));
    }
}
