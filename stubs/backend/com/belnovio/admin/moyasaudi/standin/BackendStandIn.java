/*
 * Stand-in for the app's backend server, which is not available here: a small HTTP server on
 * 127.0.0.1 that answers only the paths the app calls (Account/, connect/token, api/Mobile/). It
 * keeps users, tokens and orders in memory and reads its item catalogue and company profile from
 * data.json beside it. Requests to api/Mobile/ other than GetItems and GetCompanyProfile act for
 * the user of their bearer token and are refused with 401 without one. A registration without a
 * user name is refused with 400.
 */
package com.belnovio.admin.moyasaudi.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendStandIn {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();

    /** A registered user; Gson writes the settings fields that GetUserSettings answers. */
    public static class User {
        public String fullName, email, phoneNumber, address;
        transient String userName, password, deviceToken;
    }

    public static class Order {
        public int id, orderStatusId = 1;
        public double totalPrice;
        public String orderStatusNameAr = "جديد", orderDate, address, requesterName, requesterMobile,
                dateString, timeString;
        public transient User user;
        public transient List<Line> lines = new ArrayList<>();
    }

    public static class Line {
        public int id, itemId, quantity;
        public String itemNameAr;
        public double price, totalPrice;
    }

    private static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendStandIn(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0 for any free one) with the catalogue in stubs/backend/data.json. */
    public static BackendStandIn start(int port) throws IOException {
        return new BackendStandIn(port, "stubs/backend/data.json");
    }

    /** The base URL that the app's backendurl setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<Order> ordersOf(String email) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.user.email.equals(email)) {
                list.add(order);
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = parse(exchange.getRequestURI().getRawQuery());
        fields.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), fields, auth);
            }
        } catch (Refused refused) {
            status = refused.status;
            answer = Collections.singletonMap("error", refused.getMessage());
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> f, String auth) throws Refused {
        switch (path) {
            case "/Account/MobileRegister":
                return register(f);
            case "/Account/ForgotPassword":
                find(f.get("Email"), 404);
                return Collections.singletonMap("status", "sent");
            case "/connect/token":
                return token(f);
            case "/api/Mobile/GetCompanyProfile":
                return data.get("company");
            case "/api/Mobile/GetItems":
                return Collections.singletonMap("items", data.get("items"));
        }
        User user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (user == null) {
            throw new Refused(401, "unauthorized");
        }
        switch (path) {
            case "/api/Mobile/GetUserSettings":
                return user;
            case "/api/Mobile/EditUser":
                user.fullName = f.get("FullName");
                user.address = f.get("Address");
                user.phoneNumber = f.get("PhoneNumber");
                user.deviceToken = f.get("Token");
                return user;
            case "/api/Mobile/AddOrder":
                return addOrder(user, f);
            case "/api/Mobile/GetUserOrders":
                return ordersOf(user.email);
            case "/api/Mobile/GetDriverOrders":
                List<Order> toDeliver = new ArrayList<>();
                for (Order order : orders) {
                    if (order.orderStatusId != 3 && order.orderStatusId != 5) {
                        toDeliver.add(order);
                    }
                }
                return toDeliver;
            case "/api/Mobile/GetOrderById":
                for (Order order : orders) {
                    if (String.valueOf(order.id).equals(f.get("id"))) {
                        return order.lines;
                    }
                }
                throw new Refused(404, "no such order");
        }
        throw new Refused(404, "no such path");
    }

    private Map<String, String> register(Map<String, String> f) throws Refused {
        if (f.get("UserName") == null || f.get("UserName").isEmpty()) {
            throw new Refused(400, "UserName is required");
        }
        Map<String, String> answer = new LinkedHashMap<>();
        String email = f.get("Email");
        boolean taken = email == null || users.containsKey(email.toLowerCase());
        if (!taken) {
            User user = new User();
            user.userName = f.get("UserName");
            user.password = f.get("Password");
            user.fullName = f.get("FullName");
            user.email = email;
            user.phoneNumber = f.get("PhoneNumber");
            user.address = f.get("Address");
            user.deviceToken = f.get("Token");
            users.put(email.toLowerCase(), user);
        }
        answer.put("statusCode", taken ? "0" : "1");
        answer.put("errorMessage", taken ? "Email is already registered" : "");
        answer.put("status", taken ? "Failed" : "Success");
        return answer;
    }

    /** The user whose user name or email is given, or a refusal with the status. */
    private User find(String nameOrEmail, int status) throws Refused {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(nameOrEmail) || user.userName != null && user.userName.equals(nameOrEmail)) {
                return user;
            }
        }
        throw new Refused(status, "unknown user");
    }

    private Map<String, Object> token(Map<String, String> f) throws Refused {
        User user = find(f.get("username"), 400);
        if (!"password".equals(f.get("grant_type")) || !user.password.equals(f.get("password"))) {
            throw new Refused(400, "invalid_grant");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("token_type", "Bearer");
        answer.put("expires_in", 3600);
        return answer;
    }

    private Order addOrder(User user, Map<String, String> f) throws Refused {
        Order order = new Order();
        try {
            order.totalPrice = Double.parseDouble(f.get("TotalPrice"));
            for (int i = 0; f.containsKey("Details[" + i + "][ItemId]"); i++) {
                Line line = new Line();
                line.id = i + 1;
                line.itemId = Integer.parseInt(f.get("Details[" + i + "][ItemId]"));
                line.quantity = Integer.parseInt(f.get("Details[" + i + "][Quantity]"));
                line.price = Double.parseDouble(f.get("Details[" + i + "][Price]"));
                line.totalPrice = line.quantity * line.price;
                for (JsonElement item : data.getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("id").getAsInt() == line.itemId) {
                        line.itemNameAr = item.getAsJsonObject().get("nameAr").getAsString();
                    }
                }
                order.lines.add(line);
            }
        } catch (NullPointerException | NumberFormatException e) {
            throw new Refused(400, "bad order");
        }
        order.id = orders.size() + 1;
        order.user = user;
        order.address = f.get("Address");
        order.requesterName = f.get("RequesterName");
        order.requesterMobile = f.get("RequesterMobile");
        order.dateString = f.get("DateString");
        order.timeString = f.get("TimeString");
        order.orderDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        orders.add(order);
        return order;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
