/*
 * Part of the API stand-in (see ApiServer): an institute's content - its questions, study materials,
 * notes, news, banners and capsules - and the subject, course and batch pickers of their forms.
 */
package stubserver;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import static stubserver.ApiServer.batches;
import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.filter;
import static stubserver.ApiServer.matches;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.orNull;
import static stubserver.ApiServer.page;

class ContentApi {

    private static final String P = "Institute_admin_two/";
    /** The institute's own subjects and courses (InstituteSetupApi's) that the material and question pickers list. */
    static final String SUBJECTS = "inst_subjects", COURSES = "inst_courses";

    static void register(ApiServer s) {
        Store st = s.store;
        crud(s, "institute_questions", "id", "get_inst_qus_list edit_inst_qus create_inst_qus update_inst_qus delete_inst_question",
                v -> v.put("sub_name", name(st, "subjects", v.get("subject"), "sub_name")), "question", "code");
        ApiServer.Handler materials = crud(s, "materials", "id", "get_material_list edit_material create_material update_material delete_material", v -> {
            List<Map<String, Object>> batches = batches(v.get("batch"));
            List<String> names = new ArrayList<>();
            for (Map<String, Object> b : batches) names.add(String.valueOf(b.get("batch_name")));
            v.put("sub_name", name(st, SUBJECTS, v.get("subject"), "sub_name"));
            v.put("batch", batches);
            v.put("batch_names", String.join(", ", names));
            v.put("date", isoDate(v.get("date")));
        }, "heading");
        // The details answer carries the material's batches beside it, as the picker's selection.
        s.on(P + "edit_material", r -> {
            Map<String, Object> m = (Map<String, Object>) materials.handle(r);
            if (m.get("details") != null) m.put("batch", ((Map<?, ?>) m.get("details")).get("batch"));
            return m;
        });
        Consumer<Map<String, Object>> names = v -> {
            v.put("sub_name", name(st, "video_subjects", v.get("subject"), "sub_name"));
            v.put("course_name", name(st, "courses", v.get("course"), "name"));
            v.put("level_name", name(st, "content_levels", v.get("level"), "level"));
        };
        crud(s, "notes", "id", "get_notes_list edit_notes create_notes update_notes delete_notes", names, "heading", "description");
        crud(s, "capsules", "id", "get_capsules edit_capsule create_capsule update_capsule delete_capsule", names, "heading", "description");
        // News details come from the list's path, asked with an "id".
        crud(s, "news", "news_id", "get_news get_news create_news update_news delete_news", v -> { }, "title", "author");
        crud(s, "banners", "id", "get_bannerlist edit_banner create_banner update_banner delete_banner", v -> { }, "name");

        // Pickers (VideosApi answers get_subjects and get_course, ExamsApi get_exam_batchs): the question
        // bank's subjects, the institute's own subjects and courses.
        s.on(P + "get_qus_subject", r -> rows(st.all("subjects")));
        s.on(P + "get_institute_subjects", r -> rows(st.where(SUBJECTS, "institute_id", r.num("institute_id"))));
        s.on(P + "get_inst_course", r -> rows(st.where(COURSES, "institute_id", r.num("institute_id"))));
    }

    /**
     * The five calls of one kind of an institute's content, paths named in the order list, details,
     * create, update, delete: a list of the institute's records (by subject when sub_id is sent,
     * searched in the search fields, 20 a page by row), or the record whose "id" is sent; create
     * stores the form under its own names, its files' stored names included; update changes the
     * fields sent of the record named by idKey; delete removes it. view adds to a copy of a record
     * what the app reads beside the stored fields (names of the ids). Returns the list's handler.
     */
    static ApiServer.Handler crud(ApiServer s, String kind, String idKey, String paths, Consumer<Map<String, Object>> view, String... search) {
        Store st = s.store;
        String[] p = paths.split(" ");
        ApiServer.Handler get = r -> {
            if (r.fields.containsKey("id")) {
                Map<String, Object> rec = st.get(kind, r.fields.get("id"));
                return ok("details", rec == null ? null : view(rec, view));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> rec : page(filter(st.where(kind, "institute_id", r.num("institute_id")),
                    x -> matches(x, r.str("search"), search) && (r.str("sub_id").isEmpty() || Store.same(x.get("subject"), r.str("sub_id")))), r.num("row")))
                out.add(view(rec, view));
            return rows(out);
        };
        s.on(P + p[0], get);
        s.on(P + p[1], get);
        s.on(P + p[2], r -> {
            Map<String, Object> rec = st.add(kind, new LinkedHashMap<>(r.fields));
            rec.put(idKey, rec.get("id"));
            return ok("message", "Saved");
        });
        s.on(P + p[3], r -> {
            Map<String, Object> rec = st.get(kind, r.fields.get(idKey));
            if (rec == null) return fail("Not found");
            rec.putAll(r.fields);
            return ok("message", "Saved");
        });
        s.on(P + p[4], r -> st.remove(kind, r.fields.get(idKey)) ? ok("message", "Deleted") : fail("Not found"));
        return get;
    }

    private static Map<String, Object> view(Map<String, Object> rec, Consumer<Map<String, Object>> view) {
        Map<String, Object> v = new LinkedHashMap<>(rec);
        view.accept(v);
        return v;
    }

    /** A list answer; an empty page has no result, which the lists show as no data. */
    private static Map<String, Object> rows(List<Map<String, Object>> rows) {
        return ok("result", orNull(rows));
    }

    private static Object name(Store st, String kind, Object id, String field) {
        Map<String, Object> rec = st.get(kind, id);
        return rec == null ? null : rec.get(field);
    }

    /** A date as the form sends it (dd MMM yyyy picked, MM/dd/yyyy kept) read back as yyyy-MM-dd. */
    private static Object isoDate(Object date) {
        for (String f : new String[]{"yyyy-MM-dd", "dd MMM yyyy", "MM/dd/yyyy"}) {
            SimpleDateFormat in = new SimpleDateFormat(f, Locale.US);
            in.setLenient(false);
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(String.valueOf(date)));
            } catch (ParseException e) {
                // not this format
            }
        }
        return date;
    }
}
