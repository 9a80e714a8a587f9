/*
 * Stand-in for the backend paths of the driver's statistics (not the real service), built from the jobs the driver
 * drove (DrawerPaths' history): the jobs of each of the last days or months (stats/jobs_daily, stats/jobs_monthly,
 * a page of count_per_page periods, page 0 ending today), the share of accepted jobs the driver drove rather than
 * cancelled this week and this month (stats/offers_acceptance_rate), and in the driver's record the jobs of this
 * month and the week's acceptance. Also the driver's referrals, from the passengers he invited (DestinationPaths): the
 * invites sent between two dates, a page at a time (invites), and their summary (invites/summary: all still waiting
 * for the passenger's first ride, no reward yet).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StatsPaths implements BackendStandIn.Part {
    private static final String STATS = "api/dbx/drivers/self/stats/";
    private static final String INVITES = "api/dbx/drivers/self/invites";
    private static final int INVITES_PER_PAGE = 20;
    private final BackendStandIn backend;

    public StatsPaths(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        if (request.is("GET", INVITES) || request.is("GET", INVITES + "/summary")) {
            invites(request);
            return true;
        }
        if (!request.method.equals("GET") || !request.path.startsWith(STATS)) {
            return false;
        }
        List<JsonObject> jobs = jobsOf(request.driver.get("phone").getAsString());
        Map<String, String> query = request.queryParams();
        String type = request.path.substring(STATS.length());
        JsonObject data;
        if (type.equals("jobs_daily")) {
            data = bars(jobs, Calendar.DAY_OF_MONTH, "dd/MM", query);
        } else if (type.equals("jobs_monthly")) {
            data = bars(jobs, Calendar.MONTH, "MMM yy", query);
        } else if (type.equals("offers_acceptance_rate")) {
            JsonArray timeline = new JsonArray();
            timeline.add(acceptance("This week", jobs, start(Calendar.WEEK_OF_YEAR)));
            timeline.add(acceptance("This month", jobs, start(Calendar.MONTH)));
            data = new JsonObject();
            data.add("timeline", timeline);
        } else {
            request.fail(404, "No statistics of type " + type);
            return true;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        request.reply(200, answer);
        return true;
    }

    /** The jobs of this month and the week's acceptance, as the driver's record gives them (specific_stats, snake case). */
    @Override
    public void addDriverFields(JsonObject driver) {
        List<JsonObject> jobs = jobsOf(driver.get("phone").getAsString());
        JsonObject statistics = driver.has("specific_stats") ? driver.getAsJsonObject("specific_stats") : new JsonObject();
        statistics.addProperty("this_month_jobs", String.valueOf(driven(jobs, start(Calendar.MONTH), Long.MAX_VALUE)));
        statistics.addProperty("this_week_accept", acceptancePercent(jobs, start(Calendar.WEEK_OF_YEAR)));
        driver.add("specific_stats", statistics);
    }

    /** The invites sent between start_date and end_date (server timestamps): a page of them, or their summary. */
    private void invites(BackendStandIn.Request request) throws IOException {
        Map<String, String> query = request.queryParams();
        long from, to;
        try {
            SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            from = server.parse(query.get("start_date")).getTime();
            to = server.parse(query.get("end_date")).getTime();
        } catch (ParseException | NullPointerException e) {
            request.fail(400, "start_date and end_date are required");
            return;
        }
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject invite : backend.part(DestinationPaths.class).invitesOf(request.driver.get("phone").getAsString())) {
            long time = invite.get("sent_at").getAsLong();
            if (time >= from && time <= to) {
                sent.add(invite);
            }
        }
        JsonObject data = new JsonObject();
        if (request.path.endsWith("/summary")) {
            data.addProperty("activated_count", 0);
            data.addProperty("waiting_count", sent.size());
            data.addProperty("reward_sum", 0);
        } else {
            int page = Math.max(1, Integer.parseInt(query.getOrDefault("page_number", "1")));
            SimpleDateFormat app = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * INVITES_PER_PAGE; i < Math.min(sent.size(), page * INVITES_PER_PAGE); i++) {
                JsonObject invite = sent.get(i);
                JsonObject info = new JsonObject();
                info.addProperty("invitation_type", invite.has("invitation_type") ? invite.get("invitation_type").getAsString() : "1");
                info.addProperty("invitation_date", app.format(new Date(invite.get("sent_at").getAsLong())));
                info.addProperty("user_presentable_phone", invite.get("user_phone").getAsString());
                info.addProperty("reward_type", "0");
                info.addProperty("driver_reward", 0);
                list.add(info);
            }
            data.add("invites", list);
            data.addProperty("is_last", page * INVITES_PER_PAGE >= sent.size());
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        request.reply(200, answer);
    }

    private List<JsonObject> jobsOf(String phone) {
        return backend.part(DrawerPaths.class).jobsOf(phone);
    }

    /**
     * The jobs driven in each of count_per_page days or months, oldest first; page 0 ends with the current one,
     * page 1 with the one before the first of page 0, and so on.
     */
    private static JsonObject bars(List<JsonObject> jobs, int field, String label, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int count = Integer.parseInt(query.getOrDefault("count_per_page", "30"));
        Calendar period = periodStart(field);
        period.add(field, -(page * count + count - 1));
        JsonArray values = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat(label, Locale.US);
        for (int i = 0; i < count; i++) {
            long from = period.getTimeInMillis();
            period.add(field, 1);
            JsonObject bar = new JsonObject();
            bar.addProperty("title", format.format(from));
            bar.addProperty("value", String.valueOf(driven(jobs, from, period.getTimeInMillis())));
            values.add(bar);
        }
        JsonObject data = new JsonObject();
        data.add("values", values);
        return data;
    }

    /** A period's pie: the accepted jobs driven and those cancelled, and the share driven. */
    private static JsonObject acceptance(String title, List<JsonObject> jobs, long from) {
        JsonArray values = new JsonArray();
        values.add(pieValue("Driven", driven(jobs, from, Long.MAX_VALUE)));
        values.add(pieValue("Cancelled", cancelled(jobs, from)));
        JsonObject pie = new JsonObject();
        pie.addProperty("title", title);
        pie.addProperty("value", acceptancePercent(jobs, from));
        pie.add("pie_values", values);
        return pie;
    }

    private static JsonObject pieValue(String title, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    /** The share of the jobs since the time that were driven, e.g. "75%"; "0%" with none. */
    private static String acceptancePercent(List<JsonObject> jobs, long from) {
        int driven = driven(jobs, from, Long.MAX_VALUE);
        int all = driven + cancelled(jobs, from);
        return (all == 0 ? 0 : Math.round(100f * driven / all)) + "%";
    }

    private static int driven(List<JsonObject> jobs, long from, long to) {
        int n = 0;
        for (JsonObject job : jobs) {
            long time = job.get("time").getAsLong();
            if (!job.get("cancelledOrder").getAsBoolean() && time >= from && time < to) {
                n++;
            }
        }
        return n;
    }

    private static int cancelled(List<JsonObject> jobs, long from) {
        int n = 0;
        for (JsonObject job : jobs) {
            if (job.get("cancelledOrder").getAsBoolean() && job.get("time").getAsLong() >= from) {
                n++;
            }
        }
        return n;
    }

    /** The start of the current day (DAY_OF_MONTH), week (WEEK_OF_YEAR, from Monday) or month (MONTH). */
    private static long start(int field) {
        return periodStart(field).getTimeInMillis();
    }

    private static Calendar periodStart(int field) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.WEEK_OF_YEAR) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return c;
    }
}
