/* Part of the API stand-in (see ApiServer): institutes' dues for the billing staff, computed from the stored invoices and payments. */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.filter;
import static stubserver.ApiServer.matches;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.orNull;
import static stubserver.ApiServer.page;
import static stubserver.Store.same;

class SinanApi {

    static void register(ApiServer s) {
        // status: the app an invoice bills (1, 2, 3); month: yyyy-MM; p_status: 0 due, 1 paid, 2 partial.
        s.on("invoice/payment_list", r -> {
            String month = r.str("month"), app = r.str("status"), pStatus = r.str("p_status");
            List<Map<String, Object>> rows = new ArrayList<>();
            double invoiced = 0, paidAll = 0;
            for (Map<String, Object> in : s.store.all("institutes")) {
                List<Map<String, Object>> bills = filter(s.store.where("invoices", "institute_id", in.get("id")),
                        i -> inMonth(i, month) && (app.isEmpty() || same(i.get("app"), app)));
                if (bills.isEmpty() || !matches(in, r.str("search"), "name")) continue;
                double total = sum(bills), paid = sum(filter(s.store.where("payments", "institute_id", in.get("id")), p -> inMonth(p, month)));
                int status = paid == 0 ? 0 : paid >= total ? 1 : 2;
                if (!pStatus.isEmpty() && !same(status, pStatus)) continue;
                invoiced += total;
                paidAll += paid;
                Map<String, Object> row = new LinkedHashMap<>(in);
                row.put("institute_id", in.get("id"));
                row.put("total", money(total));
                row.put("paid_amount", money(paid));
                row.put("payment_status", status);
                row.put("total_count", s.store.where("students", "institute_id", in.get("id")).size());
                rows.add(row);
            }
            List<Map<String, Object>> page = page(rows, r.num("row"));
            return ok("result", orNull(page), "invoice_amount", money(invoiced), "paid_amount", money(paidAll));
        });
        s.on("Invoice/pay", r -> {
            if (s.store.get("institutes", r.str("institute_id")) == null || amount(r.fields.get("amount")) <= 0)
                return fail("Invalid payment");
            s.store.add("payments", new LinkedHashMap<>(r.fields));
            return ok("message", "Payment recorded");
        });
    }

    /** A record's month (yyyy-MM, or a whole date) starts with the asked one; none asked: every month. */
    private static boolean inMonth(Map<String, Object> rec, String month) {
        return String.valueOf(rec.get("month")).startsWith(month);
    }

    private static double sum(List<Map<String, Object>> recs) {
        double t = 0;
        for (Map<String, Object> rec : recs) t += amount(rec.get("amount"));
        return t;
    }

    private static double amount(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
