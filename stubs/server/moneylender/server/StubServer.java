// Stand-in of the money-lender app's server, for development and tests. It is not the app's real
// server: it serves only the calls the app makes, on 127.0.0.1, with its data in memory.
//
// Start: java moneylender.server.StubServer <port> <seed.json>   (port 0 = any free port), or
//   mvn -q test-compile exec:java -Dexec.mainClass=moneylender.server.StubServer \
//       -Dexec.classpathScope=test -Dexec.args="8080 stubs/seed.json"
// In tests: StubServer s = StubServer.start(0, Paths.get("stubs/seed.json")); s.port(); s.stop();
//
// Rules of the stand-in:
// - A loan's fees fall on its FirstDate and then one step of its Frequency apart (D 1 day, I 2,
//   S 7, Q 15, M one calendar month, as Utils.getDate(date, frequency) steps).
// - Each fee's capital is Amount / Term (the last fee takes the cents left over) and its interest
//   Amount x InterestRate / 100 x the step's days / 360 (a month step counts 30 days).
// - An unpaid fee dated before today is overdue: ExpiredDays are counted to today and its late
//   charge is its balance x LateRate / 100 x ExpiredDays / 30. When a payment touches an overdue
//   fee, the late charge up to the payment's date is fixed on the fee (less what the payment paid
//   of it), and the charge then runs on from that date on the fee's new balance.
// - A loan's Balance is what its fees still owe, its LatePayment the sum of their late charges,
//   its Fee one fee's value (capital + interest), its DateLastPayment and LastPayment those of its
//   latest payment ("1753-01-01" and 0 when it has none), ValuePaid the sum of its payments.
//   A fee's Debt is its balance plus its late charge.
// - A payment is split as of its Date (yyyy-MM-dd, today when absent): first the late charges,
//   then fee by fee in date order, interest before capital; the Concept has one line per fee it
//   touches, joined with "\n". An amount above what is owed is applied only up to what is owed.
// - home: loans with a balance; collections: loans with an unpaid fee dated today or earlier;
//   interestprojected: interest of all fees, interest paid, unpaid interest of fees not overdue,
//   unpaid interest of overdue fees; summary/{Date}: amount lent, interest and total collected on
//   that date, and the same over all dates.
// - Money is rounded to cents. Dates travel as yyyy-MM-dd text.
// - POST token (form username, password, grant_type=password) gives a fresh bearer token valid
//   for expires_in seconds; every other call but register, check and forgetpassword needs the
//   header "bearer <token>" (else 401).
// - forgetpassword answers whether a user has the body's Email (ignoring case). It sends no mail:
//   a mail server is a host that this stand-in does not replace.
// - register gives the new user a Setting with a Subscription: plan "Bronze", a trial from today
//   for 30 days, unpaid (no paid period: InitialDate and EndDate "1753-01-01"). NumOfLoans is
//   the user's number of loans.
package moneylender.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

public final class StubServer {
    static final int TOKEN_SECONDS = 86400;
    static final int TRIAL_DAYS = 30;

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Clock clock;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>(), branches = new ArrayList<>(),
            customers = new ArrayList<>(), messages = new ArrayList<>();
    private final Map<Integer, Ledger.Loan> loans = new TreeMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private int lastPaymentId, lastSubscriptionId;

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: StubServer <port> <seed.json>");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/");
        new CountDownLatch(1).await();
    }

    public static StubServer start(int port, Path seed) throws IOException {
        return start(port, seed, Clock.systemDefaultZone());
    }

    /** As start(port, seed), with the clock that says what day today is. */
    public static StubServer start(int port, Path seed, Clock clock) throws IOException {
        StubServer s = new StubServer(port, seed, clock);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    private StubServer(int port, Path seed, Clock clock) throws IOException {
        this.clock = clock;
        load(parse(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject());
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
    }

    private LocalDate today() { return LocalDate.now(clock); }

    // ---------------------------------------------------------------- seed

    private void load(JsonObject seed) {
        for (JsonElement e : array(seed, "Branches")) branches.add(e.getAsJsonObject());
        for (JsonElement e : array(seed, "Customers")) customers.add(e.getAsJsonObject());
        for (JsonElement e : array(seed, "Users")) {
            JsonObject u = e.getAsJsonObject();
            if (!u.has("Setting")) u.add("Setting", new JsonObject());
            fillSetting(u);
            users.add(u);
        }
        for (JsonElement e : array(seed, "Loans")) {
            Ledger.Loan loan = Ledger.Loan.of(e.getAsJsonObject());
            loans.put(loan.id, loan);
        }
        for (JsonElement e : array(seed, "Payments")) {
            JsonObject p = e.getAsJsonObject();
            Ledger.Loan loan = loans.get(p.get("LoanID").getAsInt());
            if (loan == null) throw new IllegalArgumentException("seed payment of unknown loan " + p.get("LoanID"));
            record(loan, Ledger.cents(p.get("Amount").getAsDouble()), LocalDate.parse(p.get("Date").getAsString()),
                    p.has("Created") ? p.get("Created").getAsString() : now());
        }
    }

    private static void def(JsonObject o, String key, Object value) {
        if (!o.has(key)) o.add(key, gson.toJsonTree(value));
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** Gives a user's Setting the values it lacks: its UserID and a Bronze trial Subscription. */
    private void fillSetting(JsonObject u) {
        JsonObject s = u.getAsJsonObject("Setting");
        s.addProperty("UserID", u.get("UserID").getAsInt());
        if (!s.has("Subscription")) s.add("Subscription", new JsonObject());
        JsonObject sub = s.getAsJsonObject("Subscription");
        if (!sub.has("SubscriptionID")) sub.addProperty("SubscriptionID", ++lastSubscriptionId);
        lastSubscriptionId = Math.max(lastSubscriptionId, sub.get("SubscriptionID").getAsInt());
        sub.addProperty("UserID", u.get("UserID").getAsInt());
        sub.addProperty("UserName", text(u, "FirstName"));
        def(sub, "PlanID", 1);
        def(sub, "PlanName", "Bronze");
        def(sub, "IsAnnual", false);
        def(sub, "IsMonthly", false);
        def(sub, "IsTrialPeriod", true);
        def(sub, "InitialDate", Ledger.NO_DATE);
        def(sub, "EndDate", Ledger.NO_DATE);
        def(sub, "InitialTrial", today().toString());
        def(sub, "EndTrial", today().plusDays(TRIAL_DAYS).toString());
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        route("POST", "token", false, this::token);
        route("POST", "api/v1/users/register", false, this::register);
        route("GET", "api/v1/users/{}/check", false, r -> findUser(r.p(0)) != null);
        route("POST", "api/v1/users/forgetpassword", false,
                r -> users.stream().anyMatch(u -> text(u, "Email").equalsIgnoreCase(text(r.body, "Email"))));
        route("POST", "api/v1/users", true, this::login);
        route("GET", "api/v1/users/{}", true, r -> userJson(user(r.i(0))));
        route("PUT", "api/v1/users/update", true, this::updateUser);
        route("PUT", "api/v1/users/update/password", true, this::updatePassword);
        route("GET", "api/v1/settings/{}", true, r -> settingJson(user(r.i(0))));
        route("PUT", "api/v1/settings/update", true, this::updateSetting);
        route("POST", "api/v1/messages/create", true, this::message);
        route("POST", "api/v1/branches/create", true, r -> saveBranch(r, true));
        route("PUT", "api/v1/branches/update", true, r -> saveBranch(r, false));
        route("GET", "api/v1/branches/{}", true, r -> filter(branches, r.i(0), "empty"));
        route("GET", "api/v1/branches/filter/{}/{}", true, r -> filter(branches, r.i(0), r.p(1)));
        route("GET", "api/v1/branches/{}/{}", true, r -> found(branch(r.i(0), r.i(1)), "branch"));
        route("GET", "api/v1/branches/{}/{}/delete", true, r -> branches.remove(branch(r.i(0), r.i(1))));
        route("GET", "api/v1/customers/{}", true, r -> filter(customers, r.i(0), "empty"));
        route("GET", "api/v1/customers/filter/{}/{}", true, r -> filter(customers, r.i(0), r.p(1)));
        route("GET", "api/v1/loans/{}/home", true, r -> loanList(r, l -> l.balance() > 0));
        route("GET", "api/v1/loans/{}/collections", true, r -> loanList(r, l -> l.hasFeeDue(today())));
        route("GET", "api/v1/loans/{}/interestprojected", true, this::interestProjected);
        route("GET", "api/v1/loans/{}/summary/{}", true, this::summary);
        route("GET", "api/v1/loans/{}/{}/loan", true, r -> loanJson(loan(r.i(0), r.i(1))));
        route("POST", "api/v1/payments/distribute", true, r -> pay(r, false));
        route("POST", "api/v1/payments", true, r -> pay(r, true));
        route("GET", "api/v1/payments/{}/loan/{}", true, r -> {
            Ledger.Loan l = loan(r.i(0), r.i(1));
            JsonArray a = new JsonArray();
            l.payments.forEach(p -> a.add(l.payment(p)));
            return a;
        });
        route("GET", "api/v1/payments/{}/receipt/{}", true, r -> {
            for (Ledger.Loan l : loans.values())
                for (Ledger.Pay p : l.payments)
                    if (l.userId == r.user && p.id == r.i(1)) return l.receipt(p, customer(l));
            throw new Fail(404, "payment not found");
        });
    }

    // ---------------------------------------------------------------- users and settings

    private Object token(Req r) {
        Map<String, String> form = new HashMap<>();
        for (String pair : r.text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        if (!"password".equals(form.get("grant_type"))) throw new Fail(400, oauthError("unsupported_grant_type", "grant_type must be password"));
        JsonObject u = findUser(form.get("username"));
        if (u == null || !text(u, "Password").equals(form.get("password")))
            throw new Fail(400, oauthError("invalid_grant", "The user name or password is incorrect."));
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(u.get("UserID").getAsInt(), Instant.now(clock).plusSeconds(TOKEN_SECONDS)));
        return Ledger.obj("access_token", token, "token_type", "bearer", "expires_in", TOKEN_SECONDS);
    }

    private Object register(Req r) {
        String name = text(r.body, "Username"), password = text(r.body, "Password");
        if (name.isEmpty() || name.matches(".*\\s.*")) throw new Fail(400, "Username is empty or has spaces");
        if (findUser(name) != null) throw new Fail(400, "Username " + name + " is taken");
        if (password.isEmpty()) throw new Fail(400, "Password is empty");
        if (r.body.has("ConfirmPassword") && !password.equals(text(r.body, "ConfirmPassword")))
            throw new Fail(400, "Password and ConfirmPassword differ");
        JsonObject u = new JsonObject();
        u.addProperty("UserID", users.stream().mapToInt(x -> x.get("UserID").getAsInt()).max().orElse(0) + 1);
        for (String k : new String[]{"Username", "FirstName", "MobilePhone", "Email", "Password", "DeviceID"})
            u.addProperty(k, text(r.body, k));
        u.addProperty("AcceptTerms", r.body.has("AcceptTerms") && r.body.get("AcceptTerms").getAsBoolean());
        u.add("Setting", Ledger.obj("Company", text(r.body, "FirstName"), "Slogan", "", "Phone", text(r.body, "MobilePhone"),
                "Address", "", "Printer", "", "DiameterOfPapel", 32, "BranchID", 0, "IsUpdate", false,
                "IsAddLateToFee", false, "IsAuthorization", false));
        fillSetting(u);
        users.add(u);
        return userJson(u);
    }

    private Object login(Req r) {
        JsonObject u = findUser(text(r.body, "Username"));
        if (u == null || !text(u, "Password").equals(text(r.body, "Password")))
            throw new Fail(400, "The user name or password is incorrect.");
        return userJson(user(u.get("UserID").getAsInt()));
    }

    private Object updateUser(Req r) {
        JsonObject u = user(r.body.get("UserID").getAsInt());
        for (String k : new String[]{"FirstName", "MobilePhone", "Email"})
            if (r.body.has(k)) u.addProperty(k, text(r.body, k));
        fillSetting(u);
        return userJson(u);
    }

    private Object updatePassword(Req r) {
        JsonObject u = user(r.body.get("UserID").getAsInt());
        String password = text(r.body, "Password");
        if (!text(u, "Password").equals(text(r.body, "CurrentPassword"))) throw new Fail(400, "CurrentPassword is wrong");
        if (password.isEmpty() || !password.equals(text(r.body, "ConfirmPassword")))
            throw new Fail(400, "Password is empty or differs from ConfirmPassword");
        u.addProperty("Password", password);
        return userJson(u);
    }

    private Object updateSetting(Req r) {
        JsonObject u = user(r.body.get("UserID").getAsInt());
        JsonObject s = u.getAsJsonObject("Setting");
        if (r.body.has("BranchID") && r.body.get("BranchID").getAsInt() != 0)
            found(branch(r.user, r.body.get("BranchID").getAsInt()), "branch");
        for (String k : new String[]{"Company", "Slogan", "Phone", "Address", "Printer", "DiameterOfPapel", "BranchID",
                "IsAddLateToFee", "IsAuthorization"})
            if (r.body.has(k)) s.add(k, r.body.get(k));
        return settingJson(u);
    }

    private Object message(Req r) {
        if (text(r.body, "Description").isEmpty()) throw new Fail(400, "Description is empty");
        messages.add(r.body);
        return true;
    }

    private JsonObject findUser(String username) {
        return users.stream().filter(u -> text(u, "Username").equalsIgnoreCase(String.valueOf(username))).findFirst().orElse(null);
    }

    private JsonObject user(int id) {
        return found(users.stream().filter(u -> u.get("UserID").getAsInt() == id).findFirst().orElse(null), "user");
    }

    private JsonObject userJson(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.add("Setting", settingJson(u));
        return o;
    }

    private JsonObject settingJson(JsonObject u) {
        JsonObject s = u.getAsJsonObject("Setting").deepCopy();
        JsonObject b = branch(u.get("UserID").getAsInt(), s.has("BranchID") ? s.get("BranchID").getAsInt() : 0);
        s.addProperty("BranchName", b == null ? "" : text(b, "Name"));
        s.getAsJsonObject("Subscription").addProperty("NumOfLoans",
                loans.values().stream().filter(l -> l.userId == u.get("UserID").getAsInt()).count());
        return s;
    }

    // ---------------------------------------------------------------- branches and customers

    private Object saveBranch(Req r, boolean create) {
        if (text(r.body, "Name").isEmpty()) throw new Fail(400, "Name is empty");
        JsonObject b;
        if (create) {
            b = new JsonObject();
            b.addProperty("BranchID", branches.stream().mapToInt(x -> x.get("BranchID").getAsInt()).max().orElse(0) + 1);
            b.addProperty("UserID", r.user);
            branches.add(b);
        } else {
            b = found(branch(r.user, r.body.get("BranchID").getAsInt()), "branch");
        }
        for (String k : new String[]{"Name", "Address", "Phone"}) b.addProperty(k, text(r.body, k));
        b.addProperty("IsActive", r.body.has("IsActive") && r.body.get("IsActive").getAsBoolean());
        return b;
    }

    private JsonObject branch(int userId, int branchId) {
        return branches.stream().filter(b -> b.get("UserID").getAsInt() == userId && b.get("BranchID").getAsInt() == branchId)
                .findFirst().orElse(null);
    }

    /** The user's branches or customers whose name contains the filter ("empty": all of them). */
    private static List<JsonObject> filter(List<JsonObject> list, int userId, String filter) {
        String f = filter.toLowerCase(Locale.ROOT);
        return list.stream().filter(o -> o.get("UserID").getAsInt() == userId)
                .filter(o -> f.equals("empty") || name(o).toLowerCase(Locale.ROOT).contains(f)).collect(Collectors.toList());
    }

    private static String name(JsonObject o) {
        return o.has("Name") ? text(o, "Name") : (text(o, "FirstName") + " " + text(o, "LastName")).trim();
    }

    private JsonObject customer(Ledger.Loan l) {
        return customers.stream().filter(c -> c.get("ClientID").getAsInt() == l.clientId).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- loans and payments

    private Ledger.Loan loan(int userId, int loanId) {
        Ledger.Loan l = loans.get(loanId);
        if (l == null || l.userId != userId) throw new Fail(404, "loan not found");
        return l;
    }

    private JsonObject loanJson(Ledger.Loan l) { return l.json(today(), customer(l)); }

    private Object loanList(Req r, java.util.function.Predicate<Ledger.Loan> keep) {
        JsonArray a = new JsonArray();
        loans.values().stream().filter(l -> l.userId == r.user && keep.test(l)).forEach(l -> a.add(loanJson(l)));
        return a;
    }

    private Object interestProjected(Req r) {
        long projected = 0, paid = 0, notPaid = 0, overdue = 0;
        for (Ledger.Loan l : loans.values()) {
            if (l.userId != r.user) continue;
            for (Ledger.Fee f : l.fees) {
                projected += f.interest;
                paid += f.paidInterest;
                if (f.date.isBefore(today())) overdue += f.interest - f.paidInterest;
                else notPaid += f.interest - f.paidInterest;
            }
        }
        return Ledger.obj("IntProjected", Ledger.money(projected), "IntPaid", Ledger.money(paid),
                "IntNotPaid", Ledger.money(notPaid), "IntOverdue", Ledger.money(overdue));
    }

    private Object summary(Req r) {
        String day = LocalDate.parse(r.p(1)).toString();
        long[] sums = new long[6]; // per day: lent, interest, collected; then the same over all dates
        for (Ledger.Loan l : loans.values()) {
            if (l.userId != r.user) continue;
            long lent = Ledger.cents(l.amount);
            sums[3] += lent;
            if (l.date.equals(day)) sums[0] += lent;
            for (Ledger.Pay p : l.payments) {
                sums[4] += p.interest;
                sums[5] += p.amount;
                if (p.date.equals(day)) { sums[1] += p.interest; sums[2] += p.amount; }
            }
        }
        String[] keys = {"PerDayAmount", "PerDayInterest", "PerDayCharged", "SummaryAmount", "SummaryInterest", "SummaryCharged"};
        JsonObject o = new JsonObject();
        for (int i = 0; i < keys.length; i++) o.addProperty(keys[i], Ledger.money(sums[i]));
        return o;
    }

    private Object pay(Req r, boolean apply) {
        Ledger.Loan l = loan(r.body.get("UserID").getAsInt(), r.body.get("LoanID").getAsInt());
        long amount = Ledger.cents(r.body.has("Amount") ? r.body.get("Amount").getAsDouble() : 0);
        if (amount <= 0) throw new Fail(400, "Amount must be above zero");
        String date = text(r.body, "Date");
        LocalDate day = date.isEmpty() ? today() : LocalDate.parse(date);
        if (l.balance() + l.late(day) == 0) throw new Fail(400, "the loan owes nothing");
        if (!apply) {
            JsonObject o = l.payment(l.split(amount, day, false));
            o.addProperty("Option", r.body.has("Option") ? r.body.get("Option").getAsInt() : 0);
            return o;
        }
        return l.receipt(record(l, amount, day, now()), customer(l));
    }

    private Ledger.Pay record(Ledger.Loan l, long amount, LocalDate day, String created) {
        Ledger.Pay p = l.split(amount, day, true);
        p.id = ++lastPaymentId;
        p.created = created;
        return p;
    }

    private String now() { return LocalTime.now(clock).format(DateTimeFormatter.ofPattern("HH:mm:ss")); }

    // ---------------------------------------------------------------- HTTP

    private interface Handler { Object handle(Req r); }

    private static final class Route {
        final String method; final String[] pattern; final boolean auth; final Handler handler;
        Route(String method, String[] pattern, boolean auth, Handler handler) {
            this.method = method; this.pattern = pattern; this.auth = auth; this.handler = handler;
        }
    }

    private static final class Session {
        final int userId; final Instant expires;
        Session(int userId, Instant expires) { this.userId = userId; this.expires = expires; }
    }

    private static final class Req {
        final List<String> params = new ArrayList<>();
        String text;
        JsonObject body;
        int user;
        String p(int i) { return params.get(i); }
        int i(int i) {
            try { return Integer.parseInt(params.get(i)); } catch (NumberFormatException e) { throw new Fail(404, "not found"); }
        }
    }

    private static final class Fail extends RuntimeException {
        final int status; final JsonObject body;
        Fail(int status, String message) { this(status, error(message)); }
        Fail(int status, JsonObject body) { super(body.toString(), null, false, false); this.status = status; this.body = body; }
    }

    private void route(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), auth, handler));
    }

    private static <T> T found(T o, String what) {
        if (o == null) throw new Fail(404, what + " not found");
        return o;
    }

    private synchronized void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            out = dispatch(ex);
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (RuntimeException e) { // malformed JSON, numbers or dates in the request
            status = 400;
            out = error("bad request: " + e);
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object dispatch(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        String[] path = raw.split("/");
        for (Route route : routes) {
            if (!route.method.equals(ex.getRequestMethod()) || route.pattern.length != path.length) continue;
            Req r = new Req();
            boolean match = true;
            for (int i = 0; i < path.length && match; i++) {
                String seg = decode(path[i].replace("+", "%2B"));
                if (route.pattern[i].equals("{}")) r.params.add(seg);
                else match = route.pattern[i].equals(seg);
            }
            if (!match) continue;
            if (route.auth) r.user = authorize(ex.getRequestHeaders().getFirst("Authorization"));
            r.text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = r.text.isBlank() || route.pattern[0].equals("token") ? null : parse(r.text);
            r.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            return route.handler.handle(r);
        }
        throw new Fail(404, "no route " + ex.getRequestMethod() + " /" + raw);
    }

    private int authorize(String header) {
        String[] parts = header == null ? new String[0] : header.trim().split("\\s+");
        Session s = parts.length == 2 && parts[0].equalsIgnoreCase("bearer") ? sessions.get(parts[1]) : null;
        if (s == null || Instant.now(clock).isAfter(s.expires))
            throw new Fail(401, "Authorization has been denied for this request.");
        return s.userId;
    }

    @SuppressWarnings("deprecation") // JsonParser.parseString is newer than the Gson the app uses
    private static JsonElement parse(String json) { return new JsonParser().parse(json); }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject error(String message) { return Ledger.obj("Error", message); }

    private static JsonObject oauthError(String error, String description) {
        return Ledger.obj("error", error, "error_description", description);
    }
}
