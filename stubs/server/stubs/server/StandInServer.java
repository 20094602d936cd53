/*
 * Stand-in server (not part of the app): plays, on one local port, the servers that the Ticket
 * Reminder app talks to and that cannot be had here:
 *  - the app's own backend (address and key from the native getServerUrl/getServerKey): the
 *    GraphQL "apps" query at <url>/api and the REST notification feed at <url>/api/notification,
 *    both checked against the server key (header Apikey, or Authorization: Bearer <key>);
 *  - the ticket service whose accounts the app follows, under <url>/ticket/ (login and refresh
 *    with tokens; with the access token: profile, avatar, verification, last login info, waiting
 *    rooms, positions, tickets, reservations);
 *  - a Supabase project: auth under <url>/auth/v1/ and PostgREST under <url>/rest/v1/<table>,
 *    checked against the anon key (header apikey); a session sees and writes its own rows only.
 * Licence servers are not played. Everything lives in one in-memory JSON store, seeded from
 * stubs/server/seed.json (property standin.seed) and changed by the requests.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final JsonObject store;
    private final String serverKey;
    private final String supabaseKey;
    private final byte[] jwtSecret = new byte[32];
    /** Ticket-service tokens -> account email. */
    private final Map<String, String> ticketAccess = new HashMap<>();
    private final Map<String, String> ticketRefresh = new HashMap<>();
    /** Supabase tokens -> session {user_id, access_token, refresh_token}. */
    private final Map<String, JsonObject> sessionsByAccess = new HashMap<>();
    private final Map<String, JsonObject> sessionsByRefresh = new HashMap<>();

    private record Reply(int status, JsonElement body) {}

    private StandInServer(HttpServer http, JsonObject store) {
        this.http = http;
        this.store = store;
        this.serverKey = System.getProperty("ticket.server.key", store.get("serverKey").getAsString());
        this.supabaseKey = System.getProperty("ticket.supabase.key", store.get("supabaseKey").getAsString());
        RANDOM.nextBytes(jwtSecret);
    }

    public static StandInServer start(int port) {
        try {
            Path seed = Path.of(System.getProperty("standin.seed", "stubs/server/seed.json"));
            JsonObject store = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StandInServer server = new StandInServer(http, store);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The whole in-memory store (the seed's shape); a test may read or change it while holding its lock. */
    public JsonObject store() {
        return store;
    }

    public static void main(String[] args) {
        StandInServer server = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "0")));
        System.out.println(server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            List<String[]> query = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (store) {
                if (path.equals("/api") && ex.getRequestMethod().equals("POST")) {
                    reply = graphql(ex, body);
                } else if (path.equals("/api/notification") && ex.getRequestMethod().equals("GET")) {
                    reply = hasServerKey(ex) ? new Reply(200, store.get("notifications").deepCopy())
                            : new Reply(401, obj("data", null, "error", obj("status", 401, "name", "UnauthorizedError",
                                    "message", "Missing or invalid credentials")));
                } else if (path.startsWith("/ticket/")) {
                    reply = ticket(ex, path.substring("/ticket/".length()), query, body);
                } else if (path.startsWith("/auth/v1/")) {
                    reply = auth(ex, path.substring("/auth/v1/".length()), query, body);
                } else if (path.startsWith("/rest/v1/")) {
                    reply = rest(ex, path.substring("/rest/v1/".length()), query, body);
                } else {
                    reply = new Reply(404, obj("message", "Not found: " + path));
                }
            }
        } catch (RuntimeException e) {
            reply = new Reply(400, obj("message", "Bad request: " + e.getMessage()));
        }
        byte[] bytes = reply.body == null ? new byte[0] : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, reply.body == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- app backend: GraphQL

    private boolean hasServerKey(HttpExchange ex) {
        return serverKey.equals(ex.getRequestHeaders().getFirst("Apikey"))
                || ("Bearer " + serverKey).equals(ex.getRequestHeaders().getFirst("Authorization"));
    }

    private static Reply graphqlError(int status, String text) {
        JsonArray errors = new JsonArray();
        errors.add(obj("message", text));
        return new Reply(status, obj("errors", errors));
    }

    private Reply graphql(HttpExchange ex, String body) {
        if (!hasServerKey(ex)) return graphqlError(401, "Missing or invalid credentials");
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject variables = request.has("variables") && request.get("variables").isJsonObject()
                ? request.getAsJsonObject("variables") : new JsonObject();
        List<Field> operation;
        try {
            operation = new GraphqlReader(request.get("query").getAsString(), variables).operation();
        } catch (RuntimeException e) {
            return graphqlError(400, "Syntax Error: " + e.getMessage());
        }
        JsonObject data = new JsonObject();
        for (Field field : operation) {
            if (field.name.equals("__typename")) {
                data.addProperty(field.key(), "Query");
            } else if (field.name.equals("apps")) {
                data.add(field.key(), project(apps(field.arguments), field.selection, "App"));
            } else {
                return graphqlError(400, "Cannot query field \"" + field.name + "\" on type \"Query\".");
            }
        }
        return new Reply(200, obj("data", data));
    }

    /** apps(filters, pagination, status): entries of that publication state that pass the filters, one page of them. */
    private JsonArray apps(JsonObject arguments) {
        JsonElement filters = arguments.get("filters");
        JsonElement status = arguments.get("status");
        boolean wantPublished = status == null || status.isJsonNull() || status.getAsString().equals("PUBLISHED");
        JsonObject pagination = arguments.has("pagination") && arguments.get("pagination").isJsonObject()
                ? arguments.getAsJsonObject("pagination") : new JsonObject();
        int start = pagination.has("start") ? pagination.get("start").getAsInt() : 0;
        int limit = pagination.has("limit") ? pagination.get("limit").getAsInt() : 10;
        JsonArray page = new JsonArray();
        int skipped = 0;
        for (JsonElement element : store.getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject();
            boolean published = text(app.get("publishedAt")) != null;
            if (published != wantPublished || (filters != null && !filters.isJsonNull() && !matches(app, filters.getAsJsonObject()))) {
                continue;
            }
            if (skipped++ < start) continue;
            if (limit >= 0 && page.size() >= limit) break;
            page.add(app);
        }
        return page;
    }

    /** Filters: {and: [..]}, {or: [..]}, or per field {eq | ne | in | contains: value}. */
    private static boolean matches(JsonObject entry, JsonObject filters) {
        for (Map.Entry<String, JsonElement> filter : filters.entrySet()) {
            if (filter.getKey().equals("and") || filter.getKey().equals("or")) {
                boolean any = false;
                boolean all = true;
                for (JsonElement part : filter.getValue().getAsJsonArray()) {
                    boolean hit = matches(entry, part.getAsJsonObject());
                    any |= hit;
                    all &= hit;
                }
                if (filter.getKey().equals("and") ? !all : !any) return false;
                continue;
            }
            String value = text(entry.get(filter.getKey()));
            for (Map.Entry<String, JsonElement> operator : filter.getValue().getAsJsonObject().entrySet()) {
                JsonElement operand = operator.getValue();
                boolean ok = switch (operator.getKey()) {
                    case "eq" -> value != null && value.equals(text(operand));
                    case "ne" -> value == null || !value.equals(text(operand));
                    case "contains" -> value != null && value.contains(text(operand));
                    case "in" -> {
                        boolean found = false;
                        for (JsonElement item : operand.getAsJsonArray()) found |= value != null && value.equals(text(item));
                        yield found;
                    }
                    default -> throw new IllegalArgumentException("unsupported filter " + operator.getKey());
                };
                if (!ok) return false;
            }
        }
        return true;
    }

    /** Copies of the stored values, cut down to the fields the query selects. */
    private static JsonElement project(JsonElement value, List<Field> selection, String type) {
        if (value == null || value.isJsonNull() || selection == null) {
            return value == null ? JsonNull.INSTANCE : value.deepCopy();
        }
        if (value.isJsonArray()) {
            JsonArray list = new JsonArray();
            for (JsonElement item : value.getAsJsonArray()) list.add(project(item, selection, type));
            return list;
        }
        JsonObject result = new JsonObject();
        for (Field field : selection) {
            if (field.name.equals("__typename")) {
                result.addProperty(field.key(), type);
            } else {
                String childType = Character.toUpperCase(field.name.charAt(0)) + field.name.substring(1);
                result.add(field.key(), project(value.getAsJsonObject().get(field.name), field.selection, childType));
            }
        }
        return result;
    }

    private static final class Field {
        String alias;
        String name;
        final JsonObject arguments = new JsonObject();
        List<Field> selection;

        String key() {
            return alias != null ? alias : name;
        }
    }

    /** The part of GraphQL that the app's query uses: one query with variables (and their defaults),
     * fields with aliases, arguments and sub-selections. */
    private static final class GraphqlReader {
        private final List<String> tokens = new ArrayList<>();
        private final JsonObject variables;
        private int at;

        GraphqlReader(String text, JsonObject given) {
            variables = given.deepCopy();
            for (int i = 0; i < text.length(); ) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c) || c == ',') {
                    i++;
                } else if (c == '#') {
                    while (i < text.length() && text.charAt(i) != '\n') i++;
                } else if (c == '"') {
                    // String tokens keep their opening quote, so they never read as names.
                    StringBuilder s = new StringBuilder("\"");
                    for (i++; text.charAt(i) != '"'; i++) s.append(text.charAt(i) == '\\' ? text.charAt(++i) : text.charAt(i));
                    tokens.add(s.toString());
                    i++;
                } else if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
                    int start = i;
                    while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || "_.-+".indexOf(text.charAt(i)) >= 0)) i++;
                    tokens.add(text.substring(start, i));
                } else {
                    tokens.add(String.valueOf(c));
                    i++;
                }
            }
        }

        List<Field> operation() {
            if (!peek().equals("{")) {
                // Only a query operation is read: GraphQL also allows mutations and subscriptions,
                // which are refused here, and fragment spreads and directives are not understood.
                if (!next().equals("query")) throw new IllegalArgumentException("only queries are supported");
                if (!peek().equals("(") && !peek().equals("{")) next();
                if (peek().equals("(")) {
                    next();
                    while (!peek().equals(")")) {
                        expect("$");
                        String name = next();
                        expect(":");
                        while (!peek().equals("=") && !peek().equals("$") && !peek().equals(")")) next();
                        if (peek().equals("=")) {
                            next();
                            JsonElement fallback = value();
                            if (!variables.has(name)) variables.add(name, fallback);
                        }
                    }
                    next();
                }
            }
            List<Field> fields = selectionSet();
            // A document with several operations is refused, where GraphQL would run the one named
            // by operationName.
            if (at != tokens.size()) throw new IllegalArgumentException("only one operation is supported");
            return fields;
        }

        private String peek() {
            if (at >= tokens.size()) throw new IllegalArgumentException("unexpected end of document");
            return tokens.get(at);
        }

        private String next() {
            String token = peek();
            at++;
            return token;
        }

        private void expect(String token) {
            if (!next().equals(token)) throw new IllegalArgumentException("expected " + token + " at token " + at);
        }

        private List<Field> selectionSet() {
            expect("{");
            List<Field> fields = new ArrayList<>();
            while (!peek().equals("}")) {
                Field field = new Field();
                field.name = next();
                if (peek().equals(":")) {
                    next();
                    field.alias = field.name;
                    field.name = next();
                }
                if (peek().equals("(")) {
                    next();
                    while (!peek().equals(")")) {
                        String argument = next();
                        expect(":");
                        field.arguments.add(argument, value());
                    }
                    next();
                }
                if (peek().equals("{")) field.selection = selectionSet();
                fields.add(field);
            }
            next();
            return fields;
        }

        private JsonElement value() {
            String token = next();
            switch (token) {
                case "$":
                    JsonElement bound = variables.get(next());
                    return bound == null ? JsonNull.INSTANCE : bound;
                case "[":
                    JsonArray list = new JsonArray();
                    while (!peek().equals("]")) list.add(value());
                    next();
                    return list;
                case "{":
                    JsonObject object = new JsonObject();
                    while (!peek().equals("}")) {
                        String name = next();
                        expect(":");
                        object.add(name, value());
                    }
                    next();
                    return object;
                case "true", "false":
                    return new JsonPrimitive(Boolean.parseBoolean(token));
                case "null":
                    return JsonNull.INSTANCE;
                default:
                    if (token.startsWith("\"")) return new JsonPrimitive(token.substring(1));
                    if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '-') return new JsonPrimitive(new BigDecimal(token));
                    return new JsonPrimitive(token); // an enum value such as PUBLISHED
            }
        }
    }

    // ---------------------------------------------------------------- ticket service

    private JsonObject ticketAccount(String email) {
        for (JsonElement element : store.getAsJsonArray("ticketAccounts")) {
            if (element.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(String.valueOf(email))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Failures carry the fields of both error models the app reads (error, error_description,
     * detail, code; message, attempts). */
    private static Reply ticketError(String error, String text, int attempts) {
        return new Reply(401, obj("error", error, "error_description", text, "message", text, "detail", text,
                "code", "401", "attempts", attempts));
    }

    private static Reply ticketNotFound(String text) {
        return new Reply(404, obj("info", obj("success", false, "code", 4040, "menssage", text), "data", new JsonArray()));
    }

    private JsonObject ticketTokens(String email) {
        String access = token();
        String refresh = token();
        ticketAccess.put(access, email);
        ticketRefresh.put(refresh, email);
        return obj("access_token", access, "refresh_token", refresh, "scope", "openid", "id_token", jwt(email, email),
                "token_type", "Bearer", "expires_in", 3600);
    }

    private Reply ticket(HttpExchange ex, String route, List<String[]> query, String body) {
        String method = ex.getRequestMethod();
        if (method.equals("POST") && route.equals("login")) {
            JsonObject in = JsonParser.parseString(body).getAsJsonObject();
            JsonObject account = ticketAccount(text(in.get("email")));
            if (account == null) return ticketError("invalid_grant", "authentication failed", 0);
            if (!account.get("password").getAsString().equals(text(in.get("password")))) {
                int attempts = (account.has("failed_attempts") ? account.get("failed_attempts").getAsInt() : 0) + 1;
                account.addProperty("failed_attempts", attempts);
                return ticketError("invalid_grant", "authentication failed", attempts);
            }
            if (account.get("password_expired").getAsBoolean()) return ticketError("invalid_grant", "Contrasena expirada", 0);
            account.addProperty("failed_attempts", 0);
            JsonObject profile = account.getAsJsonObject("profile");
            account.add("last_login", obj("asunto", "Inicio de sesión.", "browser", ex.getRequestHeaders().getFirst("User-Agent"),
                    "so", null, "name", profile.get("name"), "email", account.get("email"), "lastname", profile.get("lastname"),
                    "date", Instant.now().toString(), "ip", ex.getRemoteAddress().getAddress().getHostAddress()));
            return new Reply(200, ticketTokens(account.get("email").getAsString()));
        }
        if (method.equals("POST") && route.equals("refresh")) {
            String email = ticketRefresh.remove(text(JsonParser.parseString(body).getAsJsonObject().get("refresh_token")));
            return email == null ? ticketError("invalid_grant", "authentication failed", 0) : new Reply(200, ticketTokens(email));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String email = auth != null && auth.startsWith("Bearer ") ? ticketAccess.get(auth.substring(7)) : null;
        if (email == null) return ticketError("invalid_token", "authentication failed", 0);
        if (!method.equals("GET")) return ticketNotFound("Ruta no encontrada");
        JsonObject account = ticketAccount(email);
        JsonArray rooms = account.getAsJsonArray("waitrooms");
        String[] parts = route.split("/");
        switch (parts[0]) {
            case "profile", "avatar", "verification":
                return new Reply(200, account.get(parts[0]).deepCopy());
            case "login-info":
                return new Reply(200, account.get("last_login").deepCopy());
            case "tickets": {
                JsonArray tickets = new JsonArray();
                for (JsonElement room : rooms) {
                    JsonObject ticket = new JsonObject();
                    for (String field : new String[]{"id_sala_espera", "local_denominacion", "servicio_denominacion", "fecha_desde",
                            "id_local", "id_cliente", "provincia", "municipio", "id_local_servicio", "cantidad_reservada", "cliente", "turnos"}) {
                        ticket.add(field, room.getAsJsonObject().get(field).deepCopy());
                    }
                    ticket.addProperty("email", email);
                    tickets.add(ticket);
                }
                return new Reply(200, tickets);
            }
            case "waitrooms":
                if (parts.length == 1) {
                    return new Reply(200, obj("info", obj("success", true, "code", 2000, "menssage", "Success"), "data", rooms.deepCopy()));
                }
                for (JsonElement room : rooms) {
                    if (parts.length == 3 && parts[2].equals("positions") && text(room.getAsJsonObject().get("id_sala_espera")).equals(parts[1])) {
                        return new Reply(200, room.getAsJsonObject().get("turnos").deepCopy());
                    }
                }
                return ticketNotFound("Sala de espera no encontrada");
            case "reservations": {
                JsonArray all = account.getAsJsonArray("reservations");
                int perPage = Integer.parseInt(param(query, "per_page", "15"));
                int page = Integer.parseInt(param(query, "page", "1"));
                int lastPage = Math.max(1, (all.size() + perPage - 1) / perPage);
                JsonArray data = new JsonArray();
                for (int i = (page - 1) * perPage; i >= 0 && i < all.size() && data.size() < perPage; i++) data.add(all.get(i).deepCopy());
                String path = "http://" + ex.getRequestHeaders().getFirst("Host") + "/ticket/reservations";
                Integer from = data.size() == 0 ? null : (page - 1) * perPage + 1;
                Integer to = data.size() == 0 ? null : (page - 1) * perPage + data.size();
                JsonObject meta = obj("current_page", page, "first_page_url", path + "?page=1", "from", from, "last_page", lastPage,
                        "last_page_url", path + "?page=" + lastPage, "next_page_url", page < lastPage ? path + "?page=" + (page + 1) : null,
                        "path", path, "per_page", perPage, "prev_page_url", page > 1 ? path + "?page=" + (page - 1) : null,
                        "to", to, "total", all.size());
                return new Reply(200, obj("data", data, "meta", meta));
            }
            default:
                return ticketNotFound("Ruta no encontrada");
        }
    }

    // ---------------------------------------------------------------- Supabase auth

    private static Reply authError(int status, String code, String text) {
        return new Reply(status, obj("code", status, "error_code", code, "msg", text));
    }

    private Reply keyError(HttpExchange ex) {
        String key = ex.getRequestHeaders().getFirst("apikey");
        if (key == null) return new Reply(401, obj("message", "No API key found in request"));
        return key.equals(supabaseKey) ? null : new Reply(401, obj("message", "Invalid API key"));
    }

    /** An entry {user, password} of authUsers whose user has this field value. */
    private JsonObject authUser(String field, String value) {
        for (JsonElement element : store.getAsJsonArray("authUsers")) {
            if (value != null && value.equalsIgnoreCase(text(element.getAsJsonObject().getAsJsonObject("user").get(field)))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // A token counts as long as it is in the session maps, whatever its exp claim says: an
        // expired access token still works here, unlike Supabase Auth, which refuses it.
        return auth != null && auth.startsWith("Bearer ") ? sessionsByAccess.get(auth.substring(7)) : null;
    }

    private JsonObject newSession(JsonObject account) {
        JsonObject user = account.getAsJsonObject("user");
        user.addProperty("last_sign_in_at", Instant.now().toString());
        JsonObject session = obj("user_id", user.get("id"), "access_token", jwt(user.get("id").getAsString(), text(user.get("email"))),
                "refresh_token", token());
        sessionsByAccess.put(session.get("access_token").getAsString(), session);
        sessionsByRefresh.put(session.get("refresh_token").getAsString(), session);
        return obj("access_token", session.get("access_token"), "token_type", "bearer", "expires_in", 3600,
                "expires_at", Instant.now().getEpochSecond() + 3600, "refresh_token", session.get("refresh_token"), "user", user.deepCopy());
    }

    private void endSession(JsonObject session) {
        sessionsByAccess.remove(session.get("access_token").getAsString());
        sessionsByRefresh.remove(session.get("refresh_token").getAsString());
    }

    private Reply auth(HttpExchange ex, String route, List<String[]> query, String body) {
        Reply refused = keyError(ex);
        if (refused != null) return refused;
        String method = ex.getRequestMethod();
        JsonObject in = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (method.equals("POST") && route.equals("signup")) {
            // Accounts are confirmed at once (no mail here), so sign-up answers with a session.
            String email = text(in.get("email"));
            String password = text(in.get("password"));
            if (email == null || !email.contains("@")) return authError(400, "validation_failed", "Unable to validate email address: invalid format");
            if (password == null || password.length() < 6) return authError(422, "weak_password", "Password should be at least 6 characters.");
            if (authUser("email", email) != null) return authError(422, "user_already_exists", "User already registered");
            String now = Instant.now().toString();
            JsonArray providers = new JsonArray();
            providers.add("email");
            JsonObject user = obj("id", UUID.randomUUID().toString(), "aud", "authenticated", "role", "authenticated",
                    "email", email.toLowerCase(), "phone", "", "email_confirmed_at", now, "confirmed_at", now,
                    "app_metadata", obj("provider", "email", "providers", providers),
                    "user_metadata", in.has("data") && in.get("data").isJsonObject() ? in.get("data") : new JsonObject(),
                    "identities", new JsonArray(), "created_at", now, "updated_at", now);
            JsonObject account = obj("user", user, "password", password);
            store.getAsJsonArray("authUsers").add(account);
            if (in.has("code_challenge")) {
                // PKCE: the code a confirmation link would carry, to be exchanged with the verifier.
                store.getAsJsonArray("flowStates").add(obj("auth_code", UUID.randomUUID().toString(), "code_challenge", in.get("code_challenge"),
                        "code_challenge_method", String.valueOf(text(in.get("code_challenge_method"))).toLowerCase(), "user_id", user.get("id")));
            }
            return new Reply(200, newSession(account));
        }
        if (method.equals("POST") && route.equals("token")) {
            String grant = String.valueOf(param(query, "grant_type", null));
            switch (grant) {
                case "password": {
                    JsonObject account = authUser("email", text(in.get("email")));
                    if (account == null || !account.get("password").getAsString().equals(text(in.get("password")))) {
                        return authError(400, "invalid_credentials", "Invalid login credentials");
                    }
                    return new Reply(200, newSession(account));
                }
                case "refresh_token": {
                    JsonObject old = sessionsByRefresh.get(text(in.get("refresh_token")));
                    if (old == null) return authError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found");
                    endSession(old);
                    return new Reply(200, newSession(authUser("id", old.get("user_id").getAsString())));
                }
                case "pkce": {
                    JsonArray flows = store.getAsJsonArray("flowStates");
                    for (int i = 0; i < flows.size(); i++) {
                        JsonObject flow = flows.get(i).getAsJsonObject();
                        if (!flow.get("auth_code").getAsString().equals(text(in.get("auth_code")))) continue;
                        String verifier = String.valueOf(text(in.get("code_verifier")));
                        String expected = flow.get("code_challenge_method").getAsString().equals("s256")
                                ? Base64.getUrlEncoder().withoutPadding().encodeToString(sha256(verifier)) : verifier;
                        if (!flow.get("code_challenge").getAsString().equals(expected)) {
                            return authError(403, "bad_code_verifier", "code challenge does not match previously saved code verifier");
                        }
                        flows.remove(i);
                        return new Reply(200, newSession(authUser("id", flow.get("user_id").getAsString())));
                    }
                    return authError(404, "flow_state_not_found", "invalid flow state, no valid flow state found");
                }
                default:
                    return authError(400, "unsupported_grant_type", "unsupported_grant_type");
            }
        }
        JsonObject session = session(ex);
        if (session == null) return authError(403, "bad_jwt", "invalid JWT: unable to parse or verify signature");
        if (method.equals("GET") && route.equals("user")) {
            return new Reply(200, authUser("id", session.get("user_id").getAsString()).get("user").deepCopy());
        }
        if (method.equals("POST") && route.equals("logout")) {
            String scope = param(query, "scope", "global");
            for (JsonObject other : new ArrayList<>(sessionsByAccess.values())) {
                if (other.get("user_id").equals(session.get("user_id"))
                        && (scope.equals("global") || scope.equals("local") == (other == session))) {
                    endSession(other);
                }
            }
            return new Reply(204, null);
        }
        return authError(404, "not_found", "Not found");
    }

    // ---------------------------------------------------------------- Supabase PostgREST

    private static Reply restError(int status, String code, String text, String details) {
        return new Reply(status, obj("code", code, "details", details, "hint", null, "message", text));
    }

    private Reply rest(HttpExchange ex, String table, List<String[]> query, String body) {
        Reply refused = keyError(ex);
        if (refused != null) return refused;
        String uid = null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && !auth.equals("Bearer " + supabaseKey)) {
            JsonObject session = session(ex);
            if (session == null) return restError(401, "PGRST301", "JWT could not be decoded", null);
            uid = session.get("user_id").getAsString();
        }
        JsonObject definition = store.getAsJsonObject("tables").getAsJsonObject(table);
        if (definition == null) return restError(404, "PGRST205", "Could not find the table 'public." + table + "' in the schema cache", null);
        JsonArray rows = definition.getAsJsonArray("rows");
        // Only return=representation is read from Prefer; count=exact is ignored and no
        // Content-Range header is ever sent, so a client asking for a row count gets none, unlike
        // PostgREST.
        String prefer = String.valueOf(ex.getRequestHeaders().getFirst("Prefer"));
        boolean representation = prefer.contains("return=representation");
        JsonArray affected = new JsonArray();
        switch (ex.getRequestMethod()) {
            case "GET": {
                int offset = Integer.parseInt(param(query, "offset", "0"));
                int limit = Integer.parseInt(param(query, "limit", "-1"));
                for (JsonElement row : rows) {
                    if (!owned(row, uid) || !filtered(row.getAsJsonObject(), query) || offset-- > 0) continue;
                    if (limit >= 0 && affected.size() >= limit) break;
                    affected.add(select(row.getAsJsonObject(), param(query, "select", "*")));
                }
                return new Reply(200, affected);
            }
            case "POST": {
                // Insert, or upsert with Prefer resolution=merge-duplicates|ignore-duplicates on the
                // on_conflict columns (else the table's key); all rows or none.
                JsonElement parsed = JsonParser.parseString(body);
                JsonArray incoming = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
                if (!parsed.isJsonArray()) incoming.add(parsed);
                List<String> keys = new ArrayList<>();
                String onConflict = param(query, "on_conflict", null);
                if (onConflict != null) {
                    for (String key : onConflict.split(",")) keys.add(key.trim());
                } else {
                    for (JsonElement key : definition.getAsJsonArray("key")) keys.add(key.getAsString());
                }
                JsonArray updated = rows.deepCopy();
                for (JsonElement element : incoming) {
                    JsonObject row = element.getAsJsonObject();
                    if (!owned(row, uid)) {
                        return restError(403, "42501", "new row violates row-level security policy for table \"" + table + "\"", null);
                    }
                    JsonObject existing = null;
                    for (String key : keys) {
                        if (text(row.get(key)) == null) {
                            return restError(400, "23502", "null value in column \"" + key + "\" of relation \"" + table
                                    + "\" violates not-null constraint", null);
                        }
                    }
                    for (JsonElement candidate : updated) {
                        boolean same = true;
                        for (String key : keys) same &= row.get(key).equals(candidate.getAsJsonObject().get(key));
                        if (same) existing = candidate.getAsJsonObject();
                    }
                    if (existing == null) {
                        // Rows are stored as sent, with no column defaults filled in and no check
                        // of column names, where PostgREST rejects a column its table lacks.
                        updated.add(row.deepCopy());
                        affected.add(row.deepCopy());
                    } else if (prefer.contains("resolution=merge-duplicates")) {
                        for (Map.Entry<String, JsonElement> column : row.entrySet()) existing.add(column.getKey(), column.getValue().deepCopy());
                        affected.add(existing.deepCopy());
                    } else if (!prefer.contains("resolution=ignore-duplicates")) {
                        return restError(409, "23505", "duplicate key value violates unique constraint \"" + table + "_pkey\"",
                                "Key (" + String.join(", ", keys) + ") already exists.");
                    }
                }
                definition.add("rows", updated);
                return new Reply(201, representation ? affected : null);
            }
            case "PATCH": {
                JsonObject changes = JsonParser.parseString(body).getAsJsonObject();
                for (JsonElement row : rows) {
                    if (!owned(row, uid) || !filtered(row.getAsJsonObject(), query)) continue;
                    for (Map.Entry<String, JsonElement> column : changes.entrySet()) {
                        row.getAsJsonObject().add(column.getKey(), column.getValue().deepCopy());
                    }
                    affected.add(row.deepCopy());
                }
                return new Reply(representation ? 200 : 204, representation ? affected : null);
            }
            case "DELETE": {
                for (int i = rows.size() - 1; i >= 0; i--) {
                    if (owned(rows.get(i), uid) && filtered(rows.get(i).getAsJsonObject(), query)) affected.add(rows.remove(i));
                }
                return new Reply(representation ? 200 : 204, representation ? affected : null);
            }
            default:
                // PUT, which PostgREST takes as a single-row upsert, gets 405 here.
                return restError(405, "PGRST117", "Unsupported HTTP method: " + ex.getRequestMethod(), null);
        }
    }

    /** Row-level security of every table: a row belongs to the session whose user id is in user_id. */
    private static boolean owned(JsonElement row, String uid) {
        return uid != null && uid.equals(text(row.getAsJsonObject().get("user_id")));
    }

    /** PostgREST filters: col=eq.v, neq.v, in.(a,b), is.null|true|false. */
    private static boolean filtered(JsonObject row, List<String[]> query) {
        for (String[] pair : query) {
            // order is skipped but never applied, so rows come back in stored order where
            // PostgREST would sort them; columns is skipped too, so every column a client sends is
            // kept rather than only the listed ones.
            if (List.of("select", "order", "limit", "offset", "on_conflict", "columns").contains(pair[0])) continue;
            String value = text(row.get(pair[0]));
            String operator = pair[1].substring(0, pair[1].indexOf('.'));
            String operand = pair[1].substring(pair[1].indexOf('.') + 1);
            // Only these four operators are read, and each compares the column's text form; others
            // that PostgREST offers, such as gt, lt or like, throw here, and the request is
            // answered with 400.
            boolean ok = switch (operator) {
                case "eq" -> operand.equals(value);
                case "neq" -> value != null && !operand.equals(value);
                case "in" -> value != null && List.of(operand.replaceAll("^\\(|\\)$", "").replace("\"", "").split(",")).contains(value);
                case "is" -> operand.equals("null") ? value == null : operand.equals(value);
                default -> throw new IllegalArgumentException("unsupported filter operator " + operator);
            };
            if (!ok) return false;
        }
        return true;
    }

    private static JsonObject select(JsonObject row, String columns) {
        if (columns.equals("*")) return row.deepCopy();
        JsonObject picked = new JsonObject();
        // Columns are only split on commas, so renaming, casts and embedded resources are not
        // read, and a column the row lacks comes back as null where PostgREST answers an error.
        for (String column : columns.split(",")) picked.add(column.trim(), row.has(column.trim()) ? row.get(column.trim()).deepCopy() : JsonNull.INSTANCE);
        return picked;
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object from name, value pairs (values: JsonElement, String, Number, Boolean or null). */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement element ? element : GSON.toJsonTree(value));
        }
        return object;
    }

    /** A JSON scalar as text (numbers as written, without trailing zeros), null for absent or JSON null. */
    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            return new BigDecimal(element.getAsString()).stripTrailingZeros().toPlainString();
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static List<String[]> query(String raw) {
        List<String[]> pairs = new ArrayList<>();
        if (raw == null || raw.isEmpty()) return pairs;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            pairs.add(new String[]{URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8)});
        }
        return pairs;
    }

    private static String param(List<String[]> query, String name, String fallback) {
        for (String[] pair : query) {
            if (pair[0].equals(name)) return pair[1];
        }
        return fallback;
    }

    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JWT valid for an hour, signed with this run's own secret; the server checks tokens by lookup. */
    private String jwt(String subject, String email) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        long now = Instant.now().getEpochSecond();
        JsonObject claims = obj("sub", subject, "email", email, "role", "authenticated", "aud", "authenticated",
                "iat", now, "exp", now + 3600, "jti", UUID.randomUUID().toString());
        String unsigned = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
            return unsigned + "." + encoder.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
