/*
 * Stand-in for the tracking server that the app reads over HTTP. The real server cannot be had here;
 * this small JDK-only program answers the same endpoints (tracks, tracksign, poi, history, event,
 * sensor, journey, geotrip, odometer) by computing them from the CSV files in its data folder.
 *
 * Start: java stubs/TrackServer.java [port] [data folder]   (defaults: 8085, stubs/data)
 * It listens on 127.0.0.1 and serves under /api/, so the app's base_url is http://127.0.0.1:8085/api/.
 * On start every GpsTime is shifted by whole days so that the newest record falls on today's date.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TrackServer {

    static final DateTimeFormatter QUERY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter GPS_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final float POI_RADIUS = 201f;

    // ----------------------------------------------------------------- data
    static class Asset {
        String id, regNum, type, customer, groupId, userId;
        int fuelType, fuelRatio;
        boolean tempSensor, fuelSensor;
        List<Position> positions = new ArrayList<>();
    }

    static class Position {
        Asset asset;
        LocalDateTime time;
        double lat, lon, speed, direct, mileage, temp, temp2, fuel;
        String status, status2, gpsFlag;
        int sensor;
    }

    static class Poi {
        int id, type;
        String name, typeName, remark, groupId;
        double lat, lon;
    }

    static final Map<String, Asset> assets = new LinkedHashMap<>();
    static final List<Poi> pois = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        load(dir);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", TrackServer::handle);
        server.start();
        System.out.println("TrackServer listening on http://127.0.0.1:" + port + "/api/");
    }

    static void load(Path dir) throws IOException {
        for (String[] r : readCsv(dir.resolve("assets.csv"))) {
            Asset a = new Asset();
            a.id = r[0];
            a.regNum = r[1];
            a.type = r[2];
            a.customer = r[3];
            a.groupId = r[4];
            a.userId = r[5];
            a.fuelType = Integer.parseInt(r[6]);
            a.fuelRatio = Integer.parseInt(r[7]);
            a.tempSensor = r[8].equals("1");
            a.fuelSensor = r[9].equals("1");
            assets.put(a.id, a);
        }
        for (String[] r : readCsv(dir.resolve("poi.csv"))) {
            Poi p = new Poi();
            p.id = Integer.parseInt(r[0]);
            p.name = r[1];
            p.type = Integer.parseInt(r[2]);
            p.typeName = r[3];
            p.remark = r[4];
            p.lat = Double.parseDouble(r[5]);
            p.lon = Double.parseDouble(r[6]);
            p.groupId = r[7];
            pois.add(p);
        }
        List<Position> all = new ArrayList<>();
        for (String[] r : readCsv(dir.resolve("positions.csv"))) {
            Position p = new Position();
            p.asset = assets.get(r[0]);
            p.time = LocalDateTime.parse(r[1], GPS_TIME);
            p.lat = Double.parseDouble(r[2]);
            p.lon = Double.parseDouble(r[3]);
            p.speed = Double.parseDouble(r[4]);
            p.direct = Double.parseDouble(r[5]);
            p.status = r[6];
            p.status2 = r[7];
            p.mileage = Double.parseDouble(r[8]);
            p.temp = Double.parseDouble(r[9]);
            p.temp2 = Double.parseDouble(r[10]);
            p.fuel = Double.parseDouble(r[11]);
            p.gpsFlag = r[12];
            p.sensor = Integer.parseInt(r[13]);
            p.asset.positions.add(p);
            all.add(p);
        }
        // Shift by whole days so that the newest record falls on today
        LocalDate newest = all.stream().map(p -> p.time.toLocalDate()).max(LocalDate::compareTo).orElse(LocalDate.now());
        long days = ChronoUnit.DAYS.between(newest, LocalDate.now());
        for (Position p : all) {
            p.time = p.time.plusDays(days);
        }
        for (Asset a : assets.values()) {
            a.positions.sort((x, y) -> x.time.compareTo(y.time));
        }
    }

    // A plain CSV reader: first line is the header, fields may be quoted to hold commas
    static List<String[]> readCsv(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            List<String> fields = new ArrayList<>();
            StringBuilder field = new StringBuilder();
            boolean quoted = false;
            for (char c : line.toCharArray()) {
                if (c == '"') {
                    quoted = !quoted;
                } else if (c == ',' && !quoted) {
                    fields.add(field.toString());
                    field.setLength(0);
                } else {
                    field.append(c);
                }
            }
            fields.add(field.toString());
            rows.add(fields.toArray(new String[0]));
        }
        return rows;
    }

    // ----------------------------------------------------------------- HTTP
    static void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        List<Map<String, Object>> answer;
        try {
            answer = answer(endpoint, query);
        } catch (RuntimeException e) {
            answer = null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Returns null for an unknown endpoint; a missing or ill-formed parameter throws
    static List<Map<String, Object>> answer(String endpoint, Map<String, String> q) {
        switch (endpoint) {
            case "tracks":
                return tracks(required(q, "groupid"), false);
            case "tracksign":
                return tracks(required(q, "groupid"), true);
            case "poi":
                return poi(required(q, "groupid"));
            case "history":
                return history(range(q));
            case "event":
                int type = Integer.parseInt(required(q, "eventtype"));
                if (type != 1 && type != 2) {
                    return null;
                }
                return events(range(q), type);
            case "sensor":
                return events(range(q), 2);
            case "journey":
                return journey(range(q));
            case "geotrip":
                return geotrip(range(q));
            case "odometer":
                required(q, "groupid");
                return odometer(range(q));
            default:
                return null;
        }
    }

    static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    // The asset's records from starttime through second 59 of endtime's minute
    static List<Position> range(Map<String, String> q) {
        Asset asset = assets.get(required(q, "objectid"));
        if (asset == null) {
            throw new IllegalArgumentException("unknown asset");
        }
        LocalDateTime start = LocalDateTime.parse(required(q, "starttime"), QUERY_TIME);
        LocalDateTime end = LocalDateTime.parse(required(q, "endtime"), QUERY_TIME).plusSeconds(59);
        List<Position> out = new ArrayList<>();
        for (Position p : asset.positions) {
            if (!p.time.isBefore(start) && !p.time.isAfter(end)) {
                out.add(p);
            }
        }
        return out;
    }

    // ----------------------------------------------------------------- endpoints
    static List<Map<String, Object>> tracks(String id, boolean byUser) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Asset a : assets.values()) {
            if (!(byUser ? a.userId : a.groupId).equals(id) || a.positions.isEmpty()) {
                continue;
            }
            Position p = a.positions.get(a.positions.size() - 1);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("Objectid", a.id);
            o.put("ObjectregNum", a.regNum);
            o.put("GpsTime", p.time.format(GPS_TIME));
            o.put("Statusdes", p.status);
            o.put("Statusdes2", p.status2);
            o.put("Speed", decimals(p.speed, 6));
            o.put("Direct", decimals(p.direct, 0));
            o.put("UsageFuel", fuel(p));
            o.put("Temperature", temperature(p, p.temp));
            o.put("Temp2", temperature(p, p.temp2));
            o.put("Mileage", (int) p.mileage);
            o.put("Lat", p.lat);
            o.put("Lon", p.lon);
            o.put("GpsFlag", p.gpsFlag);
            o.put("ObjectType", a.type);
            o.put("CustomerName", a.customer);
            out.add(o);
        }
        return out;
    }

    static List<Map<String, Object>> poi(String groupId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Poi p : pois) {
            if (!p.groupId.equals(groupId)) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("PointId", p.id);
            o.put("PointName", p.name);
            o.put("PointType", p.type);
            o.put("TypeName", p.typeName);
            o.put("Remark", p.remark);
            o.put("Lat", p.lat);
            o.put("Lon", p.lon);
            out.add(o);
        }
        return out;
    }

    static List<Map<String, Object>> history(List<Position> records) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Position p : records) {
            Map<String, Object> o = head(p);
            o.put("GpsTime", p.time.format(GPS_TIME));
            o.put("Statusdes", p.status);
            o.put("Speed", decimals(p.speed, 6));
            o.put("Direct", decimals(p.direct, 0));
            o.put("Temperature", temperature(p, p.temp));
            o.put("Temp2", temperature(p, p.temp2));
            o.put("Fuel", fuel(p));
            o.put("Mileage", (int) p.mileage);
            o.put("Lat", p.lat);
            o.put("Lon", p.lon);
            out.add(o);
        }
        return out;
    }

    // Type 1: Statusdes turns ACC On / ACC Off; type 2: Sensor turns 1 / 0; each against the asset's
    // previous record
    static List<Map<String, Object>> events(List<Position> records, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Position p : records) {
            Position prev = previous(p);
            if (prev == null) {
                continue;
            }
            Boolean now = type == 1 ? ignition(p) : Boolean.valueOf(p.sensor == 1);
            Boolean before = type == 1 ? ignition(prev) : Boolean.valueOf(prev.sensor == 1);
            if (now == null || now.equals(before)) {
                continue;
            }
            Map<String, Object> o = head(p);
            o.put("GpsTime", p.time.format(GPS_TIME));
            o.put("EventTime", p.time.format(GPS_TIME));
            o.put("EventType", type);
            o.put("EventStatus", now ? 1 : 0);
            o.put("Statusdes", p.status);
            o.put("Speed", decimals(p.speed, 2));
            o.put("Lat", p.lat);
            o.put("Lon", p.lon);
            out.add(o);
        }
        return out;
    }

    static List<Map<String, Object>> journey(List<Position> records) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Trip t : trips(records)) {
            Map<String, Object> o = head(t.start);
            o.put("StartTime", t.start.time.format(GPS_TIME));
            o.put("StopTime", t.stop.time.format(GPS_TIME));
            o.put("Distance", t.distance());
            o.put("Duration", t.duration());
            o.put("StopDuration", t.stopDuration);
            o.put("AvgSpeed", t.avgSpeed());
            o.put("Lat", t.start.lat);
            o.put("Lon", t.start.lon);
            o.put("Lat2", t.stop.lat);
            o.put("Lon2", t.stop.lon);
            out.add(o);
        }
        return out;
    }

    static List<Map<String, Object>> geotrip(List<Position> records) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Trip t : trips(records)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("VName", t.start.asset.regNum);
            o.put("StartTime", t.start.time.format(GPS_TIME));
            o.put("StopTime", t.stop.time.format(GPS_TIME));
            o.put("TravelDuration", clock(t.duration()));
            o.put("StopDuration", clock(t.stopDuration));
            o.put("StartGeo", poiNear(t.start));
            o.put("StopGeo", poiNear(t.stop));
            o.put("Distance", t.distance());
            o.put("AvgSpeed", t.avgSpeed());
            o.put("Fuel", (int) Math.max(0, t.start.fuel - t.stop.fuel));
            out.add(o);
        }
        return out;
    }

    // One row per calendar day in the range that has records
    static List<Map<String, Object>> odometer(List<Position> records) {
        Map<LocalDate, List<Position>> days = new TreeMap<>();
        for (Position p : records) {
            days.computeIfAbsent(p.time.toLocalDate(), d -> new ArrayList<>()).add(p);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<Position> day : days.values()) {
            Asset a = day.get(0).asset;
            int startOdo = (int) day.get(0).mileage;
            int endOdo = (int) day.get(day.size() - 1).mileage;
            Map<String, Object> o = head(day.get(0));
            o.put("StartOdo", startOdo);
            o.put("EndOdo", endOdo);
            o.put("Distance", endOdo - startOdo);
            o.put("FuelType", a.fuelType);
            o.put("FuelRatio", a.fuelRatio);
            o.put("EstFuel", a.fuelRatio == 0 ? 0 : (endOdo - startOdo) / a.fuelRatio);
            out.add(o);
        }
        return out;
    }

    // ----------------------------------------------------------------- trips
    static class Trip {
        Position start, stop;
        long stopDuration;

        int distance() {
            return (int) stop.mileage - (int) start.mileage;
        }

        long duration() {
            return Duration.between(start.time, stop.time).getSeconds();
        }

        int avgSpeed() {
            return duration() == 0 ? 0 : (int) (distance() * 3600L / duration());
        }
    }

    // From a record that turns ACC On to the next that turns ACC Off; the stop lasts until the next
    // trip's start, or the last record in range
    static List<Trip> trips(List<Position> records) {
        List<Trip> trips = new ArrayList<>();
        Trip open = null;
        for (Position p : records) {
            Position prev = previous(p);
            Boolean now = ignition(p);
            if (prev == null || now == null || now.equals(ignition(prev))) {
                continue;
            }
            if (now && open == null) {
                open = new Trip();
                open.start = p;
            } else if (!now && open != null) {
                open.stop = p;
                trips.add(open);
                open = null;
            }
        }
        for (int i = 0; i < trips.size(); i++) {
            Trip t = trips.get(i);
            Position until = i + 1 < trips.size() ? trips.get(i + 1).start : records.get(records.size() - 1);
            t.stopDuration = Duration.between(t.stop.time, until.time).getSeconds();
        }
        return trips;
    }

    // ----------------------------------------------------------------- helpers
    static Map<String, Object> head(Position p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Objectid", p.asset.id);
        o.put("ObjectregNum", p.asset.regNum);
        return o;
    }

    static Position previous(Position p) {
        int i = p.asset.positions.indexOf(p);
        return i > 0 ? p.asset.positions.get(i - 1) : null;
    }

    // true for ACC On, false for ACC Off, null for a status that names neither
    static Boolean ignition(Position p) {
        if (p.status.contains("ACC On")) {
            return true;
        }
        return p.status.contains("ACC Off") ? false : null;
    }

    static String temperature(Position p, double value) {
        return p.asset.tempSensor ? decimals(value, 2) : "-99.00";
    }

    static String fuel(Position p) {
        return p.asset.fuelSensor ? decimals(p.fuel, 2) : "0.00";
    }

    static String decimals(double value, int places) {
        return String.format(Locale.US, "%." + places + "f", value);
    }

    static String clock(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // Name of the first POI of the asset's group within 201 m, else ""
    static String poiNear(Position p) {
        for (Poi poi : pois) {
            if (poi.groupId.equals(p.asset.groupId) && distance(p.lat, p.lon, poi.lat, poi.lon) < POI_RADIUS) {
                return poi.name;
            }
        }
        return "";
    }

    // Haversine distance in meters
    static float distance(double latA, double lonA, double latB, double lonB) {
        double latDiff = Math.toRadians(latB - latA);
        double lonDiff = Math.toRadians(lonB - lonA);
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2)
                + Math.cos(Math.toRadians(latA)) * Math.cos(Math.toRadians(latB))
                * Math.sin(lonDiff / 2) * Math.sin(lonDiff / 2);
        return (float) (6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static String toJson(List<Map<String, Object>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, Object> row : rows) {
            sb.append(sb.length() > 1 ? ",{" : "{");
            boolean first = true;
            for (Map.Entry<String, Object> e : row.entrySet()) {
                sb.append(first ? "" : ",");
                first = false;
                sb.append(quote(e.getKey())).append(':');
                Object v = e.getValue();
                sb.append(v instanceof String ? quote((String) v) : String.valueOf(v));
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
