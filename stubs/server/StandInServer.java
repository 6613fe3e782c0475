// A stand-in for the taxi service's API, Google's map web services and Dadata's address suggestions, for tests and local runs.
// Launch: java -cp <gson.jar> stubs/server/StandInServer.java <httpPort> <httpsPort> <keystore.p12> <storePassword> [data.json]
// One HttpServer on <httpPort> answers every path: /api/client/*, /cars/location/all, /operator/*, /maps/api/*,
// /api/v2/suggest/address. <httpsPort> ends TLS and hands each request on to it, percent-encoding the characters
// ('|' and others) that the app puts raw into its Google URLs and that HttpServer would refuse with 400.
// State lives in memory; every answer is computed from the request, the state and the data file (moscow.json).

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.net.ssl.*;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

/**
 * Answers draw only on the data file's streets, houses, places and cars, so addresses, routes and
 * places outside it are missing or approximated, where the real services consult their full
 * databases.
 */
public class StandInServer {
    static { // runs first: when the launcher read this file in a charset other than UTF-8, run it again in UTF-8
        if (!"Москва".equals("\u041c\u043e\u0441\u043a\u0432\u0430")) try {
            ProcessHandle.Info me = ProcessHandle.current().info();
            List<String> cmd = new ArrayList<>(List.of(me.command().orElseThrow(), "-Dfile.encoding=UTF-8"));
            cmd.addAll(List.of(me.arguments().orElseThrow()));
            Process child = new ProcessBuilder(cmd).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(child::destroy));
            System.exit(child.waitFor());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    static final SecureRandom RND = new SecureRandom();
    static final String[] STATUS = {"Queued", "DriverAssigned", "DriverArrived", "Transporting", "Finished", "Closed",
            "RejectedByDriver", "Cancelled", "Failed", "ClosedNotRated", "SearchingForDriver"};
    static final Set<String> FINAL = Set.of("5", "7", "8", "9");
    static final double CITY_RADIUS = 18000; // about the ring road, metres from the centre

    // ---------------------------------------------------------------- data
    static class Street { int id; String name, type, district, postal, city = "Москва"; List<House> houses = new ArrayList<>(); }
    static class House { int id; Street street; String no; double lat, lng; }
    static class Place { int id; String name, city = "Москва", area, region = "Москва", postal, phone; List<String> types; House house;
        double lat, lng; Map<String, double[]> terminals = new LinkedHashMap<>(); }
    static class Car { String uuid, model, color, number, driver, phone; double lat, lng; }
    static final List<Street> streets = new ArrayList<>();
    static final List<House> houses = new ArrayList<>();
    static final List<Place> places = new ArrayList<>();
    static final List<Car> cars = new ArrayList<>();
    static double cLat, cLng;

    // ---------------------------------------------------------------- state
    static class Device { String uid, phone, pendingPhone, pendingCode; }
    static class Customer { String phone, name, email; BigDecimal bonuses = new BigDecimal(100); JsonArray corporate = new JsonArray(); }
    static final Map<String, Device> devices = new LinkedHashMap<>();
    static final Map<String, Customer> customers = new LinkedHashMap<>();
    static final Map<Integer, JsonObject> orders = new TreeMap<>();
    static final Map<Integer, String> orderDevice = new HashMap<>();
    static int nextOrderId = 1001;
    static String minimal = "1.0", current = "1.0", googleKey = "standin-google-key", dadataKey = "standin-dadata-key";

    static class Fail extends RuntimeException { final int code; Fail(int code, String m) { super(m); this.code = code; } }

    public static void main(String[] args) throws Exception {
        if (args.length < 4) { OUT.println("usage: StandInServer <httpPort> <httpsPort> <keystore.p12> <storePassword> [data.json]"); System.exit(2); }
        load(Path.of(args.length > 4 ? args[4] : System.getProperty("standin.data", "stubs/server/moscow.json")));
        int httpPort = Integer.parseInt(args[0]), httpsPort = Integer.parseInt(args[1]);
        ExecutorService pool = Executors.newCachedThreadPool();
        HttpServer http = HttpServer.create(new InetSocketAddress(httpPort), 50);
        http.createContext("/", StandInServer::handle);
        http.setExecutor(pool);
        http.start();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[2]))) { ks.load(in, args[3].toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, args[3].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket https = tls.getServerSocketFactory().createServerSocket(httpsPort, 50);
        Thread acceptor = new Thread(() -> {
            while (true) try { Socket s = https.accept(); pool.execute(() -> relay(s, httpPort)); } catch (IOException e) { log("accept: " + e); }
        }, "https-accept");
        acceptor.start();
        log("StandInServer ready");
    }

    /** Reads one request head from the TLS client, fixes its target, asks for Connection: close and pipes the rest. */
    static void relay(Socket client, int httpPort) {
        try (client; Socket back = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
            client.setSoTimeout(60000);
            InputStream ci = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int ch, run = 0;
            while (run < 4 && (ch = ci.read()) >= 0) { head.write(ch); run = (ch == '\r' || ch == '\n') ? run + 1 : 0; }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            if (lines[0].isEmpty()) return;
            String[] rl = lines[0].split(" ");
            StringBuilder target = new StringBuilder();
            for (char c : rl[1].toCharArray())
                if (c < 0x80 && (Character.isLetterOrDigit(c) || "-._~:/?#@!$&'()*+,;=%".indexOf(c) >= 0)) target.append(c);
                else target.append(String.format("%%%02X", c & 0xFF));
            StringBuilder out = new StringBuilder(rl[0] + " " + target + " " + rl[rl.length - 1] + "\r\n");
            for (int i = 1; i < lines.length; i++)
                if (!lines[i].isEmpty() && !lines[i].toLowerCase(Locale.ROOT).startsWith("connection:")) out.append(lines[i]).append("\r\n");
            out.append("Connection: close\r\n\r\n");
            OutputStream bo = back.getOutputStream();
            bo.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            Thread up = new Thread(() -> { try { ci.transferTo(bo); } catch (IOException ignored) { } });
            up.setDaemon(true);
            up.start();
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException | RuntimeException e) {
            log("https relay: " + e);
        }
    }

    static void handle(HttpExchange x) throws IOException {
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = x.getRequestURI().getPath();
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        int code = 200;
        String out;
        try {
            Object r;
            synchronized (StandInServer.class) { r = route(x, path, q, body); }
            out = G.toJson(r);
        } catch (Fail f) {
            code = f.code;
            out = G.toJson(Map.of("error", f.getMessage()));
        } catch (RuntimeException e) {
            code = 500;
            out = G.toJson(Map.of("error", String.valueOf(e)));
            e.printStackTrace(OUT);
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if ("close".equalsIgnoreCase(x.getRequestHeaders().getFirst("Connection"))) x.getResponseHeaders().set("Connection", "close");
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
        log(x.getRequestMethod() + " " + path + (x.getRequestURI().getQuery() == null ? "" : "?" + x.getRequestURI().getQuery()) + " [" + x.getRequestHeaders().getFirst("Host") + "] " + code
                + (body.isEmpty() ? "" : " " + cut(body)) + " -> " + cut(out));
    }

    static Object route(HttpExchange x, String path, Map<String, String> q, String body) {
        if (path.startsWith("/api/client/")) return client(path.substring(12), json(body));
        if (path.startsWith("/operator/")) return operator(path.substring(10), q);
        // Any non-blank key is accepted, while Google also refuses unknown or unauthorized keys;
        // as from Google, the denial comes with HTTP 200.
        if (path.startsWith("/maps/api/") && q.getOrDefault("key", "").isBlank())
            return o("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid.", "results", List.of());
        switch (path) {
            case "/cars/location/all":
                if (q.getOrDefault("apiKey", "").isBlank()) throw new Fail(403, "no apiKey");
                return carLocations();
            case "/maps/api/geocode/json": return q.containsKey("latlng") ? reverseGeocode(q) : geocode(q);
            case "/maps/api/place/nearbysearch/json": return nearby(q);
            case "/maps/api/place/details/json": return details(q);
            case "/maps/api/directions/json": return directions(q);
            case "/api/v2/suggest/address":
                String auth = x.getRequestHeaders().getFirst("Authorization");
                // Any non-blank token is accepted, whereas the real suggestion service refuses
                // keys it does not know.
                if (auth == null || !auth.startsWith("Token ") || auth.substring(6).isBlank()) throw new Fail(401, "no API key");
                return suggest(json(body));
        }
        throw new Fail(404, "no such path: " + path);
    }

    // ---------------------------------------------------------------- the taxi service's API
    static Object client(String op, JsonObject b) {
        if (str(b, "ApiKey") == null) throw new Fail(401, "no ApiKey");
        Device d = device(str(b, "Uid"));
        switch (op) {
            case "getSettings": return settings();
            case "registerDevice":
                Device nd = new Device();
                nd.uid = UUID.randomUUID().toString();
                devices.put(nd.uid, nd);
                return nd.uid;
            case "touch": return d != null;
            case "getFareRate": return fareRate(obj(b, "Order"));
            case "getCustomerInfo": return d == null || d.phone == null ? null : customerData(d);
            case "deauthorizeDevice":
                if (d == null) return false;
                d.phone = null;
                return true;
            case "registerPhone": {
                if (d == null) throw new Fail(400, "no Uid");
                String p = phone(str(b, "Phone"));
                if (p == null) return false;
                d.pendingPhone = p;
                d.pendingCode = String.format("%04d", RND.nextInt(10000));
                log("SMS code for " + p + " device " + d.uid + ": " + d.pendingCode);
                return true;
            }
            case "verifyPhone": {
                if (d == null) throw new Fail(400, "no Uid");
                String p = phone(str(b, "Phone"));
                if (d.pendingCode == null || p == null || !p.equals(d.pendingPhone) || !d.pendingCode.equals(str(b, "Code"))) return false;
                d.phone = p;
                d.pendingCode = d.pendingPhone = null;
                customer(p);
                return true;
            }
        }
        if (d == null || d.phone == null) throw new Fail(403, "device is not authorized");
        Customer c = customer(d.phone);
        switch (op) {
            case "setCustomer":
                String name = str(b, "Name"), email = str(b, "Email");
                if (name != null && name.isBlank() || email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return false;
                if (name != null) c.name = name.trim();
                if (email != null) c.email = email.trim();
                return true;
            case "createOrder": return createOrder(d, c, obj(b, "Order"));
            case "getActiveOrders": {
                JsonArray r = new JsonArray();
                orders.forEach((id, o) -> { if (d.uid.equals(orderDevice.get(id)) && !FINAL.contains(str(o, "Status"))) r.add(o); });
                return r;
            }
            case "getOrder": {
                int id = b.has("OrderId") ? b.get("OrderId").getAsInt() : 0;
                return d.uid.equals(orderDevice.get(id)) ? orders.get(id) : null;
            }
            case "cancelOrder": {
                int id = b.has("OrderId") ? b.get("OrderId").getAsInt() : 0;
                JsonObject o = d.uid.equals(orderDevice.get(id)) ? orders.get(id) : null;
                if (o == null || FINAL.contains(str(o, "Status"))) return false;
                o.addProperty("Status", "7");
                o.addProperty("Updated", now());
                log("order " + id + " cancelled: " + str(b, "Reason"));
                return true;
            }
        }
        throw new Fail(404, "no such call: " + op);
    }

    static Device device(String uid) {
        if (uid == null || uid.isBlank()) return null;
        return devices.computeIfAbsent(uid, u -> { Device d = new Device(); d.uid = u; log("device " + u + " was unknown, registered"); return d; });
    }

    static Customer customer(String phone) {
        return customers.computeIfAbsent(phone, p -> { Customer c = new Customer(); c.phone = p; return c; });
    }

    /** Any Russian number written with or without +7/8 and separators, as +7XXXXXXXXXX; null when it is not one. */
    static String phone(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        if (d.length() == 11 && (d.startsWith("7") || d.startsWith("8"))) d = d.substring(1);
        return d.length() == 10 ? "+7" + d : null;
    }

    static JsonObject settings() {
        return o("GoogleApiKey", googleKey, "DadataApiKey", dadataKey, "MinimalRequiredApiVersion", minimal, "CurrentApplicationVersion", current);
    }

    static JsonObject customerData(Device d) {
        Customer c = customer(d.phone);
        List<String> pay = new ArrayList<>(List.of("1"));
        if (c.bonuses.signum() > 0) pay.add("3");
        if (c.corporate.size() > 0) pay.add("2");
        boolean active = orders.entrySet().stream().anyMatch(e -> d.uid.equals(orderDevice.get(e.getKey())) && !FINAL.contains(str(e.getValue(), "Status")));
        return o("PaymentTypes", pay, "BonusesAmount", c.bonuses, "CorporateCustomerEmployeeDatas", c.corporate,
                "Phone", c.phone, "Name", c.name, "Email", c.email, "HasActiveOrders", active);
    }

    // Tariffs by class: minimum fare, included minutes, included km, price per minute, price per km; then service prices.
    static final Map<String, double[]> TARIFF = Map.of("1", new double[]{199, 10, 3, 9, 15}, "4", new double[]{499, 15, 5, 19, 30},
            "16", new double[]{399, 15, 5, 14, 22});
    static final Map<String, Map<String, Integer>> SERVICES = Map.of(
            "1", new TreeMap<>(Map.of("1", 100, "2", 50, "3", 150, "7", 100, "8", 80)),
            "4", new TreeMap<>(Map.of("1", 0, "2", 100, "3", 300, "8", 0)),
            "16", new TreeMap<>(Map.of("1", 100, "3", 150, "8", 80)));

    /** The tariff of the order's class; with both addresses the minimum fare covers the route's mileage too. */
    static JsonObject fareRate(JsonObject order) {
        String cls = order == null || str(order, "Class") == null ? "1" : str(order, "Class");
        double[] t = TARIFF.get(cls);
        if (t == null) throw new Fail(400, "unknown class " + cls);
        JsonArray services = new JsonArray();
        SERVICES.get(cls).forEach((k, v) -> services.add(o("Type", k, "Price", v)));
        if ("RailwayStation".equals(poiType(order, "AddressStart"))) services.add(o("Type", "6", "Price", 100));
        double[] est = estimate(order, t);
        JsonObject r = o("IncludedTime", t[1], "IncludedMileage", t[2], "OverageTimePrice", t[3], "OverageTimeBlock", 1,
                "OverageMileagePrice", t[4], "OverageMileageBlock", 1, "MinimumFare", est[0], "Services", services);
        if (est[2] > 0) {
            r.addProperty("RegionOverageTimePrice", t[3]);
            r.addProperty("RegionOverageTimeBlock", 1);
            r.addProperty("RegionOverageMileagePrice", 2 * t[4]);
            r.addProperty("RegionOverageMileageBlock", 1);
        }
        return r;
    }

    /** {minimum fare, estimated cost or -1 without a finish, km outside the city}: minimum + chosen services + mileage. */
    static double[] estimate(JsonObject order, double[] t) {
        String cls = order == null || str(order, "Class") == null ? "1" : str(order, "Class");
        double fare = t[0];
        JsonArray chosen = order == null || !order.has("Services") ? new JsonArray() : order.getAsJsonArray("Services");
        for (JsonElement e : chosen) fare += SERVICES.get(cls).getOrDefault(e.getAsString(), 0);
        if ("RailwayStation".equals(poiType(order, "AddressStart"))) fare += 100;
        double[] a = point(order, "AddressStart"), f = point(order, "AddressFinish");
        if (a == null || f == null) return new double[]{fare, -1, 0};
        double km = road(a[0], a[1], f[0], f[1]) / 1000;
        double out = Math.min(km, Math.max(0, Math.max(dist(a[0], a[1], cLat, cLng), dist(f[0], f[1], cLat, cLng)) - CITY_RADIUS) * 1.3 / 1000);
        fare += Math.max(0, km - out - t[2]) * t[4] + out * 2 * t[4];
        double minutes = km / 30 * 60;
        return new double[]{Math.round(fare), Math.round(fare + Math.max(0, minutes - t[1]) * t[3]), out};
    }

    static JsonObject createOrder(Device d, Customer c, JsonObject in) {
        if (in == null || point(in, "AddressStart") == null) throw new Fail(400, "the order has no start address");
        String pay = str(in, "PaymentType") == null ? "1" : str(in, "PaymentType");
        if (pay.equals("3") && c.bonuses.signum() <= 0) throw new Fail(400, "no bonuses");
        int emp = in.has("CorporateCustomerEmployeeId") ? in.get("CorporateCustomerEmployeeId").getAsInt() : 0;
        if (pay.equals("2") && c.corporate.asList().stream().noneMatch(e -> e.getAsJsonObject().get("CorporateCustomerEmployeeId").getAsInt() == emp))
            throw new Fail(400, "no such corporate customer");
        return storeOrder(d, in);
    }

    static JsonObject storeOrder(Device d, JsonObject in) {
        JsonObject o = in.deepCopy();
        int id = nextOrderId++;
        boolean nearest = o.has("OnNearest") && o.get("OnNearest").getAsBoolean();
        String start = point(o, "AddressStart") == null ? null : Arrays.toString(point(o, "AddressStart"));
        o.addProperty("OrderId", id);
        o.addProperty("Status", nearest ? "10" : "0");
        o.addProperty("Created", now());
        o.addProperty("Updated", now());
        if (str(o, "StartTime") == null) o.addProperty("StartTime", now());
        o.addProperty("Succeeded", true);
        o.addProperty("IsDuplicated", orders.entrySet().stream().anyMatch(e -> d.uid.equals(orderDevice.get(e.getKey()))
                && !FINAL.contains(str(e.getValue(), "Status")) && Objects.equals(start, Arrays.toString(point(e.getValue(), "AddressStart")))));
        o.remove("Driver");
        double cost = estimate(o, TARIFF.getOrDefault(Objects.requireNonNullElse(str(o, "Class"), "1"), TARIFF.get("1")))[1];
        if (cost >= 0) o.addProperty("Cost", (int) cost); else o.remove("Cost");
        orders.put(id, o);
        orderDevice.put(id, d.uid);
        return o;
    }

    static JsonArray carLocations() {
        JsonArray r = new JsonArray();
        for (Car car : cars) {
            double[] p = {car.lat, car.lng};
            for (JsonObject o : orders.values()) {
                JsonObject dr = obj(o, "Driver");
                if (dr != null && car.uuid.equals(str(dr, "Uuid")) && !FINAL.contains(str(o, "Status")))
                    p = new double[]{obj(dr, "Point").get("Latitude").getAsDouble(), obj(dr, "Point").get("Longitude").getAsDouble()};
            }
            r.add(o("Uuid", car.uuid, "Lat", p[0], "Lon", p[1]));
        }
        return r;
    }

    // ---------------------------------------------------------------- operator paths (tests and runs)
    static Object operator(String op, Map<String, String> q) {
        switch (op) {
            case "settings":
                minimal = q.getOrDefault("minimal", minimal);
                current = q.getOrDefault("current", current);
                googleKey = q.getOrDefault("google", googleKey);
                dadataKey = q.getOrDefault("dadata", dadataKey);
                return settings();
            case "setStatus": {
                JsonObject o = orders.get(Integer.parseInt(need(q, "id")));
                if (o == null) throw new Fail(404, "no order " + q.get("id"));
                return move(o, status(need(q, "status")), q);
            }
            case "createOrder": {
                Device d = device(need(q, "uid"));
                JsonObject in = o("StartTime", q.containsKey("minutes") ? LocalDateTime.now().plusMinutes(Long.parseLong(q.get("minutes"))).format(DATE) : now(),
                        "OnNearest", !q.containsKey("minutes"), "Class", q.getOrDefault("class", "1"), "PaymentType", "1", "Services", List.of(),
                        "AddressStart", q.containsKey("from") ? orderAddress(find(q.get("from"))) : orderAddress(nearestHouse(cLat, cLng)),
                        "AddressFinish", q.containsKey("to") ? orderAddress(find(q.get("to"))) : null, "Comment", q.get("comment"));
                JsonObject o = storeOrder(d, in);
                return q.containsKey("status") ? move(o, status(q.get("status")), q) : o;
            }
            case "customer": {
                String ph = phone(need(q, "phone"));
                if (ph == null) throw new Fail(400, "not a phone number");
                Customer c = customer(ph);
                if (q.containsKey("bonuses")) c.bonuses = new BigDecimal(q.get("bonuses"));
                if (q.containsKey("name")) c.name = q.get("name");
                if (q.containsKey("email")) c.email = q.get("email");
                if (q.containsKey("corporate"))
                    if (q.get("corporate").isEmpty()) c.corporate = new JsonArray();
                    else c.corporate.add(o("CorporateCustomerEmployeeId", 501 + c.corporate.size(), "CorporateCustomerName", q.get("corporate")));
                return c;
            }
            case "smsCode": {
                Device d = devices.get(need(q, "uid"));
                return d == null ? null : o("phone", d.pendingPhone, "code", d.pendingCode);
            }
            case "state": return o("settings", settings(), "devices", new ArrayList<>(devices.values()), "customers", new ArrayList<>(customers.values()), "orders", new ArrayList<>(orders.values()));
            case "predefined": {
                JsonArray air = new JsonArray(), rail = new JsonArray(), metro = new JsonArray();
                for (Place p : places)
                    if (p.types.contains("airport")) {
                        if (p.terminals.isEmpty()) air.add(poiAddress(p, null));
                        for (String t : p.terminals.keySet()) air.add(poiAddress(p, t));
                    } else if (p.types.contains("train_station")) rail.add(poiAddress(p, null));
                    else if (p.types.contains("subway_station")) metro.add(poiAddress(p, null));
                return o("airportsJson", air, "railwaysJson", rail, "metroStations", metro);
            }
        }
        throw new Fail(404, "operator paths: settings, setStatus, createOrder, customer, smsCode, state, predefined");
    }

    /** Moves the order to status st as a dispatcher would: a driver comes with DriverAssigned and later, his car follows the ride. */
    static JsonObject move(JsonObject o, String st, Map<String, String> q) {
        int s = Integer.parseInt(st);
        o.addProperty("Status", st);
        o.addProperty("Updated", now());
        if (s == 0 || s == 6 || s == 10) o.remove("Driver");
        if (q.containsKey("car") || q.containsKey("lat") || (s >= 1 && s <= 4 && !o.has("Driver"))) o.add("Driver", driver(o, q));
        JsonObject dr = obj(o, "Driver");
        double[] a = point(o, "AddressStart"), f = point(o, "AddressFinish");
        if (dr != null && !q.containsKey("lat") && a != null) {
            double[] p = s == 2 ? a : s == 3 ? (f == null ? a : new double[]{(a[0] + f[0]) / 2, (a[1] + f[1]) / 2})
                    : (s == 4 || s == 5 || s == 9) ? (f == null ? a : f) : null;
            if (p != null) dr.add("Point", o("Longitude", p[1], "Latitude", p[0]));
        }
        if (s == 2) o.addProperty("OnAddressTime", now());
        if (s == 3) o.addProperty("StartTimeFact", now());
        return o;
    }

    static String status(String s) {
        for (int i = 0; i < STATUS.length; i++) if (STATUS[i].equalsIgnoreCase(s) || s.equals(String.valueOf(i))) return String.valueOf(i);
        throw new Fail(400, "unknown status " + s + "; one of " + String.join(", ", STATUS));
    }

    /** The car named by car=N (1-based), else the nearest car not busy with another active order; at lat/lng when given. */
    static JsonObject driver(JsonObject order, Map<String, String> q) {
        double[] a = point(order, "AddressStart");
        Car car = null;
        if (q.containsKey("car")) car = cars.get(Integer.parseInt(q.get("car")) - 1);
        else if (obj(order, "Driver") != null) for (Car c : cars) if (c.uuid.equals(str(obj(order, "Driver"), "Uuid"))) car = c;
        if (car == null) {
            double best = Double.MAX_VALUE;
            for (Car c : cars) {
                boolean busy = orders.values().stream().anyMatch(o -> o != order && obj(o, "Driver") != null
                        && c.uuid.equals(str(obj(o, "Driver"), "Uuid")) && !FINAL.contains(str(o, "Status")));
                double dd = a == null ? 0 : dist(c.lat, c.lng, a[0], a[1]);
                if (!busy && dd < best) { best = dd; car = c; }
            }
            if (car == null) car = cars.get(0);
        }
        double lat = q.containsKey("lat") ? Double.parseDouble(q.get("lat")) : car.lat, lng = q.containsKey("lng") ? Double.parseDouble(q.get("lng")) : car.lng;
        return o("CarNumber", car.number, "Color", car.color, "Point", o("Longitude", lng, "Latitude", lat), "Name", car.driver,
                "Model", car.model, "Phone", car.phone, "Uuid", car.uuid);
    }

    /** An OrderAddress as the app builds it from a Google house result (OrderAddress.Create(Address)). */
    static JsonObject orderAddress(House h) {
        String street = gShort(h.street), title = street + ", " + h.no;
        return o("FullName", "RU, " + h.street.city + ", " + title, "ShortName", title, "Title", title, "SubTitle", "", "RegionTitle", h.street.city,
                "IsValid", "Valid", "Point", o("Longitude", h.lng, "Latitude", h.lat), "Comment", "", "PoiType", "Undefined",
                "Country", o("CountryName", "RU", "Locality", o("LocalityName", h.street.city,
                        "Thoroughfare", o("ThoroughfareName", street, "Premise", o("PremiseNumber", h.no)))));
    }

    /** An OrderAddress for the app's predefined airports, railway and metro stations (one terminal of an airport). */
    static JsonObject poiAddress(Place p, String terminal) {
        double[] pt = terminal == null ? new double[]{p.lat, p.lng} : p.terminals.get(terminal);
        String type = p.types.contains("airport") ? "Airport" : p.types.contains("train_station") ? "RailwayStation" : "SubwayStation";
        String street = p.house == null ? null : gShort(p.house.street);
        String full = "Россия, " + p.city + ", " + Map.of("Airport", "аэропорт ", "SubwayStation", "метро ").getOrDefault(type, "") + p.name
                + (terminal == null ? "" : ", терминал " + terminal) + (street == null ? "" : ", " + street + ", " + p.house.no);
        return o("FullName", full, "ShortName", p.name, "Title", p.name, "SubTitle", p.city, "RegionTitle", p.city, "IsValid", "Valid",
                "Point", o("Longitude", pt[1], "Latitude", pt[0]), "Comment", "", "PoiType", type,
                "Airport", terminal == null ? null : o("Terminal", terminal),
                "Country", o("CountryName", "Россия", "Locality", o("LocalityName", p.city, "Thoroughfare", street == null ? null
                        : o("ThoroughfareName", street, "Premise", o("PremiseNumber", p.house.no)))));
    }

    // ---------------------------------------------------------------- Google's map web services
    static JsonObject geocode(Map<String, String> q) {
        // A request with neither address nor latlng gets ZERO_RESULTS here, where Google answers
        // INVALID_REQUEST; components, region and language are ignored.
        String text = q.getOrDefault("address", "");
        List<String> w = queryWords(text);
        List<JsonObject> r = new ArrayList<>();
        // Words match streets by prefix, in any order, and only within the data file: for "тверс
        // 7" a street named Тверская yields its house 7 when the data has one, else the bare
        // street result, whereas Google resolves any real address.
        for (Street s : matchStreets(w)) {
            String h = houseToken(s, w);
            House hit = s.houses.stream().filter(x -> x.no.equalsIgnoreCase(h)).findFirst().orElse(null);
            r.add(hit != null ? houseResult(hit) : streetResult(s));
        }
        for (Place p : matchPlaces(w)) r.add(placeResult(p));
        if (r.isEmpty() && words(text).contains("москва")) r.add(areaResult(cLat, cLng));
        if (q.containsKey("bounds")) {
            double[] b = Arrays.stream(q.get("bounds").split("[,|]")).mapToDouble(Double::parseDouble).toArray();
            r.sort(Comparator.comparing(j -> { JsonObject l = obj(obj(j, "geometry"), "location");
                double la = l.get("lat").getAsDouble(), ln = l.get("lng").getAsDouble();
                return la < b[0] || la > b[2] || ln < b[1] || ln > b[3]; }));
        }
        return o("results", r, "status", r.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    static JsonObject reverseGeocode(Map<String, String> q) {
        double[] p = latLng(q.get("latlng"));
        House h = nearestHouse(p[0], p[1]);
        // Beyond 2 km from every data-file house only the city or region result comes back, and
        // within that range the nearest house is reported even when it is not at the point; Google
        // returns its own addresses and honours result_type and location_type, which are ignored
        // here.
        List<JsonObject> r = dist(p[0], p[1], h.lat, h.lng) <= 2000
                ? List.of(houseResult(h), streetResult(h.street), areaResult(p[0], p[1])) : List.of(areaResult(p[0], p[1]));
        return o("results", r, "status", "OK");
    }

    static JsonObject nearby(Map<String, String> q) {
        double[] p = latLng(need(q, "location"));
        double radius = Math.min(50000, Double.parseDouble(q.getOrDefault("radius", "1000")));
        List<String> types = q.containsKey("types") ? Arrays.asList(q.get("types").split("\\|")) : List.of();
        List<JsonObject> r = new ArrayList<>();
        // Results are sorted by distance and cut at 20 with no next_page_token, whereas Google
        // ranks by prominence unless rankby=distance and pages further results; keyword, rankby
        // and opennow are ignored.
        places.stream().filter(x -> dist(p[0], p[1], x.lat, x.lng) <= radius && (types.isEmpty() || x.types.stream().anyMatch(types::contains)))
                .sorted(Comparator.comparingDouble(x -> dist(p[0], p[1], x.lat, x.lng))).limit(20).forEach(x -> {
                    JsonObject j = placeResult(x);
                    for (String k : List.of("address_components", "formatted_address")) j.remove(k);
                    j.addProperty("name", x.name);
                    j.addProperty("vicinity", vicinity(x));
                    j.addProperty("scope", "GOOGLE");
                    j.addProperty("reference", str(j, "place_id"));
                    j.addProperty("id", Integer.toHexString(str(j, "place_id").hashCode()));
                    j.addProperty("icon", "https://maps.gstatic.com/mapfiles/place_api/icons/" + x.types.get(0) + "-71.png");
                    j.add("opening_hours", o("open_now", openNow(x)));
                    r.add(j);
                });
        return o("html_attributions", List.of(), "results", r, "status", r.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    static JsonObject details(Map<String, String> q) {
        // Only ids this server issues resolve, a letter for house, street or place followed by a
        // list index; "city" and "region" from areaResult fail on parsing "ity" or "egion" and
        // give NOT_FOUND. Unlike Google's details, no opening hours, photos or reviews are
        // returned.
        String id = q.getOrDefault("placeid", q.getOrDefault("place_id", ""));
        JsonObject r = null;
        try {
            int n = Integer.parseInt(id.substring(1));
            if (id.startsWith("h")) { r = houseResult(houses.get(n)); r.addProperty("name", gShort(houses.get(n).street) + ", " + houses.get(n).no); r.addProperty("vicinity", houses.get(n).street.city); }
            if (id.startsWith("s")) { r = streetResult(streets.get(n)); r.addProperty("name", gLong(streets.get(n))); r.addProperty("vicinity", streets.get(n).city); }
            if (id.startsWith("p")) { Place p = places.get(n); r = placeResult(p); r.addProperty("name", p.name); r.addProperty("vicinity", vicinity(p));
                if (p.phone != null) r.addProperty("formatted_phone_number", p.phone); }
        } catch (RuntimeException ignored) { }
        if (r == null) return o("status", "NOT_FOUND");
        r.addProperty("url", "https://maps.google.com/?cid=" + Integer.toUnsignedString(id.hashCode()));
        return o("html_attributions", List.of(), "result", r, "status", "OK");
    }

    /** Distance is the great-circle distance * 1.3, the duration that distance at 30 km/h (also in traffic). */
    static JsonObject directions(Map<String, String> q) {
        double[] a, b;
        try { a = latLng(q.get("origin")); b = latLng(q.get("destination")); } catch (RuntimeException e) { return o("routes", List.of(), "status", "INVALID_REQUEST"); }
        // Travel mode, waypoints, alternatives and avoid are ignored and every answer holds one
        // route with one leg, whereas Google honours them and can return several routes.
        double m = Math.round(road(a[0], a[1], b[0], b[1])), sec = Math.round(m / (30 / 3.6));
        // The texts are always Russian whatever the language parameter, which Google honours; for
        // example 2340 m reads "2,3 км" and gives 281 s, shown as "5 мин.".
        JsonObject dist = o("text", m < 1000 ? (int) m + " м" : String.format(new Locale("ru"), "%.1f км", m / 1000), "value", m);
        JsonObject dur = o("text", Math.max(1, (int) Math.ceil(sec / 60)) + " мин.", "value", sec);
        // steps is always empty, whereas Google lists each manoeuvre; start_address and
        // end_address are those of the nearest data-file houses, however far from the points.
        JsonObject leg = o("start_location", loc(a[0], a[1]), "end_location", loc(b[0], b[1]), "distance", dist, "duration", dur,
                "duration_in_traffic", dur, "start_address", str(houseResult(nearestHouse(a[0], a[1])), "formatted_address"),
                "end_address", str(houseResult(nearestHouse(b[0], b[1])), "formatted_address"), "steps", List.of());
        // The summary names the street of the house nearest the midpoint, and the overview
        // polyline is the straight segment between the two ends, where Google's follows the roads.
        JsonObject route = o("summary", gShort(nearestHouse((a[0] + b[0]) / 2, (a[1] + b[1]) / 2).street), "legs", List.of(leg), "warnings", List.of(),
                "overview_polyline", o("points", polyline(a, b)), "bounds", o("northeast", loc(Math.max(a[0], b[0]), Math.max(a[1], b[1])), "southwest", loc(Math.min(a[0], b[0]), Math.min(a[1], b[1]))));
        return o("routes", List.of(route), "status", "OK");
    }

    /** The points as an encoded polyline: each change of latitude and longitude in 1e-5 degrees, zigzagged, in 5-bit groups from 63 up. */
    static String polyline(double[]... points) {
        StringBuilder r = new StringBuilder();
        long lat = 0, lng = 0;
        for (double[] p : points) {
            long la = Math.round(p[0] * 1e5), ln = Math.round(p[1] * 1e5);
            for (long d : new long[]{la - lat, ln - lng}) {
                long v = d < 0 ? ~(d << 1) : d << 1;
                for (; v >= 0x20; v >>= 5) r.append((char) ((0x20 | (v & 0x1f)) + 63));
                r.append((char) (v + 63));
            }
            lat = la;
            lng = ln;
        }
        return r.toString();
    }

    static JsonObject comp(String longName, String shortName, String... types) { return o("long_name", longName, "short_name", shortName, "types", types); }

    /** Moscow is its own region; a street of another city names only the city (the data has no region for it). */
    static List<JsonObject> houseComponents(House h) {
        String city = h.street.city;
        List<JsonObject> c = new ArrayList<>(List.of(comp(h.no, h.no, "street_number"), comp(gLong(h.street), gShort(h.street), "route"),
                comp(city, city, "locality", "political")));
        if (city.equals("Москва")) c.add(comp(city, city, "administrative_area_level_1", "political"));
        c.addAll(List.of(comp("Россия", "RU", "country", "political"), comp(h.street.postal, h.street.postal, "postal_code")));
        return c;
    }

    /**
     * Every viewport is the same box around the point, ±0.0013° of latitude and ±0.0023° of
     * longitude, whereas Google sizes it to the feature; partial_match is never set, even when
     * geocode falls back to a street.
     */
    static JsonObject result(List<JsonObject> comps, String formatted, double lat, double lng, String type, String placeId, List<String> types) {
        return o("address_components", comps, "formatted_address", formatted, "geometry", o("location", loc(lat, lng), "location_type", type,
                "viewport", o("northeast", loc(lat + 0.0013, lng + 0.0023), "southwest", loc(lat - 0.0013, lng - 0.0023))), "place_id", placeId, "types", types);
    }

    static JsonObject houseResult(House h) {
        return result(houseComponents(h), gShort(h.street) + ", " + h.no + ", " + h.street.city + ", Россия, " + h.street.postal, h.lat, h.lng, "ROOFTOP", "h" + h.id, List.of("street_address"));
    }

    static JsonObject streetResult(Street s) {
        double lat = s.houses.stream().mapToDouble(h -> h.lat).average().orElse(cLat), lng = s.houses.stream().mapToDouble(h -> h.lng).average().orElse(cLng);
        List<JsonObject> c = houseComponents(s.houses.get(0));
        return result(c.subList(1, c.size()), gShort(s) + ", " + s.city + ", Россия", lat, lng, "GEOMETRIC_CENTER", "s" + s.id, List.of("route"));
    }

    static JsonObject placeResult(Place p) {
        List<String> types = new ArrayList<>(p.types);
        types.addAll(List.of("point_of_interest", "establishment"));
        if (p.house != null) return result(houseComponents(p.house), gShort(p.house.street) + ", " + p.house.no + ", " + p.house.street.city + ", Россия, " + p.house.street.postal,
                p.lat, p.lng, "ROOFTOP", "p" + p.id, types);
        List<JsonObject> c = new ArrayList<>(List.of(comp(p.name, p.name, types.toArray(new String[0])), comp(p.city, p.city, "locality", "political")));
        if (p.area != null) c.add(comp(p.area, p.area, "administrative_area_level_2", "political"));
        c.addAll(List.of(comp(p.region, p.region, "administrative_area_level_1", "political"), comp("Россия", "RU", "country", "political")));
        if (p.postal != null) c.add(comp(p.postal, p.postal, "postal_code"));
        return result(c, p.name + ", " + p.city + (p.region.equals(p.city) ? "" : ", " + p.region) + ", Россия" + (p.postal == null ? "" : ", " + p.postal), p.lat, p.lng, "APPROXIMATE", "p" + p.id, types);
    }

    /** The city, or the region outside it, with no street: an address the app rates InvalidAddress. */
    static JsonObject areaResult(double lat, double lng) {
        // Anything within 30 km of the centre counts as the city and the rest as its region, where
        // Google uses the real boundaries.
        boolean city = dist(lat, lng, cLat, cLng) <= 30000;
        List<JsonObject> c = new ArrayList<>();
        if (city) c.add(comp("Москва", "Москва", "locality", "political"));
        c.add(city ? comp("Москва", "Москва", "administrative_area_level_1", "political") : comp("Московская область", "МО", "administrative_area_level_1", "political"));
        c.add(comp("Россия", "RU", "country", "political"));
        return result(c, (city ? "Москва" : "Московская обл.") + ", Россия", lat, lng, "APPROXIMATE", city ? "city" : "region",
                city ? List.of("locality", "political") : List.of("administrative_area_level_1", "political"));
    }

    static String vicinity(Place p) { return p.house == null ? p.city : gShort(p.house.street) + ", " + p.house.no + ", " + p.house.street.city; }

    /**
     * open_now follows fixed hours by type (always for airports, train stations and lodging, 6:00
     * to 1:00 for the metro, 9:00 to 23:00 otherwise, by server time), not each place's own
     * schedule as Google's does.
     */
    static boolean openNow(Place p) {
        int h = LocalTime.now().getHour();
        return p.types.contains("airport") || p.types.contains("train_station") || p.types.contains("lodging")
                || (p.types.contains("subway_station") ? h >= 6 || h < 1 : h >= 9 && h < 23);
    }

    // ---------------------------------------------------------------- Dadata's address suggestions
    static final List<String> LEVELS = List.of("country", "region", "area", "city", "settlement", "street", "house");

    /**
     * Only streets and houses of the data file are suggested, so a to_bound above street level
     * leaves nothing; the real service also suggests regions, cities and settlements.
     */
    static JsonObject suggest(JsonObject b) {
        String query = str(b, "query") == null ? "" : str(b, "query");
        int count = Math.max(1, Math.min(20, b.has("count") && b.get("count").getAsInt() > 0 ? b.get("count").getAsInt() : 10));
        boolean restrict = b.has("restrict_value") && b.get("restrict_value").getAsBoolean();
        int from = LEVELS.indexOf(String.valueOf(str(obj(b, "from_bound"), "value"))), to = LEVELS.indexOf(String.valueOf(str(obj(b, "to_bound"), "value")));
        List<JsonObject> r = new ArrayList<>();
        for (Object item : suggestItems(queryWords(query), query)) {
            JsonObject s = dadataItem(item, restrict);
            int level = item instanceof House ? 6 : 5;
            if ((from < 0 || level >= from) && (to < 0 || level <= to) && inLocations(obj(s, "data"), b.getAsJsonArray("locations"))) r.add(s);
        }
        JsonArray boosts = b.getAsJsonArray("locations_boost");
        if (boosts != null) r.sort(Comparator.comparing(s -> boosts.asList().stream().noneMatch(x ->
                str(obj(s, "data"), "kladr_id").startsWith(String.valueOf(str(x.getAsJsonObject(), "kladr_id"))))));
        return o("suggestions", r.subList(0, Math.min(count, r.size())));
    }

    /** Every key of a location must prefix the suggestion's field of that name (case aside); any one location will do. */
    static boolean inLocations(JsonObject data, JsonArray locations) {
        if (locations == null || locations.isEmpty()) return true;
        for (JsonElement l : locations)
            if (l.getAsJsonObject().entrySet().stream().allMatch(e -> !data.has(e.getKey())
                    || str(data, e.getKey()).toLowerCase(Locale.ROOT).startsWith(e.getValue().getAsString().toLowerCase(Locale.ROOT)))) return true;
        return false;
    }

    static JsonObject dadataItem(Object item, boolean restrict) {
        House h = item instanceof House ? (House) item : null;
        Street s = h != null ? h.street : (Street) item;
        String street = dStreet(s), value = street + (h == null ? "" : ", д " + h.no);
        double lat = h != null ? h.lat : s.houses.stream().mapToDouble(x -> x.lat).average().orElse(cLat);
        double lng = h != null ? h.lng : s.houses.stream().mapToDouble(x -> x.lng).average().orElse(cLng);
        // kladr_id comes from list positions, for example street 0 and house 2 give
        // 7700000000000010003, and fias_id is a name-based UUID of it; okato, oktmo, tax_office
        // and capital_marker are the same for every item, so none of these are the codes the real
        // service returns.
        String kladr = String.format("77000000000%04d", s.id + 1) + (h == null ? "00" : String.format("%04d", s.houses.indexOf(h) + 1));
        JsonObject data = o("postal_code", s.postal, "country", "Россия", "region_with_type", "г Москва", "region_type", "г", "region_type_full", "город",
                "region", "Москва", "city_with_type", "г " + s.city, "city_type", "г", "city_type_full", "город", "city", s.city, "city_district", s.district,
                "street_with_type", street, "street_type", s.type, "street_type_full", TYPES.get(s.type)[0], "street", s.name,
                "house_type", h == null ? null : "д", "house_type_full", h == null ? null : "дом", "house", h == null ? null : h.no,
                "fias_id", UUID.nameUUIDFromBytes(kladr.getBytes(StandardCharsets.UTF_8)).toString(), "fias_level", h == null ? "7" : "8",
                "kladr_id", kladr, "capital_marker", "0", "okato", "45286000000", "oktmo", "45000000", "tax_office", "7710",
                "qc_geo", h == null ? "2" : "0", "geo_lat", String.format(Locale.ROOT, "%.6f", lat), "geo_lon", String.format(Locale.ROOT, "%.6f", lng));
        if (!s.city.equals("Москва")) for (String k : List.of("region_with_type", "region_type", "region_type_full", "region")) data.remove(k);
        return o("value", restrict ? value : "г " + s.city + ", " + value, "unrestricted_value", s.postal + ", г " + s.city + ", " + value, "data", data);
    }

    /** Streets named by the words (each word a prefix of a distinct word of the name), then houses that start with the number. */
    static List<Object> suggestItems(List<String> w, String raw) {
        List<Street> ss = matchStreets(w);
        List<Object> r = new ArrayList<>();
        boolean listHouses = ss.size() == 1 || raw.matches("(?s).*[,\\s]$");
        for (Street s : ss) if (houseToken(s, w).isEmpty()) r.add(s);
        for (Street s : ss) {
            String h = houseToken(s, w);
            if (!h.isEmpty() || listHouses) for (House x : s.houses) if (x.no.toLowerCase(Locale.ROOT).startsWith(h)) r.add(x);
        }
        return r;
    }

    static final Set<String> STOP = Set.of("г", "город", "москва", "россия", "рф", "ru", "д", "дом", "обл", "область", "ул", "улица", "пр-кт",
            "проспект", "просп", "пр-т", "пл", "площадь", "б-р", "бульвар", "ш", "шоссе", "пер", "переулок", "наб", "набережная");

    static List<String> words(String s) {
        List<String> r = new ArrayList<>();
        for (String w : s.toLowerCase(Locale.ROOT).replace('\u0451', '\u0435').split("[\\s,.;:()\"\u2116]+")) if (!w.isEmpty()) r.add(w);
        return r;
    }

    static List<String> queryWords(String s) {
        List<String> r = words(s);
        r.removeIf(w -> STOP.contains(w) || w.matches("\\d{6}"));
        return r;
    }

    /** The query word left over as a house number ("" when none), or null when the street does not match the words. */
    static String houseToken(Street s, List<String> w) {
        List<String> name = words(s.name);
        int n = name.size();
        String house = null;
        for (String t : w) {
            String hit = name.stream().filter(x -> x.startsWith(t)).findFirst().orElse(null);
            if (hit != null) name.remove(hit);
            else if (s.type.startsWith(t) || TYPES.get(s.type)[0].startsWith(t)) continue; // "пр", "просп", "пл"...
            else if (house == null && Character.isDigit(t.charAt(0))) house = t;
            else return null;
        }
        return name.size() == n ? null : house == null ? "" : house;
    }

    static List<Street> matchStreets(List<String> w) {
        List<Street> r = new ArrayList<>();
        for (Street s : streets) if (houseToken(s, w) != null) r.add(s);
        r.sort(Comparator.comparingInt(s -> words(s.name).size()));
        return r;
    }

    static List<Place> matchPlaces(List<String> w) {
        List<Place> r = new ArrayList<>();
        for (Place p : places) if (!w.isEmpty() && w.stream().allMatch(t -> words(p.name).stream().anyMatch(n -> n.startsWith(t)))) r.add(p);
        return r;
    }

    /** A house named by text ("Тверская 7"), for the operator paths. */
    static House find(String text) {
        List<String> w = queryWords(text);
        for (Street s : matchStreets(w))
            for (House h : s.houses) if (h.no.equalsIgnoreCase(houseToken(s, w)) || houseToken(s, w).isEmpty()) return h;
        throw new Fail(400, "no house matches " + text);
    }

    // ---------------------------------------------------------------- names and geometry
    static final Map<String, String[]> TYPES = Map.of("ул", new String[]{"улица", "ул."}, "пр-кт", new String[]{"проспект", "просп."},
            "пл", new String[]{"площадь", "пл."}, "б-р", new String[]{"бульвар", "б-р"}, "ш", new String[]{"шоссе", "ш."},
            "пер", new String[]{"переулок", "пер."}, "наб", new String[]{"набережная", "наб."});

    static boolean adjective(Street s) { return s.name.matches(".*(ая|ий|ый|ой|ое)$"); }
    static String gLong(Street s) { return adjective(s) ? s.name + " " + TYPES.get(s.type)[0] : TYPES.get(s.type)[0] + " " + s.name; }
    static String gShort(Street s) { return adjective(s) ? s.name + " " + TYPES.get(s.type)[1] : TYPES.get(s.type)[1] + " " + s.name; }
    static String dStreet(Street s) { return adjective(s) && !s.type.equals("ул") ? s.name + " " + s.type : s.type + " " + s.name; }

    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double road(double lat1, double lng1, double lat2, double lng2) { return dist(lat1, lng1, lat2, lng2) * 1.3; }

    static House nearestHouse(double lat, double lng) {
        return houses.stream().min(Comparator.comparingDouble(h -> dist(lat, lng, h.lat, h.lng))).orElseThrow();
    }

    static JsonObject loc(double lat, double lng) { return o("lat", Math.round(lat * 1e6) / 1e6, "lng", Math.round(lng * 1e6) / 1e6); }

    static double[] latLng(String s) {
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    static double[] point(JsonObject order, String key) {
        JsonObject p = obj(obj(order, key), "Point");
        return p == null || !p.has("Latitude") ? null : new double[]{p.get("Latitude").getAsDouble(), p.get("Longitude").getAsDouble()};
    }

    static String poiType(JsonObject order, String key) { return str(obj(order, key), "PoiType"); }

    // ---------------------------------------------------------------- loading and small helpers
    static void load(Path file) throws IOException {
        JsonObject d = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        cLat = d.getAsJsonArray("centre").get(0).getAsDouble();
        cLng = d.getAsJsonArray("centre").get(1).getAsDouble();
        for (JsonElement e : d.getAsJsonArray("streets")) {
            JsonObject j = e.getAsJsonObject();
            Street s = new Street();
            s.id = streets.size(); s.name = str(j, "name"); s.type = str(j, "type"); s.district = str(j, "district"); s.postal = str(j, "postal");
            if (str(j, "city") != null) s.city = str(j, "city");
            for (Map.Entry<String, JsonElement> h : j.getAsJsonObject("houses").entrySet()) {
                House x = new House();
                x.id = houses.size(); x.street = s; x.no = h.getKey();
                x.lat = h.getValue().getAsJsonArray().get(0).getAsDouble(); x.lng = h.getValue().getAsJsonArray().get(1).getAsDouble();
                s.houses.add(x); houses.add(x);
            }
            streets.add(s);
        }
        for (JsonElement e : d.getAsJsonArray("places")) {
            JsonObject j = e.getAsJsonObject();
            Place p = new Place();
            p.id = places.size(); p.name = str(j, "name"); p.phone = str(j, "phone"); p.area = str(j, "area"); p.postal = str(j, "postal");
            if (str(j, "city") != null) p.city = str(j, "city");
            if (str(j, "region") != null) p.region = str(j, "region");
            p.types = new ArrayList<>();
            j.getAsJsonArray("types").forEach(t -> p.types.add(t.getAsString()));
            if (str(j, "at") != null) {
                p.house = find(str(j, "at"));
                p.lat = p.house.lat; p.lng = p.house.lng;
            }
            if (j.has("lat")) { p.lat = j.get("lat").getAsDouble(); p.lng = j.get("lng").getAsDouble(); }
            if (j.has("terminals")) for (Map.Entry<String, JsonElement> t : j.getAsJsonObject("terminals").entrySet())
                p.terminals.put(t.getKey(), new double[]{t.getValue().getAsJsonArray().get(0).getAsDouble(), t.getValue().getAsJsonArray().get(1).getAsDouble()});
            places.add(p);
        }
        for (JsonElement e : d.getAsJsonArray("cars")) {
            Car c = G.fromJson(e, Car.class);
            JsonArray at = e.getAsJsonObject().getAsJsonArray("at");
            c.lat = at.get(0).getAsDouble(); c.lng = at.get(1).getAsDouble();
            c.uuid = UUID.nameUUIDFromBytes(c.number.getBytes(StandardCharsets.UTF_8)).toString();
            cars.add(c);
        }
        log("data: " + streets.size() + " streets, " + houses.size() + " houses, " + places.size() + " places, " + cars.size() + " cars from " + file);
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) r.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return r;
    }

    static JsonObject json(String body) {
        JsonElement e;
        try { e = body.isBlank() ? null : JsonParser.parseString(body); } catch (JsonParseException x) { throw new Fail(400, "not JSON: " + x.getMessage()); }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isBlank()) throw new Fail(400, "missing parameter " + key);
        return v;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> r = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) r.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return r;
    }

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static String now() { return LocalDateTime.now().format(DATE); }
    static String cut(String s) { return s.length() > 400 ? s.substring(0, 400) + "..." : s; }
    static synchronized void log(String s) { OUT.println(s); }
}
