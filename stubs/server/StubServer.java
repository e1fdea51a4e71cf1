/*
 * STAND-IN: this is not the product's cloud server. It is a small in-memory replacement, served over
 * HTTPS on 127.0.0.1, that answers the calls the apilib client makes so that runs and tests never
 * reach the fixed addresses in ApiSettingsIFace. It stores what it is sent and answers from that.
 * Sign-in is plain: the clinician accounts given at start, each with a password. Analyses are not
 * computed: an analysis answers with its ids, the values it received and a short HTML report of them
 * (the anonymous PWA result's pwa_score is the plain mean of the samples it was sent, no medical score).
 * JSON follows the client's naming (snake_case of the Java field names).
 *
 * In a test:   StubServer s = new StubServer();
 *              s.addClinician("ada", "secret").set("first_name", "Ada").group(1, "Ward A");
 *              String url = s.start(0);   // https://127.0.0.1:<port>, for the apilib setting rootUrl
 *              ...; s.stop();
 * Alone:       mvn -q compile exec:java [-Dstubserver.port=8443] [-Dstubserver.accounts=file]   (see README.md)
 * The JVM that calls it trusts stubs/server/truststore.p12 (javax.net.ssl.trustStore).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every /api request goes through handle, which keeps a copy of the parsed body per path, finds
 * the clinician from the "Token" header, answers 401 without one outside OPEN, and otherwise
 * routes by path, all under the instance lock; any RuntimeException, such as a body that is not a
 * JSON object, becomes a 400 with its text. One counter issues the ids of accounts, patients,
 * measurements, their parts, stored files, registration requests and analyses, so no two of these
 * share an id within a run. Uploaded data URIs are held in memory and served back by GET under
 * /media/.
 */
public final class StubServer {
    /** Keystore with the self-signed certificate for 127.0.0.1 (SAN ip:127.0.0.1). */
    public static final String KEYSTORE = System.getProperty("stubserver.keystore", "stubs/server/stubserver.p12");
    public static final String KEYSTORE_PASSWORD = "stubserver";

    /** Paths (after /api) that need no token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "/auth/token/", "/auth/self_enrollment/", "/auth/registration_request/clinician/"));

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private HttpsServer http;
    private long nextId = 1;
    private final List<Clinician> clinicians = new ArrayList<>();
    private final Map<String, Clinician> tokens = new HashMap<>();
    private final Map<Long, String> groupNames = new HashMap<>();
    private final Map<Long, JsonObject> patients = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> patientGroups = new HashMap<>();
    private final Map<Long, JsonObject> measurements = new LinkedHashMap<>();
    private final Map<Long, Long> measurementOf = new HashMap<>();   // measurement and part ids -> measurement id
    private final Map<Long, Long> measurementGroup = new HashMap<>();
    private final List<JsonObject> analyses = new ArrayList<>();
    private final List<JsonObject> clinicianAnalyses = new ArrayList<>();
    private final Map<Long, JsonObject> anonymous = new HashMap<>();
    private final List<JsonObject> registrationRequests = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JsonObject>> received = new LinkedHashMap<>();

    /** A clinician account the stand-in accepts. */
    public final class Clinician {
        final String password;
        final JsonObject profile = new JsonObject();
        final JsonArray groups = new JsonArray();
        String token;

        Clinician(String username, String password) {
            this.password = password;
            profile.addProperty("identity", nextId++);
            JsonObject user = new JsonObject();
            user.addProperty("username", username);
            profile.add("userprofile", user);
        }

        /** clinician_id and specialty go on the profile; other fields (first_name, email, ...) on its userprofile. */
        public Clinician set(String field, String value) {
            synchronized (StubServer.this) {
                if (field.equals("clinician_id") || field.equals("specialty")) profile.addProperty(field, value);
                else profile.getAsJsonObject("userprofile").addProperty(field, value);
            }
            return this;
        }

        public Clinician group(long id, String name) {
            synchronized (StubServer.this) {
                JsonObject g = new JsonObject();
                g.addProperty("identity", id);
                g.addProperty("name", name);
                groups.add(g);
                groupNames.put(id, name);
            }
            return this;
        }

        String field(String name) {
            JsonElement e = profile.getAsJsonObject("userprofile").get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    public synchronized Clinician addClinician(String username, String password) {
        Clinician c = new Clinician(username, password);
        clinicians.add(c);
        return c;
    }

    /** Starts on 127.0.0.1 (port 0: a free port) and returns the https URL to store as rootUrl. */
    public String start(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return url();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "https://127.0.0.1:" + port();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The bodies received on a path after /api, e.g. "/diagnostics/add_measurement/pfm/clinician/". */
    public synchronized List<JsonObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    public synchronized List<JsonObject> measurements() {
        return new ArrayList<>(measurements.values());
    }

    public synchronized List<JsonObject> patients() {
        List<JsonObject> out = new ArrayList<>();
        for (Long id : patients.keySet()) out.add(patientView(id, null));
        return out;
    }

    //region HTTP
    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply error(int status, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", detail);
        return new Reply(status, o);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/media/")) {
                serveFile(ex, path);
                return;
            }
            if (!path.startsWith("/api/")) {
                reply = error(404, "Not found.");
            } else {
                String p = path.substring(4);
                if (!p.endsWith("/")) p += "/";
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                synchronized (this) {
                    received.computeIfAbsent(p, k -> new ArrayList<>()).add(body.deepCopy());
                    Clinician who = tokens.get(tokenOf(ex.getRequestHeaders().getFirst("Authorization")));
                    if (who == null && !OPEN.contains(p)) reply = error(401, "Authentication credentials were not provided.");
                    else reply = route(method, p, body, who);
                    reply = new Reply(reply.status, reply.body.deepCopy());
                }
            }
        } catch (RuntimeException e) {
            reply = error(400, String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String tokenOf(String header) {
        return header != null && header.startsWith("Token ") ? header.substring(6).trim() : "";
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(path);
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = Files.probeContentType(Paths.get(path));
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private Reply route(String method, String p, JsonObject body, Clinician who) {
        if (p.equals("/auth/token/")) return method.equals("GET") ? ok(loginReply(who)) : login(body);
        if (!method.equals("POST")) return error(405, "Method \"" + method + "\" not allowed.");
        if (p.startsWith("/diagnostics/add_measurement/")) return ok(addMeasurement(body, who));
        switch (p) {
            case "/auth/registration_request/clinician/": {
                JsonObject r = body.deepCopy();
                r.addProperty("identity", nextId++);
                registrationRequests.add(r);
                return ok(r);
            }
            case "/auth/register/patient/":
            case "/auth/self_enrollment/":
                return ok(registerPatient(body));
            case "/auth/edit_profile/clinician/": {
                JsonObject edit = body.deepCopy();
                edit.remove("identity");
                merge(who.profile, edit);
                return ok(who.profile);
            }
            case "/auth/edit_profile/patient/": {
                Long id = num(body, "identity");
                if (id == null || !patients.containsKey(id)) return error(404, "Patient not found.");
                JsonObject edit = body.deepCopy();
                edit.remove("identity");
                edit.remove("last_update_time");
                merge(patients.get(id), edit);
                patients.get(id).addProperty("last_update_time", now());
                return ok(patientView(id, null));
            }
            case "/auth/add_patient_to_group/":
            case "/auth/remove_patient_from_group/": {
                Long id = num(body, "patient_id");
                Long group = num(body, "usergroup_id");
                if (id == null || !patients.containsKey(id)) return error(404, "Patient not found.");
                if (p.startsWith("/auth/add")) patientGroups.get(id).add(group);
                else patientGroups.get(id).remove(group);
                return ok(patientView(id, who));
            }
            case "/auth/leave_group/": {
                Long group = firstNum(body, "group_id", "usergroup_id", "user_group_id", "id");
                for (int i = who.groups.size() - 1; i >= 0; i--)
                    if (who.groups.get(i).getAsJsonObject().get("identity").getAsLong() == (group == null ? -1 : group))
                        who.groups.remove(i);
                return ok(loginReply(who));
            }
            case "/auth/view_patients/clinician/": {
                JsonArray results = new JsonArray();
                for (long id : longs(body.get("ids")))
                    if (patients.containsKey(id)) results.add(patientView(id, who));
                return ok(page(results));
            }
            case "/diagnostics/view_measurements/clinician/":
                return ok(page(viewMeasurements(body)));
            case "/diagnostics/edit_label/clinician/":
                return editLabel(body);
            case "/diagnostics/run_analysis/clinician/":
            case "/diagnostics/run_analysis/questionnaire/clinician/":
            case "/diagnostics/process_measurement/clinician/":
                return ok(runAnalysis(body));
            case "/diagnostics/view_measurement_results/clinician/":
                return measurementResults(body);
            case "/diagnostics/view_analyses/clinician/":
            case "/diagnostics/view_analyses/questionnaire/clinician/":
                return ok(page(filterAnalyses(analyses, body)));
            case "/diagnostics/add_analyses/clinician/":
                return ok(addClinicianAnalysis(body, who));
            case "/diagnostics/view_clinician_analyses/clinician/":
                return ok(page(filterAnalyses(clinicianAnalyses, body)));
            case "/anonymous_diagnostics/analyze_pwa/":
            case "/anonymous_diagnostics/analyze_bayesian/": {
                long id = nextId++;
                JsonObject stored = (JsonObject) keepFiles(body.deepCopy());
                anonymous.put(id, stored);
                JsonObject r = new JsonObject();
                r.addProperty("identity", id);
                return ok(r);
            }
            case "/anonymous_diagnostics/get_anonymous_result/":
            case "/anonymous_diagnostics/get_anonymous_analysis_result/":
                return anonymousResult(firstNum(body, "measurement_id", "analysis_id"));
            default:
                return error(404, "Not found.");
        }
    }
    //endregion

    //region Accounts and patients
    private Reply login(JsonObject body) {
        String password = str(body, "password");
        for (Clinician c : clinicians) {
            boolean named = matches(body, "username", c.field("username")) || matches(body, "email", c.field("email"))
                    || matches(body, "phone_number", c.field("phone_number"));
            if (!named) continue;
            if (!c.password.equals(password)) break;
            if (c.token == null) {
                byte[] key = new byte[20];
                new SecureRandom().nextBytes(key);
                StringBuilder sb = new StringBuilder();
                for (byte b : key) sb.append(String.format("%02x", b));
                c.token = sb.toString();
                tokens.put(c.token, c);
            }
            return ok(loginReply(c));
        }
        return error(403, "Unable to log in with provided credentials.");
    }

    private static boolean matches(JsonObject body, String key, String value) {
        String sent = str(body, key);
        return sent != null && !sent.isEmpty() && sent.equals(value);
    }

    private JsonObject loginReply(Clinician c) {
        JsonObject r = new JsonObject();
        r.addProperty("token", c.token);
        r.add("clinician_profile", c.profile.deepCopy());
        r.add("my_user_groups", c.groups.deepCopy());
        return r;
    }

    private JsonObject registerPatient(JsonObject body) {
        long id = nextId++;
        JsonObject patient = body.has("patient") ? body.getAsJsonObject("patient").deepCopy() : new JsonObject();
        if (body.has("password")) patient.add("password", body.get("password"));
        patient.addProperty("last_update_time", now());
        patients.put(id, patient);
        Set<Long> groups = new LinkedHashSet<>();
        Long group = num(body, "usergroup_id");
        if (group != null) groups.add(group);
        patientGroups.put(id, groups);
        return patientView(id, null);
    }

    /** The patient as the client reads it; with common_user_groups when a clinician is given. */
    private JsonObject patientView(long id, Clinician who) {
        JsonObject v = patients.get(id).deepCopy();
        v.remove("password");
        v.addProperty("identity", id);
        if (who != null) {
            JsonArray common = new JsonArray();
            for (JsonElement g : who.groups)
                if (patientGroups.get(id).contains(g.getAsJsonObject().get("identity").getAsLong())) common.add(g.deepCopy());
            v.add("common_user_groups", common);
        }
        return v;
    }
    //endregion

    //region Measurements
    /** One handler for every kind: {usergroup_id, patient_id, measurement:{metadata, <kind>:{...}}}. */
    private JsonObject addMeasurement(JsonObject body, Clinician who) {
        long id = nextId++;
        JsonObject m = body.has("measurement") ? (JsonObject) keepFiles(body.getAsJsonObject("measurement").deepCopy()) : new JsonObject();
        JsonObject meta = m.has("metadata") ? m.getAsJsonObject("metadata") : new JsonObject();
        m.add("metadata", meta);
        meta.addProperty("identity", nextId++);
        if (num(body, "patient_id") != null) meta.addProperty("patient", num(body, "patient_id"));
        meta.addProperty("recorded_by_username", who.field("username"));
        if (!meta.has("recorded_on")) meta.addProperty("recorded_on", now());
        measurementOf.put(id, id);
        for (Map.Entry<String, JsonElement> e : m.entrySet()) {
            if (e.getKey().equals("metadata") || !e.getValue().isJsonObject()) continue;
            long partId = nextId++;
            e.getValue().getAsJsonObject().addProperty("identity", partId);
            measurementOf.put(partId, id);
        }
        m.addProperty("identity", id);
        measurements.put(id, m);
        measurementGroup.put(id, num(body, "usergroup_id"));
        return m;
    }

    /** A list given in the request restricts the answer; a list not given does not. */
    private JsonArray viewMeasurements(JsonObject body) {
        JsonArray results = new JsonArray();
        for (JsonObject m : measurements.values()) {
            long id = m.get("identity").getAsLong();
            Long patient = num(m.getAsJsonObject("metadata"), "patient");
            if (body.has("patient_ids") && !longs(body.get("patient_ids")).contains(patient)) continue;
            if (body.has("usergroup_ids") && !longs(body.get("usergroup_ids")).contains(measurementGroup.get(id))) continue;
            if (body.has("measurement_ids") && !longs(body.get("measurement_ids")).contains(id)) continue;
            results.add(m);
        }
        return results;
    }

    /** {measurement_id, <kind>: label}: a text or list becomes the kind's clinical_label, an object's fields are set on it. */
    private Reply editLabel(JsonObject body) {
        Long id = measurementOf.get(num(body, "measurement_id"));
        if (id == null) return error(404, "Measurement not found.");
        JsonObject m = measurements.get(id);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equals("measurement_id")) continue;
            if (!m.has(e.getKey()) || !m.get(e.getKey()).isJsonObject()) m.add(e.getKey(), new JsonObject());
            JsonObject part = m.getAsJsonObject(e.getKey());
            if (e.getValue().isJsonObject()) merge(part, e.getValue().getAsJsonObject());
            else part.add("clinical_label", e.getValue());
        }
        return ok(m);
    }

    /** Data URIs (data:text/<ext>;name=<file>;base64,...) are kept and replaced by /media/<id>/<file>. */
    private JsonElement keepFiles(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(keepFiles(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, keepFiles(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            int comma = s.indexOf(";base64,");
            if (s.startsWith("data:") && comma > 0) {
                int n = s.indexOf(";name=");
                String name = n > 0 && n < comma ? s.substring(n + 6, comma) : "file";
                String dir = "/media/" + (nextId++) + "/";
                files.put(dir + name, Base64.getMimeDecoder().decode(s.substring(comma + 8)));
                return new JsonPrimitive(dir + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
            }
        }
        return e;
    }
    //endregion

    //region Analyses (not computed: ids, the values received and a report of them)
    private JsonObject runAnalysis(JsonObject body) {
        JsonObject a = new JsonObject();
        a.addProperty("identity", nextId++);
        a.add("measurements", body.has("measurement_ids") ? body.get("measurement_ids") : new JsonArray());
        a.addProperty("created_time", now());
        a.add("received", body.deepCopy());
        a.addProperty("report_html", report("Analysis " + a.get("identity"), body, a.getAsJsonArray("measurements")));
        analyses.add(a);
        JsonObject out = a.deepCopy();
        out.remove("received");
        return out;
    }

    private Reply measurementResults(JsonObject body) {
        Long id = measurementOf.get(num(body, "diagnostic_measurement_id"));
        if (id == null) return error(404, "Measurement not found.");
        JsonObject m = measurements.get(id);
        JsonArray results = new JsonArray();
        for (JsonObject a : analyses)
            for (long mid : longs(a.get("measurements")))
                if (id.equals(measurementOf.get(mid))) {
                    JsonObject r = a.deepCopy();
                    r.remove("received");
                    results.add(r);
                    break;
                }
        JsonObject r = new JsonObject();
        r.add("diagnostic_measurement_id", body.get("diagnostic_measurement_id"));
        for (String kind : m.keySet())
            if (!kind.equals("metadata") && m.get(kind).isJsonObject()) r.addProperty("measurement_type", kind);
        r.add("pwa_results", results);
        return ok(r);
    }

    private JsonObject addClinicianAnalysis(JsonObject body, Clinician who) {
        JsonObject d = body.deepCopy();
        d.remove("measurement_ids");
        JsonElement label = firstOf(body, "label", "labels", "clinical_labels", "clinician_labels");
        if (label != null && label.isJsonArray()) {
            d.add("clinician_labels", label);
            d.add("clinical_labels", label);
        } else if (label != null) {
            d.add("clinician_label", label);
        }
        d.addProperty("identity", nextId++);
        d.add("measurements", body.has("measurement_ids") ? body.get("measurement_ids") : new JsonArray());
        d.add("clinician", who.profile.get("identity"));
        d.addProperty("created_time", now());
        clinicianAnalyses.add(d);
        return d;
    }

    private JsonArray filterAnalyses(List<JsonObject> list, JsonObject body) {
        JsonArray results = new JsonArray();
        for (JsonObject a : list) {
            Set<Long> ms = new HashSet<>(), patientsOf = new HashSet<>(), groups = new HashSet<>();
            for (long mid : longs(a.get("measurements"))) {
                Long id = measurementOf.get(mid);
                if (id == null) continue;
                ms.add(id);
                patientsOf.add(num(measurements.get(id).getAsJsonObject("metadata"), "patient"));
                groups.add(measurementGroup.get(id));
            }
            if (a.has("received") && num(a.getAsJsonObject("received"), "usergroup_id") != null)
                groups.add(num(a.getAsJsonObject("received"), "usergroup_id"));
            if (!any(body, "measurement_ids", ms, true) || !any(body, "patient_ids", patientsOf, false)
                    || !any(body, "usergroup_ids", groups, false)
                    || !any(body, "server_diagnosis_ids", Set.of(a.get("identity").getAsLong()), false)) continue;
            JsonObject r = a.deepCopy();
            r.remove("received");
            results.add(r);
        }
        return results;
    }

    private boolean any(JsonObject body, String key, Set<Long> have, boolean resolve) {
        if (!body.has(key) || body.get(key).isJsonNull()) return true;
        for (long id : longs(body.get(key)))
            if (have.contains(resolve ? measurementOf.get(id) : Long.valueOf(id))) return true;
        return false;
    }

    private Reply anonymousResult(Long id) {
        JsonObject in = id == null ? null : anonymous.get(id);
        if (in == null) return error(404, "Not found.");
        JsonObject values = in.deepCopy();
        values.addProperty("identity", id);
        if (in.has("pulse_time_series")) values.addProperty("pwa_score", meanOfSeries(in.get("pulse_time_series").getAsString()));
        JsonObject r = new JsonObject();
        r.addProperty("result", GSON.toJson(values));
        if (in.has("pulse_time_series")) r.add("file_payload", in.get("pulse_time_series"));
        if (in.has("gps_longitude")) r.add("gps_longitude", in.get("gps_longitude"));
        if (in.has("gps_latitude")) r.add("gps_latitude", in.get("gps_latitude"));
        r.addProperty("report_html", report("Anonymous analysis " + id, in, new JsonArray()));
        return ok(r);
    }

    /** The stand-in's pwa_score: the mean of the samples (second column) of the "x,y" CSV it was sent; no medical score. */
    private double meanOfSeries(String mediaPath) {
        byte[] csv = files.get(URLDecoder.decode(mediaPath, StandardCharsets.UTF_8));
        double sum = 0;
        int n = 0;
        for (String line : (csv == null ? "" : new String(csv, StandardCharsets.UTF_8)).split("\n")) {
            String[] xy = line.trim().split(",");
            if (xy.length < 2) continue;
            sum += Double.parseDouble(xy[1]);
            n++;
        }
        return n == 0 ? 0 : sum / n;
    }

    private String report(String title, JsonObject values, JsonArray measurementIds) {
        StringBuilder h = new StringBuilder("<html><body><h3>").append(esc(title)).append("</h3>")
                .append("<p>Server stand-in: no analysis was computed. Values received:</p><table>");
        for (Map.Entry<String, JsonElement> e : values.entrySet())
            h.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(esc(e.getValue().toString())).append("</td></tr>");
        h.append("</table>");
        for (long mid : longs(measurementIds)) {
            Long id = measurementOf.get(mid);
            if (id == null) continue;
            h.append("<p>Measurement ").append(mid).append(": ");
            for (Map.Entry<String, JsonElement> e : measurements.get(id).entrySet())
                if (!e.getKey().equals("metadata") && e.getValue().isJsonObject()) h.append(esc(e.getKey())).append(' ').append(esc(e.getValue().toString()));
            h.append("</p>");
        }
        return h.append("</body></html>").toString();
    }
    //endregion

    //region JSON helpers
    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (e.getValue().isJsonObject() && into.has(e.getKey()) && into.get(e.getKey()).isJsonObject())
                merge(into.getAsJsonObject(e.getKey()), e.getValue().getAsJsonObject());
            else into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static JsonObject page(JsonArray results) {
        JsonObject o = new JsonObject();
        o.addProperty("count", results.size());
        o.add("results", results);
        return o;
    }

    private static List<Long> longs(JsonElement e) {
        List<Long> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsLong());
        return out;
    }

    private static Long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    private static Long firstNum(JsonObject o, String... keys) {
        JsonElement e = firstOf(o, keys);
        return e == null ? null : e.getAsLong();
    }

    private static JsonElement firstOf(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k);
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
    //endregion

    /**
     * Starts the stand-in alone. Args (or -Dstubserver.port, -Dstubserver.accounts): [port, default 8443] [accounts file, default
     * stubs/server/accounts.json: a JSON list of {password, clinician_id, specialty, userprofile:{username,
     * first_name, ...}, groups:[{identity, name}]}].
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8443"));
        String file = args.length > 1 ? args[1] : System.getProperty("stubserver.accounts", "stubs/server/accounts.json");
        StubServer s = new StubServer();
        JsonArray accounts = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            JsonObject user = a.getAsJsonObject("userprofile");
            Clinician c = s.addClinician(str(user, "username"), str(a, "password"));
            for (String k : new String[]{"clinician_id", "specialty"}) if (str(a, k) != null) c.set(k, str(a, k));
            for (Map.Entry<String, JsonElement> u : user.entrySet()) if (!u.getValue().isJsonNull()) c.set(u.getKey(), u.getValue().getAsString());
            for (JsonElement g : a.getAsJsonArray("groups")) c.group(g.getAsJsonObject().get("identity").getAsLong(), str(g.getAsJsonObject(), "name"));
        }
        System.out.println("Server stand-in on " + s.start(port) + " (store this URL as the apilib setting rootUrl)");
        Thread.currentThread().join();
    }
}
