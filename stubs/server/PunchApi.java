package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The server's stand-in, area /techpark/punch: each enterprise's punch rule (the place its staff
 * punch at and how far from it, set by its administration: a test), the punches of each user in
 * an enterprise at the time the server took them, and the exceptions he reports for a day. A day
 * asks for two punches (arriving and leaving); a day before today with fewer is an exception. The
 * stand-in knows no work days, so a month lists the days that have punches or reports.
 */
public class PunchApi {

    /** PunchTimesPerDay.TWICE, and the codes of ClockCode, PunchStatus and ExceptionStatus. */
    private static final byte TWICE = 2;
    private static final byte CLOCK_SUCCESS = 0;
    private static final byte CLOCK_OUT_OF_RANGE = 1;
    private static final byte NORMAL = 0;
    private static final byte UNPUNCH = 3;
    private static final byte EXCEPTION = 1;
    /** PunchExceptionDTO's request type of the user's own report. */
    private static final byte REPORTED = 0;
    private static final double EARTH_METRES = 6371000;

    /** Latitude, longitude and metres around, by enterprise. */
    private final Map<Long, double[]> rules = new HashMap<>();
    /** Of each user in an enterprise ("user/enterprise"), by day (yyyy-MM-dd): the punch times. */
    private final Map<String, TreeMap<String, List<Long>>> punches = new HashMap<>();
    /** Of each user in an enterprise, by day: the reports, with the fields of PunchExceptionDTO. */
    private final Map<String, TreeMap<String, List<Map<String, Object>>>> reports = new HashMap<>();

    PunchApi(StandInServer server) {
        server.on("/techpark/punch/punchClock", this::punchClock);
        server.on("/techpark/punch/getPunchNewException", this::newException);
        server.on("/techpark/punch/listMonthPunchLogs", this::month);
        server.on("/techpark/punch/getDayPunchLogs", this::day);
        server.on("/techpark/punch/addPunchExceptionRequest", this::report);
    }

    /** Sets an enterprise's punch rule: punches are taken within the metres around the point. */
    public synchronized void setRule(long enterpriseId, double latitude, double longitude, double metres) {
        rules.put(enterpriseId, new double[]{latitude, longitude, metres});
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    private static String of(StandInServer.Call call, String enterpriseParam) {
        Long enterpriseId = call.longParam(enterpriseParam);
        if (enterpriseId == null) {
            throw new StandInServer.Refusal(400, "no enterprise");
        }
        return call.user().id + "/" + enterpriseId;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_METRES * Math.asin(Math.sqrt(a));
    }

    private synchronized Object punchClock(StandInServer.Call call) {
        String key = of(call, "enterpriseId");
        double[] rule = rules.get(call.longParam("enterpriseId"));
        if (rule == null) {
            throw new StandInServer.Refusal(10010, "no punch rule");
        }
        if (call.param("latitude") == null || call.param("longitude") == null) {
            throw new StandInServer.Refusal(400, "no location");
        }
        long now = System.currentTimeMillis();
        boolean near = distance(rule[0], rule[1], Double.parseDouble(call.param("latitude")),
                Double.parseDouble(call.param("longitude"))) <= rule[2];
        if (near) {
            punches.computeIfAbsent(key, k -> new TreeMap<>()).computeIfAbsent(day(now), d -> new ArrayList<>()).add(now);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("punchCode", near ? CLOCK_SUCCESS : CLOCK_OUT_OF_RANGE);
        response.put("punchTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
        return response;
    }

    /** The day's record: its punches, status and reports; a day gone by with fewer than two is an exception. */
    private Map<String, Object> record(String key, String date) {
        List<Long> times = punches.getOrDefault(key, new TreeMap<>()).getOrDefault(date, new ArrayList<>());
        List<Map<String, Object>> logs = new ArrayList<>();
        for (Long time : times) {
            Map<String, Object> log = new HashMap<>();
            log.put("clockStatus", CLOCK_SUCCESS);
            log.put("punchTime", time);
            logs.add(log);
        }
        boolean complete = times.size() >= 2;
        Map<String, Object> record = new HashMap<>();
        record.put("punchDay", String.valueOf(Integer.parseInt(date.substring(8))));
        record.put("punchTimesPerDay", TWICE);
        record.put("punchStatus", complete ? NORMAL : UNPUNCH);
        record.put("exceptionStatus", !complete && date.compareTo(day(System.currentTimeMillis())) < 0 ? EXCEPTION : NORMAL);
        if (!times.isEmpty()) {
            record.put("arriveTime", times.get(0));
        }
        if (complete) {
            record.put("leaveTime", times.get(times.size() - 1));
        }
        record.put("punchLogs", logs);
        record.put("punchExceptionDTOs", reports.getOrDefault(key, new TreeMap<>()).getOrDefault(date, new ArrayList<>()));
        return record;
    }

    /** The days that have punches or reports, in order. */
    private TreeSet<String> days(String key) {
        TreeSet<String> days = new TreeSet<>(punches.getOrDefault(key, new TreeMap<>()).keySet());
        days.addAll(reports.getOrDefault(key, new TreeMap<>()).keySet());
        return days;
    }

    /** Whether a day gone by is an exception that the user has not reported yet. */
    private synchronized Object newException(StandInServer.Call call) {
        String key = of(call, "enterpriseId");
        boolean exception = false;
        for (String date : days(key)) {
            Map<String, Object> record = record(key, date);
            exception |= EXCEPTION == (Byte) record.get("exceptionStatus") && ((List<?>) record.get("punchExceptionDTOs")).isEmpty();
        }
        Map<String, Object> response = new HashMap<>();
        response.put("exceptionCode", exception ? EXCEPTION : NORMAL);
        return response;
    }

    private synchronized Object month(StandInServer.Call call) {
        String key = of(call, "enterpriseId");
        Calendar asked = Calendar.getInstance();
        asked.setTimeInMillis(call.longParam("queryTime") == null ? System.currentTimeMillis() : call.longParam("queryTime"));
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(asked.getTime());
        List<Object> dayList = new ArrayList<>();
        for (String date : days(key)) {
            if (date.startsWith(month + "-")) {
                dayList.add(record(key, date));
            }
        }
        List<Object> monthList = new ArrayList<>();
        if (!dayList.isEmpty()) {
            Map<String, Object> punchMonth = new HashMap<>();
            punchMonth.put("punchMonth", String.valueOf(asked.get(Calendar.MONTH) + 1));
            punchMonth.put("punchLogsDayList", dayList);
            monthList.add(punchMonth);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("punchYear", String.valueOf(asked.get(Calendar.YEAR)));
        response.put("punchLogsMonthList", monthList);
        return response;
    }

    private synchronized Object day(StandInServer.Call call) {
        // as GetDayPunchLogsCommand spells it
        String key = of(call, "enterpirseId");
        if (call.param("queryDate") == null || !call.param("queryDate").matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new StandInServer.Refusal(400, "no day");
        }
        return record(key, call.param("queryDate"));
    }

    private synchronized Object report(StandInServer.Call call) {
        String key = of(call, "enterpriseId");
        Store.User user = call.user();
        String date = call.param("punchDate");
        if (date == null || call.param("requestDescription") == null) {
            throw new StandInServer.Refusal(400, "no day or description");
        }
        Map<String, Object> report = new HashMap<>();
        report.put("name", user.name());
        report.put("requestType", REPORTED);
        report.put("exceptionComment", call.param("requestDescription"));
        report.put("createTime", System.currentTimeMillis());
        reports.computeIfAbsent(key, k -> new TreeMap<>()).computeIfAbsent(date, d -> new ArrayList<>()).add(report);
        return null;
    }
}
