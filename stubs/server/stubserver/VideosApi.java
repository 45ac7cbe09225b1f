/*
 * Part of the API stand-in (see ApiServer): an institute's video and audio classes with their
 * subject and course pickers, assigning a class to students, and premium videos with a cart per
 * institute (the app sends the institute's id as user_id there).
 */
package stubserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.filter;
import static stubserver.ApiServer.matches;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.orNull;
import static stubserver.ApiServer.page;
import static stubserver.Store.same;

class VideosApi {

    private static final String P = "Institute_admin_two/";

    static void register(ApiServer s) {
        classes(s, "video", "videos", "get_videos");
        classes(s, "audio", "audios", "get_audio");
        assign(s, "video");
        assign(s, "audio");
        s.on(P + "get_subjects", r -> ok("result", orNull(page(filter(s.store.all("video_subjects"),
                x -> matches(x, r.str("search"), "sub_name")), r.num("row")))));
        s.on(P + "get_course", r -> ok("result", orNull(page(s.store.all("courses"), r.num("row")))));
        // The subjects that the institute's video and audio classes use (both lists filter by them).
        s.on(P + "get_video_subjects", r -> {
            List<Object> used = new ArrayList<>();
            for (String kind : new String[]{"videos", "audios"})
                for (Map<String, Object> c : s.store.where(kind, "institute_id", r.str("institute_id"))) used.add(c.get("subject").toString());
            return ok("result", orNull(page(filter(s.store.all("video_subjects"), x -> used.contains(x.get("id").toString())), r.num("row"))));
        });
        premium(s);
    }

    /** List, details, create, update, delete and notify of the video (or audio) classes. */
    private static void classes(ApiServer s, String name, String kind, String listPath) {
        String key = name + "_id";
        s.on(P + listPath, r -> {
            if (r.num("id") != 0) {
                Map<String, Object> c = s.store.get(kind, r.num("id"));
                return ok("details", c == null ? null : named(s, c));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : page(filter(s.store.where(kind, "institute_id", r.str("institute_id")),
                    x -> (r.num("sub_id") == 0 || same(x.get("subject"), r.num("sub_id"))) && matches(x, r.str("search"), "heading", "description")), r.num("row")))
                out.add(named(s, c));
            return ok("result", orNull(out));
        });
        s.on(P + "create_" + name, r -> {
            Map<String, Object> c = s.store.add(kind, save(new LinkedHashMap<>(r.fields), r));
            c.put(key, c.get("id"));
            c.put("date", LocalDate.now().toString());
            return ok();
        });
        s.on(P + "update_" + name, r -> {
            Map<String, Object> c = s.store.get(kind, r.num(key));
            if (c == null) return fail("No such " + name);
            save(c, r);
            return ok();
        });
        s.on(P + "delete_" + name, r -> s.store.remove(kind, r.num(key)) ? ok() : fail("No such " + name));
        s.on(P + "send_" + name + "_notification", r -> {
            if (s.store.get(kind, r.num(key)) == null) return fail("No such " + name);
            Map<String, Object> n = new LinkedHashMap<>();
            n.put(key, r.num(key));
            n.put("date", LocalDate.now().toString());
            s.store.add("notifications", n);
            return ok();
        });
    }

    /** The form's fields; the app leaves out a privacy of 0 (Private), so a missing one is 0. */
    private static Map<String, Object> save(Map<String, Object> c, ApiServer.Req r) {
        c.putAll(r.fields);
        c.put("privacy", r.num("privacy"));
        return c;
    }

    /** A class with the names of its subject, course and level. */
    private static Map<String, Object> named(ApiServer s, Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.put("sub_name", field(s.store.get("video_subjects", c.get("subject")), "sub_name"));
        v.put("course_name", field(s.store.get("courses", c.get("course")), "name"));
        v.put("level_name", field(s.store.get("video_levels", c.get("level")), "level"));
        return v;
    }

    /**
     * The institute's students, each with status 1 when it holds the assignment of this type
     * (today 1, special 2, private 3) at the asked date and times; assign_video toggles one.
     */
    private static void assign(ApiServer s, String name) {
        String key = name + "_id", kind = name + "_assignments", p = P + "assign_" + name;
        String[] lists = {"_batch", "_students", "_batch_all"};
        for (int i = 0; i < 3; i++) {
            int type = i + 1;
            s.on(p + lists[i], r -> {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> st : s.store.where("students", "institute_id", r.str("institute_id"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("user_id", st.get("user_id"));
                    row.put("user_name", st.get("user_name"));
                    row.put("status", held(s, kind, key, r, type, st.get("user_id")) == null ? 0 : 1);
                    out.add(row);
                }
                return ok("result", out);
            });
        }
        s.on(p, r -> {
            Map<String, Object> a = held(s, kind, key, r, r.num("type"), r.num("id"));
            if (a != null) {
                s.store.remove(kind, a.get("id"));
            } else {
                a = new LinkedHashMap<>(r.fields);
                a.put("user_id", a.remove("id"));
                s.store.add(kind, a);
            }
            return ok();
        });
    }

    private static Map<String, Object> held(ApiServer s, String kind, String key, ApiServer.Req r, int type, Object student) {
        for (Map<String, Object> a : s.store.where(kind, key, r.num(key))) {
            boolean at = true;
            for (String f : new String[]{"date", "starttime", "endtime"})
                at &= Objects.toString(a.get(f), "").equals(r.str(f));
            if (at && same(a.get("type"), type) && same(a.get("user_id"), student)) return a;
        }
        return null;
    }

    private static void premium(ApiServer s) {
        String p = "Premium_video/";
        s.on(p + "get_subjects", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : s.store.where("premium_subjects", "parent", r.num("sub_id"))) {
                Map<String, Object> v = new LinkedHashMap<>(x);
                v.put("sub", s.store.where("premium_subjects", "parent", x.get("id")).isEmpty() ? 0 : 1);
                out.add(v);
            }
            return ok("result", out);
        });
        // status 1 (view all) takes in the videos of the subject's sub-subjects too.
        s.on(p + "get_videos", r -> {
            List<Object> subs = new ArrayList<>(List.of(r.num("sub_id")));
            for (int i = 0; r.num("status") == 1 && i < subs.size(); i++)
                for (Map<String, Object> c : s.store.where("premium_subjects", "parent", subs.get(i))) subs.add(c.get("id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : s.store.all("premium_videos"))
                if (subs.contains(v.get("subject")) && matches(v, r.str("search"), "heading", "description")) out.add(premium(s, v, r));
            return ok("result", orNull(out));
        });
        s.on(p + "get_video_details", r -> {
            Map<String, Object> v = s.store.get("premium_videos", r.num("video_id"));
            List<Map<String, Object>> related = new ArrayList<>();
            for (Map<String, Object> o : s.store.where("premium_videos", "subject", r.num("sub_id")))
                if (!same(o.get("id"), r.num("video_id"))) related.add(premium(s, o, r));
            return ok("details", v == null ? null : premium(s, v, r), "related", orNull(related), "cart_count", cart(s, r).size());
        });
        // status is the cart state before the toggle: 1 takes the video out, 0 puts it in.
        s.on(p + "video_cart", r -> {
            if (s.store.get("premium_videos", r.num("video_id")) == null) return fail("No such video");
            Map<String, Object> in = inCart(s, r, r.num("video_id"));
            if (r.num("status") == 1 && in != null) s.store.remove("cart", in.get("id"));
            if (r.num("status") != 1 && in == null) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("institute_id", r.num("user_id"));
                c.put("video_id", r.num("video_id"));
                s.store.add("cart", c);
            }
            return ok("cart_count", cart(s, r).size());
        });
        // The cart, or with a video_id (buy now) that video alone; total is the sum of amounts.
        s.on(p + "cart_details", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            List<Object> ids = new ArrayList<>();
            if (r.num("video_id") != 0) ids.add(r.num("video_id"));
            else for (Map<String, Object> c : cart(s, r)) ids.add(c.get("video_id"));
            for (Object id : ids) {
                Map<String, Object> v = s.store.get("premium_videos", id);
                if (v == null) continue;
                out.add(premium(s, v, r));
                total = total.add(new BigDecimal(v.get("amount").toString()));
            }
            return ok("result", orNull(out), "cart_count", out.size(), "total", total.toPlainString());
        });
    }

    private static List<Map<String, Object>> cart(ApiServer s, ApiServer.Req r) {
        return s.store.where("cart", "institute_id", r.num("user_id"));
    }

    private static Map<String, Object> inCart(ApiServer s, ApiServer.Req r, Object video) {
        for (Map<String, Object> c : cart(s, r)) if (same(c.get("video_id"), video)) return c;
        return null;
    }

    /** A premium video with its subject's name and whether it is in the asking institute's cart. */
    private static Map<String, Object> premium(ApiServer s, Map<String, Object> v, ApiServer.Req r) {
        Map<String, Object> out = new LinkedHashMap<>(v);
        out.put("sub_name", field(s.store.get("premium_subjects", v.get("subject")), "sub_name"));
        out.put("cart_status", inCart(s, r, v.get("id")) == null ? 0 : 1);
        return out;
    }

    private static Object field(Map<String, Object> rec, String f) {
        return rec == null ? null : rec.get(f);
    }
}
