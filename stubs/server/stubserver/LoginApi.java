/* Part of the API stand-in (see ApiServer): login against the seeded users. */
package stubserver;

import java.util.Map;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

class LoginApi {

    static void register(ApiServer s) {
        s.on("Question_entry/login", r -> {
            for (Map<String, Object> u : s.store.where("users", "username", r.str("username"))) {
                if (!u.get("password").equals(r.str("password"))) break;
                // An institute's admin works as the institute itself: its id is the institute's.
                Object id = "institute".equals(u.get("role")) ? u.get("institute_id") : u.get("id");
                return ok("message", "Login successful", "result", Map.of("id", id.toString(), "role", u.get("role"), "name", u.get("name")));
            }
            return fail("Invalid username or password");
        });
    }
}
