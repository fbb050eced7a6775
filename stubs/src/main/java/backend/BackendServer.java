// Local stand-in of the app's back-end (REST, XML and JSON) for runs and tests on this machine; state lives in memory.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
  interface H { Object on(Q q) throws Exception; }

  static final class Fail extends RuntimeException {
    final int code;
    Fail(int code, String msg) { super(msg); this.code = code; }
  }

  static final class Res {
    int code = 200; String type; byte[] body = {}; final Map<String, String> hdr = new LinkedHashMap<>();
    Res(int code, String type, String body) { this.code = code; this.type = type; if (body != null) this.body = body.getBytes(UTF_8); }
  }

  final class Q {
    String m, p, body = "", web; Matcher g; Headers h;
    final Map<String, String> a = new HashMap<>();
    JsonElement json;
    String g(int i) { return dec(g.group(i)); }
    String a(String k) { return a.get(k); }
    boolean xml() { String x = h.getFirst("Accept"); return x != null && x.contains("xml"); }
    String base() { return (web != null ? web : "http://" + h.getFirst("Host")) + "/"; }
    String tm() { return base() + "tm/betala.p/"; }
  }

  static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
  static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
  final JsonObject D;
  final HttpServer srv;
  HttpsServer tls;
  final List<Object[]> routes = new ArrayList<>();
  final byte[] key = new byte[32];
  final SecureRandom rnd = new SecureRandom();
  int seq = 1000;
  final Map<String, JsonObject> cust = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), pay = new LinkedHashMap<>(),
      cards = new HashMap<>(), codes = new HashMap<>();
  final JsonArray outbox = new JsonArray();

  public static BackendServer start(int port) throws IOException { return start(port, port == 0 ? 0 : port + 363); }

  public static BackendServer start(int port, int tlsPort) throws IOException { return new BackendServer(port, tlsPort); }

  public int port() { return srv.getAddress().getPort(); }

  public int tlsPort() { return tls == null ? -1 : tls.getAddress().getPort(); }

  public void stop() { srv.stop(0); if (tls != null) tls.stop(0); }

  public static void main(String[] args) throws Exception {
    BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 8443);
    System.out.println("Back-end stand-in on http://127.0.0.1:" + s.port() + "/ and https://127.0.0.1:" + s.tlsPort() + "/");
    Thread.currentThread().join();
  }

  BackendServer(int port, int tlsPort) throws IOException {
    try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
      D = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
    }
    rnd.nextBytes(key);
    for (JsonElement f : D.getAsJsonArray("fines")) {
      JsonObject x = f.getAsJsonObject(), z = zone(s(x, "pos"));
      JsonObject o = o("id", s(x, "id"), "kind", "fine", "zone", s(x, "pos"), "plate", s(x, "plate"), "cat", s(x, "category"),
          "cls", "fine", "ut", "1", "start", now() - x.get("daysAgo").getAsLong() * 86400, "amount", x.get("amount"), "status", "unpaid",
          "fineLegalId", s(x, "fineLegalId"), "subs", new JsonArray());
      o.addProperty("label", s(z, "label"));
      o.add("fine", x);
      orders.put(s(x, "id"), o);
    }
    routes();
    srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
    srv.createContext("/", this::handle);
    srv.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
    srv.start();
    try (InputStream in = BackendServer.class.getResourceAsStream("/backend/standin.p12")) {
      if (in == null || tlsPort < 0) return;
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(in, "standin".toCharArray());
      KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
      kmf.init(ks, "standin".toCharArray());
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(kmf.getKeyManagers(), null, null);
      tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 50);
      tls.setHttpsConfigurator(new HttpsConfigurator(ctx));
      tls.createContext("/", this::handle);
      tls.setExecutor(srv.getExecutor());
      tls.start();
    } catch (GeneralSecurityException e) {
      System.err.println("Back-end stand-in without HTTPS: " + e);
    }
  }

  // plumbing

  void on(String method, String path, H h) { routes.add(new Object[]{method, Pattern.compile(path.replace("{}", "([^/]+)")), h}); }

  static final String[] ROOTS = {"translate/", "customer/login", "order/pdf", "prediction/", "payment/", "psp/", "_outbox"};

  void handle(HttpExchange x) throws IOException {
    Q q = new Q();
    Res r;
    try {
      q.m = x.getRequestMethod(); q.h = x.getRequestHeaders();
      if (x instanceof HttpsExchange) q.web = "https://" + q.h.getFirst("Host");
      String p = x.getRequestURI().getRawPath();
      int i = p.indexOf("/tm/");
      if (i >= 0) { p = p.substring(i + 4); p = p.substring(p.indexOf('/') + 1); }
      else for (String root : ROOTS) if ((i = p.indexOf("/" + root)) >= 0) { p = p.substring(i + 1); break; }
      q.p = p.replace("%2A", "*").replaceAll("^/+|/+$", "");
      params(q.a, x.getRequestURI().getRawQuery());
      q.body = new String(x.getRequestBody().readAllBytes(), UTF_8);
      String ct = String.valueOf(q.h.getFirst("Content-Type"));
      if (ct.contains("form-urlencoded")) params(q.a, q.body);
      else if (q.body.startsWith("{") || q.body.startsWith("[")) q.json = JsonParser.parseString(q.body);
      r = route(q);
    } catch (Fail e) {
      r = err(q, e.code, e.getMessage());
    } catch (Throwable e) {
      e.printStackTrace();
      r = err(q, e instanceof JsonParseException ? 400 : 500, String.valueOf(e));
    }
    r.hdr.forEach(x.getResponseHeaders()::add);
    if (r.type != null) x.getResponseHeaders().add("Content-Type", r.type);
    boolean empty = r.body.length == 0 || "HEAD".equals(q.m) || r.code == 204;
    x.sendResponseHeaders(r.code, empty ? -1 : r.body.length);
    if (!empty) x.getResponseBody().write(r.body);
    x.close();
  }

  static Res json(int code, Object v) { return new Res(code, "application/json", G.toJson(clean(G.toJsonTree(v)))); }

  static JsonElement clean(JsonElement e) {
    if (e.isJsonArray()) { JsonArray a = new JsonArray(); e.getAsJsonArray().forEach(i -> a.add(clean(i))); return a; }
    if (!e.isJsonObject()) return e;
    JsonObject o = new JsonObject();
    e.getAsJsonObject().entrySet().forEach(k -> { if (!k.getKey().startsWith("_")) o.add(k.getKey(), clean(k.getValue())); });
    return o;
  }

  static Res err(Q q, int code, String msg) {
    return q.h != null && q.xml() ? new Res(code, "application/xml", "<error>" + esc(msg) + "</error>")
        : json(code, o("error", msg));
  }

  synchronized Res route(Q q) throws Exception {
    for (Object[] rt : routes) {
      Matcher m = ((Pattern) rt[1]).matcher(q.p);
      if ((rt[0].equals(q.m) || rt[0].equals("GET") && q.m.equals("HEAD")) && m.matches()) {
        q.g = m;
        Object v = ((H) rt[2]).on(q);
        if (v instanceof Res) return (Res) v;
        if (v == null) return new Res(204, null, null);
        if (v instanceof String) return new Res(200, "application/xml; charset=utf-8", (String) v);
        return json(200, v);
      }
    }
    throw new Fail(404, "No such resource: " + q.m + " " + q.p);
  }

  static void params(Map<String, String> into, String raw) {
    if (raw == null || raw.isEmpty()) return;
    for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      if (i < 0) into.put(URLDecoder.decode(kv, UTF_8), "");
      else into.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
  }

  static String dec(String s) { return URLDecoder.decode(s.replace("+", "%2B"), UTF_8); }

  static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

  static JsonObject o(Object... kv) {
    JsonObject j = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
    return j;
  }

  static void put(JsonObject j, String k, Object v) {
    j.add(k, v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
        : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
  }

  static String s(JsonObject j, String k) { JsonElement e = j == null ? null : j.get(k); return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }

  static long l(JsonObject j, String k) { String v = s(j, k); return v == null ? 0 : (long) Double.parseDouble(v); }

  static boolean b(JsonObject j, String k) { return "true".equalsIgnoreCase(s(j, k)) || "yes".equalsIgnoreCase(s(j, k)); }

  static JsonObject obj(JsonObject j, String k) { if (!(j.get(k) instanceof JsonObject)) j.add(k, new JsonObject()); return j.getAsJsonObject(k); }

  static JsonArray arr(JsonObject j, String k) { if (!(j.get(k) instanceof JsonArray)) j.add(k, new JsonArray()); return j.getAsJsonArray(k); }

  static String or(String... v) { for (String x : v) if (x != null && !x.isEmpty()) return x; return null; }

  static long now() { return Instant.now().getEpochSecond(); }

  static String iso(long t) { return ISO.format(Instant.ofEpochSecond(t)); }

  static String dur(long sec) { String t = Duration.ofSeconds(Math.max(0, sec) % 86400).toString(); return sec < 86400 ? t : "P" + sec / 86400 + "D" + t.substring(1); }

  static long secs(String d) { try { return d == null ? 0 : Duration.parse(d).getSeconds(); } catch (Exception e) { return (long) (Double.parseDouble(d) * 60); } }

  static Long time(String v) {
    if (v == null || v.isEmpty()) return null;
    try { return OffsetDateTime.parse(v).toEpochSecond(); } catch (Exception e) { /* next form */ }
    try { return Instant.parse(v).getEpochSecond(); } catch (Exception e) { /* next form */ }
    try { return LocalDateTime.parse(v.replace(" ", "T")).atZone(ZoneId.of("Europe/Stockholm")).toEpochSecond(); } catch (Exception e) { return null; }
  }

  static String last(String ref) { if (ref == null) return null; String[] p = ref.replaceAll("/+$", "").split("/"); return p[p.length - 1]; }

  String id() { return String.valueOf(++seq); }

  // XML

  /** JSON to XHTML: value -> span[@itemprop], object -> div[@itemprop], array -> ul[@itemprop]/li; keys starting with "_" stay out. */
  static StringBuilder x(StringBuilder b, JsonObject j) {
    for (Map.Entry<String, JsonElement> e : j.entrySet()) {
      String k = e.getKey(); JsonElement v = e.getValue();
      if (k.startsWith("_") || v.isJsonNull()) continue;
      if (v.isJsonObject()) x(b.append("<div itemprop=\"").append(k).append("\">"), v.getAsJsonObject()).append("</div>");
      else if (v.isJsonArray()) {
        b.append("<ul itemprop=\"").append(k).append("\">");
        for (JsonElement i : v.getAsJsonArray()) {
          b.append("<li>");
          if (i.isJsonObject()) x(b, i.getAsJsonObject()); else b.append(esc(i.getAsString()));
          b.append("</li>");
        }
        b.append("</ul>");
      } else b.append("<span itemprop=\"").append(k).append("\">").append(esc(v.getAsString())).append("</span>");
    }
    return b;
  }

  static String x(JsonObject j) { return x(new StringBuilder(), j).toString(); }

  static String entry(String id, String title, String term, CharSequence div) {
    return "<entry><id>" + esc(id) + "</id><title>" + esc(title) + "</title><updated>" + iso(now()) + "</updated>"
        + (term == null ? "" : "<category term=\"" + term + "\"/>") + "<content type=\"xhtml\"><div>" + div + "</div></content></entry>";
  }

  static Element parse(String xml) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setExpandEntityReferences(false);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(UTF_8))).getDocumentElement();
  }

  static List<Element> kids(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
    return l;
  }

  static boolean props(Element e) {
    for (Element c : kids(e)) if (!c.getAttribute("itemprop").isEmpty() || props(c)) return true;
    return false;
  }

  static String val(Element e) {
    String t = e.getTextContent().trim();
    if (t.isEmpty()) t = or(e.getAttribute("content"), e.getAttribute("href"), e.getAttribute("resource"), e.getAttribute("value"));
    return t == null ? "" : t.startsWith("mailto:") ? t.substring(7) : t;
  }

  /** XHTML to JSON, the reverse of x(): a div without itemprop is named from its itemtype (…/Person → person) or its MPP namespace, else merged. */
  static JsonObject read(Element e, JsonObject j) {
    for (Element c : kids(e)) {
      String k = c.getAttribute("itemprop");
      if (k.isEmpty()) {
        String t = c.getAttribute("itemtype"), ns = c.getAttribute("xmlns") + c.getAttribute("class");
        k = !t.isEmpty() ? Character.toLowerCase(last(t).charAt(0)) + last(t).substring(1) : ns.contains("MPP") ? "mpp" : "";
        if (k.isEmpty() || !props(c)) { if (props(c)) read(c, j); continue; }
      }
      if (c.getTagName().equals("ul") || c.getTagName().equals("ol")) {
        JsonArray a = new JsonArray();
        for (Element li : kids(c)) if (props(li)) a.add(read(li, new JsonObject())); else a.add(val(li));
        j.add(k, a);
      } else if (props(c)) read(c, obj(j, k));
      else j.addProperty(k, val(c));
    }
    return j;
  }

  /** Every itemprop (or rel, or leaf tag) of an order document with its value, keys lower-case; itemprop wins. */
  static Map<String, String> flat(String xml) throws Exception {
    Map<String, String> m = new HashMap<>();
    if (xml == null || xml.isBlank()) return m;
    NodeList all = parse(xml).getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      Element e = (Element) all.item(i);
      String k = or(e.getAttribute("itemprop"), e.getAttribute("rel"));
      if (k != null) m.put(k.toLowerCase(), val(e));
      else if (kids(e).isEmpty()) m.putIfAbsent(e.getTagName().toLowerCase(), val(e));
    }
    return m;
  }

  static String f(Map<String, String> m, String... keys) {
    for (String k : keys) { String v = m.get(k.toLowerCase()); if (v != null && !v.isEmpty()) return v; }
    return null;
  }

  // tokens and passwords

  static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

  byte[] mac(String s) throws GeneralSecurityException {
    Mac m = Mac.getInstance("HmacSHA256");
    m.init(new SecretKeySpec(key, "HmacSHA256"));
    return m.doFinal(s.getBytes(UTF_8));
  }

  String jwt(String sub, String typ, long ttl) throws GeneralSecurityException {
    String h = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(UTF_8));
    String p = b64(G.toJson(o("sub", sub, "typ", typ, "iat", now(), "exp", now() + ttl, "jti", Long.toHexString(rnd.nextLong()))).getBytes(UTF_8));
    return h + "." + p + "." + b64(mac(h + "." + p));
  }

  JsonObject claims(String t, String typ) {
    try {
      String[] p = t.split("\\.");
      if (p.length != 3 || !MessageDigest.isEqual(mac(p[0] + "." + p[1]), Base64.getUrlDecoder().decode(p[2]))) return null;
      JsonObject c = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), UTF_8)).getAsJsonObject();
      return typ.equals(s(c, "typ")) && l(c, "exp") > now() ? c : null;
    } catch (Exception e) {
      return null;
    }
  }

  JsonObject me(Q q) {
    String a = q.h.getFirst("Authorization");
    JsonObject c = a != null && a.startsWith("Bearer ") ? claims(a.substring(7).trim(), "access") : null;
    JsonObject u = c == null ? null : cust.get(s(c, "sub"));
    if (u == null) throw new Fail(401, "invalid_token");
    return u;
  }

  static String sha(String pw) throws GeneralSecurityException {
    if (pw.startsWith("{")) return pw;
    byte[] salt = new byte[8];
    new SecureRandom().nextBytes(salt);
    return "{SSHA256}" + Base64.getEncoder().encodeToString(cat(MessageDigest.getInstance("SHA-256").digest(cat(pw.getBytes(UTF_8), salt)), salt));
  }

  static byte[] cat(byte[] a, byte[] b) { byte[] r = Arrays.copyOf(a, a.length + b.length); System.arraycopy(b, 0, r, a.length, b.length); return r; }

  static boolean pwOk(JsonObject c, String pw) throws GeneralSecurityException {
    String h = s(c, "_sha");
    if (h == null || pw == null) return false;
    if (h.equals(pw) || !h.startsWith("{SSHA256}")) return h.equals(pw);
    byte[] d = Base64.getDecoder().decode(h.substring(9)), salt = Arrays.copyOfRange(d, d.length - 8, d.length);
    return MessageDigest.isEqual(Arrays.copyOf(d, d.length - 8), MessageDigest.getInstance("SHA-256").digest(cat(pw.getBytes(UTF_8), salt)));
  }

  // customers

  static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

  JsonObject find(String ident) {
    if (ident == null || ident.isEmpty()) return null;
    String d = digits(ident);
    for (JsonObject c : cust.values()) {
      JsonObject p = obj(c, "person");
      String tel = digits(s(p, "telephone"));
      if (ident.equals(s(c, "id")) || ident.equalsIgnoreCase(s(c, "login")) || ident.equalsIgnoreCase(s(p, "email"))
          || !ident.contains("@") && d.length() > 5 && tel.length() > 5 && (tel.endsWith(d.replaceFirst("^0+", "")) || d.endsWith(tel))) return c;
    }
    return null;
  }

  JsonObject who(Q q, String ref) {
    if (ref == null || ref.equals("*")) { String i = q.a("identifier"); return i != null ? need(find(i)) : me(q); }
    return need(find(last(ref)));
  }

  static JsonObject need(JsonObject c) { if (c == null) throw new Fail(404, "Customer not found"); return c; }

  String customerXml(Q q, JsonObject c) {
    StringBuilder b = new StringBuilder(x(o("id", s(c, "id"), "login", s(c, "login"), "customerCategory", s(c, "customerCategory"),
        "platform", s(c, "platform"), "updated", s(c, "updated"))));
    JsonObject rest = c.deepCopy(), tok = c.get("pushToken") instanceof JsonObject ? c.getAsJsonObject("pushToken") : null;
    rest.remove("pushToken");
    obj(rest, "person").addProperty("sha1", s(c, "_sha"));
    rest.addProperty("token", tok != null ? s(tok, "value") : s(c, "pushToken"));
    for (String k : new String[]{"id", "login", "customerCategory", "platform", "updated"}) rest.remove(k);
    x(b, rest).append("<ul itemprop=\"paymentMethods\">");
    for (JsonObject pm : pms(c, null)) {
      JsonObject d = obj(pm, "data");
      b.append("<li class=\"").append(s(pm, "class")).append("\" psp=\"").append(esc(s(d, "psp"))).append("\" id=\"").append(esc(s(d, "pspId")))
          .append("\" status=\"valid\" uid=\"").append(s(pm, "uid")).append("\">");
      x(b, o("token", s(d, "token"), "recipientName", s(d, "recipientName"), "suggestTokenization", false, "isDefault", b(pm, "isDefault"),
          "paymentCards", s(d, "maskedPANNumber") == null ? null : G.toJsonTree(List.of(o("maskedPANNumber", s(d, "maskedPANNumber"),
              "cardType", s(d, "cardType"), "expiryDate", s(d, "expiryDate")))))).append("</li>");
    }
    return entry(q.tm() + "customer/v2/" + s(c, "id") + "/", s(c, "login"), s(c, "customerCategory"), b.append("</ul>"));
  }

  static final String SECTIONS = "person|mpp|organization|conditionsAccepted|pushToken|token|company";

  /** Stores the sections of a customer document (PUT body) over the stored ones. */
  JsonObject store(JsonObject c, String xml) throws Exception {
    Element root = parse(xml);
    NodeList cs = root.getElementsByTagName("content");
    JsonObject in = read(cs.getLength() > 0 ? (Element) cs.item(0) : root, new JsonObject());
    String one = in.size() == 1 ? in.keySet().iterator().next() : "person";
    if (!one.matches(SECTIONS) && in.get(one).isJsonObject()) in = in.getAsJsonObject(one);
    JsonObject p = obj(c, "person");
    for (Map.Entry<String, JsonElement> e : in.entrySet()) {
      String k = e.getKey();
      if (k.equals("person")) for (Map.Entry<String, JsonElement> v : e.getValue().getAsJsonObject().entrySet()) p.add(v.getKey(), v.getValue());
      else if (k.matches(SECTIONS)) c.add(k.equals("token") ? "pushToken" : k, e.getValue());
      else if (k.equals("customerCategory") || k.equals("category")) c.add("customerCategory", e.getValue());
      else if (!k.matches("id|login|platform|updated")) p.add(k, e.getValue());
    }
    p = obj(c, "person");
    for (String k : new String[]{"sha1", "password"}) { String v = s(p, k); if (v != null && !v.isEmpty()) c.addProperty("_sha", sha(v)); p.remove(k); }
    String email = s(p, "email"), tel = s(p, "telephone");
    for (JsonObject o : cust.values()) {
      if (o == c) continue;
      if (email != null && !email.isEmpty() && email.equalsIgnoreCase(s(obj(o, "person"), "email"))) throw new Fail(409, "Field 'email' already used");
      if (tel != null && !tel.isEmpty() && digits(tel).equals(digits(s(obj(o, "person"), "telephone")))) throw new Fail(409, "Field 'telephone' already used");
    }
    if (s(c, "customerCategory") == null) c.addProperty("customerCategory", c.has("organization") ? "business" : "personal");
    p.addProperty("platform", "europe");
    c.addProperty("platform", "europe");
    if (or(s(p, "favouriteCountry")) == null) p.addProperty("favouriteCountry", "SE");
    c.addProperty("login", or(email, tel, s(c, "login")));
    c.addProperty("updated", iso(now()));
    return c;
  }

  void mail(String to, String what, String code, String link) {
    outbox.add(o("to", to, "subject", what, "code", code, "link", link, "time", iso(now())));
    System.out.println("[stand-in outbox] " + to + ": " + what + " " + code + (link == null ? "" : " " + link));
  }

  static String norm(String ident) { return ident == null ? "" : ident.contains("@") ? ident.toLowerCase() : digits(ident); }

  String issue(String ident, String cid, String what, Q q) {
    String code = String.format("%06d", rnd.nextInt(1000000)), tok = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
    JsonObject r = o("ident", ident, "cust", cid, "what", what, "exp", now() + 86400, "code", code);
    codes.put(code + "|" + norm(ident), r);
    codes.put(tok, r);
    mail(ident, what, code, q.base() + (what.equals("reset") ? "newPassword?token=" : "verification?token=") + tok + "&platform=europe");
    return code;
  }

  JsonObject redeem(String token, String code, String ident) {
    JsonObject r = codes.get(token != null ? token : code + "|" + norm(ident));
    if (r == null || l(r, "exp") < now() || r.has("state")) throw new Fail(404, "Unknown or expired code");
    codes.values().removeIf(v -> v == r);
    return r;
  }

  void setPassword(JsonObject c, String pw) throws GeneralSecurityException {
    if (pw == null || pw.isEmpty()) throw new Fail(422, "Field 'password' missing");
    c.addProperty("_sha", sha(pw));
    obj(c, "person").addProperty("passwordStatus", "user");
  }

  // zones, tariffs, prices

  JsonObject zone(String n) {
    for (String list : new String[]{"zones", "garages"})
      for (JsonElement z : D.getAsJsonArray(list)) if (s(z.getAsJsonObject(), "posNumber").equals(n)) return z.getAsJsonObject();
    return null;
  }

  JsonObject needZone(String n) { JsonObject z = zone(last(n)); if (z == null) throw new Fail(404, "Point of sale not found"); return z; }

  JsonObject userType(String id) {
    for (JsonElement u : D.getAsJsonArray("userTypes")) if (s(u.getAsJsonObject(), "id").equals(id)) return u.getAsJsonObject();
    return D.getAsJsonArray("userTypes").get(0).getAsJsonObject();
  }

  JsonObject tariff(JsonObject z) { return D.getAsJsonObject("tariffs").getAsJsonObject(or(s(z, "tariff"), "T1")); }

  JsonObject product(String id) {
    for (JsonElement p : D.getAsJsonArray("products")) if (s(p.getAsJsonObject(), "id").equalsIgnoreCase(String.valueOf(id)) || s(p.getAsJsonObject(), "name").equalsIgnoreCase(String.valueOf(id))) return p.getAsJsonObject();
    return null;
  }

  /** Price in öre of a stay of sec seconds: the hourly rate of the zone's tariff (or garage) times the user type's factor, after the free minutes. */
  long price(JsonObject z, String ut, long sec) {
    if (z.has("rate")) return (long) Math.ceil(l(z, "rate") * sec / 3600.0);
    JsonObject t = tariff(z);
    long paid = Math.max(0, sec - l(t, "free") * 60);
    return (long) Math.ceil(l(t, "rate") * paid / 3600.0 * userType(ut).get("factor").getAsDouble());
  }

  String posUrl(Q q, JsonObject z) { return q.tm() + "parkFacility/v1/" + s(D.getAsJsonObject("parkFacility"), "id") + "/PoS/v1/" + s(z, "posNumber") + "/"; }

  JsonObject posJson(Q q, JsonObject z) {
    JsonObject pf = D.getAsJsonObject("parkFacility");
    return o("id", posUrl(q, z), "label", s(z, "label"), "posNumber", s(z, "posNumber"), "category", or(s(z, "category"), "pnd"), "color", s(z, "color"),
        "latitude", z.get("latitude"), "longitude", z.get("longitude"), "timezone", s(pf, "timezone"), "imperialUnits", false,
        "payBySpace", b(z, "payBySpace"), "startStop", b(z, "startStop"), "zoneNumber", s(z, "posNumber"), "tariff", s(tariff(z), "label"),
        "platform", "europe", "alternateName", s(z, "label"), "pinText", s(z, "posNumber"), "pinTextActive", true, "city", s(pf, "city"),
        "operationPeriod", s(z, "operationPeriod"), "class", s(z, "class"), "parkCode", s(pf, "id"));
  }

  static double dist(double la1, double lo1, double la2, double lo2) {
    double x = Math.toRadians(lo2 - lo1) * Math.cos(Math.toRadians((la1 + la2) / 2)), y = Math.toRadians(la2 - la1);
    return Math.sqrt(x * x + y * y) * 6371000;
  }

  boolean near(Q q, JsonObject z) {
    if (q.a("latitude") == null || q.a("distance") == null) return true;
    return dist(Double.parseDouble(q.a("latitude")), Double.parseDouble(q.a("longitude")), z.get("latitude").getAsDouble(), z.get("longitude").getAsDouble())
        <= Math.max(Double.parseDouble(q.a("distance")), 1000);
  }

  long occupied(String pos, long from, long to) {
    return orders.values().stream().filter(o -> pos.equals(s(o, "zone")) && "confirmed".equals(s(o, "status")) && l(o, "start") < to
        && (s(o, "end") == null || l(o, "end") > from)).count();
  }

  JsonObject garage(Q q, JsonObject g, long from, long to) {
    JsonObject pf = D.getAsJsonObject("parkFacility");
    long left = l(g, "maximum") - occupied(s(g, "posNumber"), from, to);
    JsonObject data = o("amount", String.valueOf(price(g, null, to - from)), "currency", s(pf, "currency"), "startTime", iso(from), "endTime", iso(to),
        "address", s(g, "address"), "region", s(g, "region"), "postalCode", s(g, "postalCode"),
        "distance", q.a("latitude") == null ? 0 : dist(Double.parseDouble(q.a("latitude")), Double.parseDouble(q.a("longitude")), g.get("latitude").getAsDouble(), g.get("longitude").getAsDouble()),
        "images", new JsonArray(), "entranceInfo", s(g, "entranceInfo"), "description", s(g, "description"), "disclaimers", new JsonArray(),
        "type", "reservation", "serviceOptions", g.get("serviceOptions"),
        "validation", o("require_license_plate", true, "validation_steps", new JsonArray(), "steps_html", ""),
        "spaceAvailability", o("status", left > 0 ? "available" : "full", "remaining", String.valueOf(left), "maximum", s(g, "maximum")),
        "hours", s(g, "hours"), "rating", s(g, "rating"), "proposalId", s(g, "posNumber") + "-" + from + "-" + to, "additions", g.get("additions"),
        "isCancellable", true, "cancellableMessage", "Free cancellation before the start", "isExtendable", true);
    return o("category", "poi", "color", "#1D70B7", "imperialUnits", false, "itemType", "garage", "payBySpace", false, "source", "stand-in",
        "startStop", false, "tariff", "", "version", "1", "zoneNumber", s(g, "posNumber"), "country", s(pf, "country"), "id", s(g, "posNumber"),
        "label", s(g, "label"), "latitude", g.get("latitude"), "longitude", g.get("longitude"), "location", g.get("latitude") + "," + g.get("longitude"),
        "platform", "europe", "posNumber", s(g, "posNumber"), "timezone", s(pf, "timezone"), "trademark", "betala.p",
        "parkCode", pf.get("id").getAsLong(), "parkName", s(pf, "name"), "data", data);
  }

  List<JsonObject> garages(Q q) {
    long from = or(time(q.a("startTime")), now()), to = or(time(q.a("endTime")), from + 7200);
    Set<String> ev = new HashSet<>();
    if (q.a("eventId") != null) for (JsonElement e : D.getAsJsonArray("events"))
      if (s(e.getAsJsonObject(), "id").equals(q.a("eventId"))) ev.addAll(G.fromJson(venue(s(e.getAsJsonObject(), "venueId")).get("garages"), List.class));
    List<JsonObject> l = new ArrayList<>();
    for (JsonElement e : D.getAsJsonArray("garages")) {
      JsonObject g = e.getAsJsonObject();
      String pos = q.a("posNumber");
      if ((pos == null || pos.isEmpty() || pos.equals(s(g, "posNumber"))) && (q.a("eventId") == null || ev.contains(s(g, "posNumber"))) && (pos != null && !pos.isEmpty() || near(q, g)))
        l.add(garage(q, g, from, to));
    }
    return l;
  }

  static long or(Long a, long b) { return a == null ? b : a; }

  JsonObject venue(String id) {
    for (JsonElement v : D.getAsJsonArray("venues")) if (s(v.getAsJsonObject(), "id").equals(id)) return v.getAsJsonObject();
    throw new Fail(404, "Venue not found");
  }

  JsonObject event(JsonObject e) {
    long start = LocalDate.now(ZoneId.of("Europe/Stockholm")).plusDays(l(e, "inDays")).atTime((int) l(e, "hour"), 0).atZone(ZoneId.of("Europe/Stockholm")).toEpochSecond();
    JsonObject v = venue(s(e, "venueId"));
    return o("id", e.get("id"), "name", s(e, "name"), "description", s(e, "description"), "startTime", iso(start), "endTime", iso(start + l(e, "hours") * 3600),
        "timezone", "Europe/Stockholm", "parkFacilityId", s(D.getAsJsonObject("parkFacility"), "id"),
        "venue", o("id", v.get("id"), "name", s(v, "name"), "address", s(v, "address"), "latitude", v.get("latitude"), "longitude", v.get("longitude")));
  }

  // payment accounts

  List<JsonObject> pms(JsonObject c, String cls) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject pm : pay.values())
      if (s(c, "id").equals(s(pm, "_cust")) && (cls == null || Arrays.asList(cls.split(",")).contains(s(pm, "class")))) l.add(pm);
    return l;
  }

  JsonObject pm(String uid) { JsonObject p = pay.get(last(uid)); if (p == null) throw new Fail(404, "Payment account not found"); return p; }

  JsonObject newPm(JsonObject c, String cls, JsonObject data, String label) {
    String uid = UUID.randomUUID().toString();
    boolean first = pms(c, "bankCard,directDebit,pCard,wallet").isEmpty() && !"ePurse".equals(cls);
    JsonObject pm = o("uid", uid, "class", cls, "label", label, "isDefault", first, "suggestTokenization", false, "customerId", s(c, "id"),
        "data", data, "created", iso(now()), "updated", iso(now()), "isValid", true, "justCreated", true, "_cust", s(c, "id"));
    pay.put(uid, pm);
    return pm;
  }

  JsonObject epurse(JsonObject c) {
    List<JsonObject> l = pms(c, "ePurse");
    if (!l.isEmpty()) return l.get(0);
    JsonObject pf = D.getAsJsonObject("parkFacility");
    return newPm(c, "ePurse", o("balance", 0, "currency", s(pf, "currency"), "psp", "ePurse", "recipient", s(pf, "id"),
        "recipientName", s(pf, "name"), "isAutoRechargeable", true, "isDeletable", true,
        "autoRecharge", o("isActive", false, "amount", 0), "minThreshold", 0), "E-wallet");
  }

  /** PaymentMethodJson of an account, as listed in an order. */
  static JsonObject pmJson(JsonObject pm) {
    JsonObject d = obj(pm, "data");
    return o("id", null, "type", s(pm, "class"), "token", s(d, "token"), "psp", or(s(d, "psp"), s(pm, "class")), "name", s(d, "pspId"), "status", "valid",
        "uid", s(pm, "uid"), "default", b(pm, "isDefault") ? "yes" : "no", "gatewayMerchantId", "standin", "label", s(pm, "label"),
        "maskedPANNumber", s(d, "maskedPANNumber"), "cardType", s(d, "cardType"), "expiryDate", s(d, "expiryDate"),
        "cardTypeAccepted", G.toJsonTree(List.of("VISA", "MASTERCARD", "AMEX")),
        "recipientName", s(d, "recipientName"), "balance", s(d, "balance"), "suggestTokenization", false);
  }

  static void patch(JsonObject j, JsonArray ops) {
    for (JsonElement e : ops) {
      JsonObject op = e.getAsJsonObject();
      String[] p = s(op, "path").replaceAll("^/", "").split("/");
      JsonObject t = j;
      for (int i = 0; i < p.length - 1; i++) t = obj(t, p[i]);
      if ("remove".equals(s(op, "op"))) t.remove(p[p.length - 1]); else t.add(p[p.length - 1], op.get("value"));
    }
  }

  void operation(JsonObject ep, String type, long amount, JsonObject order) {
    JsonObject d = obj(ep, "data");
    long bal = l(d, "balance") + amount;
    if (bal < 0) throw new Fail(422, "bankRefused");
    d.addProperty("balance", bal);
    arr(ep, "_ops").add(o("id", id(), "type", type, "amount", amount, "balance", bal, "currency", s(d, "currency"), "created", iso(now()),
        "data", o("order", order == null ? null : o("id", s(order, "id")))));
  }

  // orders

  JsonObject ord(String ref) { JsonObject o = orders.get(last(ref)); if (o == null) throw new Fail(404, "Order not found"); return o; }

  JsonObject sub(JsonObject o, String kind, long sec, long amount) {
    JsonArray subs = arr(o, "subs");
    JsonObject s = o("id", String.valueOf(subs.size() + 1), "kind", kind, "status", "pending", "sec", sec, "amount", amount, "tx", new JsonArray(), "time", now());
    subs.add(s);
    return s;
  }

  static long total(JsonObject o) {
    long t = 0;
    for (JsonElement s : arr(o, "subs")) if ("confirmed".equals(s(s.getAsJsonObject(), "status"))) t += l(s.getAsJsonObject(), "amount");
    return t;
  }

  static JsonObject pending(JsonObject o) {
    for (JsonElement s : arr(o, "subs")) if ("pending".equals(s(s.getAsJsonObject(), "status"))) return s.getAsJsonObject();
    return null;
  }

  /** Reads an order document (the app's XHTML order) into a new or changed order. */
  JsonObject create(Q q, JsonObject c, Map<String, String> d, boolean force) {
    String proposal = f(d, "proposalId");
    String zref = proposal != null ? proposal.split("-")[0] : f(d, "posNumber", "pndNumber", "zoneNumber", "pos", "pnd", "area", "posUrl");
    JsonObject z = needZone(zref);
    String cls = or(f(d, "productClass", "class", "type", "ticketType"), "hourly");
    JsonObject prod = product(f(d, "product", "productId", "productName"));
    String ut = or(last(f(d, "userType", "usertype", "status", "statusId")), "1"), plate = f(d, "plate", "vehiclePlate", "licensePlate", "licencePlate");
    long start = or(time(or(q.a("startTime"), f(d, "startTime", "beginningDate"))), now()), sec = secs(f(d, "duration", "paidDuration"));
    Long end = null;
    if (proposal != null) { String[] p = proposal.split("-"); start = Long.parseLong(p[1]); end = Long.parseLong(p[2]); cls = "arrive"; }
    else if (prod != null) { cls = s(prod, "class"); end = start + secs(s(prod, "duration")); }
    else if (b(z, "startStop") || cls.equals("startStop")) cls = "startStop";
    else if (z.has("category") && sec <= 0) { cls = s(z, "category"); end = start + l(tariff(z), "max") * 60; } // Minipark, Varioflex: the tariff's longest stay
    else if (sec <= 0) throw new Fail(422, "Incorrect duration requested");
    else { if (sec > l(tariff(z), "max") * 60) throw new Fail(422, "max_end_time reached"); end = start + sec; }
    if (plate == null && c != null) for (JsonElement v : arr(c, "_vehicles")) if (b(v.getAsJsonObject(), "default")) plate = s(v.getAsJsonObject(), "plate");
    if (!force && plate != null) for (JsonObject o : orders.values())
      if (plate.equalsIgnoreCase(s(o, "plate")) && "confirmed".equals(s(o, "status")) && (s(o, "end") == null || l(o, "end") > now()) && !"fine".equals(s(o, "kind")))
        throw new Fail(409, "Duplicate tickets found");
    long amount = prod != null ? l(prod, "price") : end == null ? 0 : price(z, ut, end - start), adds = 0;
    JsonArray names = new JsonArray();
    if (proposal != null) for (JsonElement a : arr(z, "additions")) for (JsonElement op : arr(a.getAsJsonObject(), "options"))
      if (Arrays.asList(String.valueOf(f(d, "additions")).split("[^\\w-]+")).contains(s(op.getAsJsonObject(), "id"))) { adds += l(op.getAsJsonObject(), "amount"); names.add(s(op.getAsJsonObject(), "name")); }
    String id = id();
    JsonObject o = o("id", id,
        "kind", proposal != null ? "reservation" : "ticket", "cust", c == null ? null : s(c, "id"), "zone", s(z, "posNumber"), "label", s(z, "label"),
        "ut", ut, "plate", plate, "vlabel", f(d, "vehicleLabel"), "cat", or(f(d, "category", "vehicleCategory"), "car"), "cplate", or(f(d, "countryPlate", "plateCountry"), "SE"),
        "cls", cls, "product", prod == null ? null : s(prod, "id"), "start", start, "end", end, "status", "pending", "auto", false,
        "renew", prod != null && b(prod, "renewable"), "space", f(d, "space", "spaceId", "spaceNumber"), "ticketId", f(d, "ticketId"),
        "redeemCode", f(d, "redeemCode"), "proposalId", proposal, "eventId", f(d, "eventId", "eventName"), "created", now(), "adds", proposal == null ? null : adds, "addNames", names);
    sub(o, "create", end == null ? 0 : end - start, amount + adds);
    orders.put(id, o);
    return o;
  }

  JsonObject ticketResponse(Q q, JsonObject o, JsonObject s, JsonObject c) {
    Long end = s(o, "end") == null ? null : l(o, "end") + ("pending".equals(s(s, "status")) && "extend".equals(s(s, "kind")) ? l(s, "sec") : 0);
    long start = l(o, "start"), span = (end == null ? now() : end) - start, t = total(o) + ("pending".equals(s(s, "status")) ? l(s, "amount") : 0);
    JsonArray pms = new JsonArray(), alerts = new JsonArray();
    if (c != null) for (JsonObject pm : pms(c, null)) pms.add(pmJson(pm));
    JsonObject mpp = c == null ? new JsonObject() : obj(c, "mpp");
    if (end != null && (b(mpp, "isReminderPush") || b(mpp, "isReminderSMS") || b(mpp, "isReminderEmail")))
      alerts.add(o("class", "reminder", "email", s(obj(c, "person"), "email"),
          "reminder", o("timestamp", iso(end - Math.max(300, secs(or(s(mpp, "reminderDelayHourly"), "PT15M")))), "id", s(o, "id"))));
    if (end == null && "startStop".equals(s(o, "cls"))) end = start + l(tariff(zone(s(o, "zone"))), "max") * 60; // the longest stay its tariff allows
    return o("class", s(o, "cls"), "currency", s(D.getAsJsonObject("parkFacility"), "currency"), "paymentMethods", pms, "theme", "default", "timestamp", iso(l(s, "time")), "timezone", "Europe/Stockholm",
        "totalAmount", String.valueOf(t), "startTime", iso(start), "endTime", end == null ? null : iso(end), "duration", dur(span),
        "paidDuration", dur(span), "freeDuration", "PT0S", "newPaidDuration", dur(l(s, "sec")), "paidAndFreeDuration", dur(span),
        "parkingAmount", String.valueOf(l(s, "amount") - ("create".equals(s(s, "kind")) ? l(o, "adds") : 0)), "newTotalAmount", String.valueOf(t), "autoRenewal", b(o, "auto"), "isRenewable", b(o, "renew"),
        "fpsActive", false, "alerts", alerts, "confirmationTheme", "default", "fitPreAuthWarning", false, "scanCodeLink", "reservation".equals(s(o, "kind")) ? q.base() + "psp/qr/" + s(o, "id") : null,
        "externalId", s(o, "id"), "pedestrianNavigationActive", true);
  }

  JsonObject vehicle(JsonObject o) { return o("plate", s(o, "plate"), "category", s(o, "cat"), "countryPlate", s(o, "cplate"), "label", s(o, "vlabel")); }

  /** The OrderConfirmationJson of an order. */
  JsonObject conf(Q q, JsonObject o) {
    JsonObject c = s(o, "cust") == null ? null : cust.get(s(o, "cust")), z = zone(s(o, "zone")), pf = D.getAsJsonObject("parkFacility");
    JsonArray list = new JsonArray();
    for (JsonElement e : arr(o, "subs")) {
      JsonObject s = e.getAsJsonObject(), j = o("channel", "android", "status", s(s, "status"), "id", s(s, "id"), "uuid", s(o, "id") + "-" + s(s, "id"));
      String k = s(s, "kind");
      if (k.equals("topup")) {
        j.add("TopUpOrder", o("class", "topUp", "pos", s(o, "posUrl"), "version", "1"));
        JsonObject steps = new JsonObject();
        for (JsonElement a : D.getAsJsonArray("topUpSteps")) steps.add(String.valueOf(a.getAsDouble()), o("topUpFee", "0", "topUpFeeTaxAmount", "0"));
        JsonArray pms = new JsonArray();
        if (c != null) for (JsonObject pm : pms(c, "bankCard")) pms.add(pmJson(pm));
        // the card payment the top-up offers, not yet tied to a token
        pms.add(o("type", "bankCard", "psp", s(D.getAsJsonObject("psp"), "psp"), "status", "missing_token", "cardTypeAccepted", G.toJsonTree(List.of("VISA", "MASTERCARD", "AMEX"))));
        j.add("TopUpOrderResponse", o("uid", s(o, "recipient"), "amount", String.valueOf(l(s, "amount")), "currency", s(pf, "currency"), "paymentMethods", pms, "topUpSteps", steps, "topUpCustomAmountAllowed", true));
      } else if (k.equals("create")) j.add("parkingTicketOrder", o("productClass", s(o, "cls"), "class", s(o, "cls"), "posNumber", s(o, "zone"), "posLabel", s(o, "label"),
          "usertypeLabel", s(userType(s(o, "ut")), "name"), "parkFacility", q.tm() + "parkFacility/v1/" + s(pf, "id") + "/",
          "pos", z == null ? null : posUrl(q, z), "city", s(pf, "city"), "geo", o("latitude", s(z, "latitude"), "longitude", s(z, "longitude")),
          "vehicle", vehicle(o), "userType", s(o, "ut"), "duration", dur(l(s, "sec")), "startTime", iso(l(o, "start")), "product", s(o, "product"), "productLabel", s(product(s(o, "product")), "name"),
          "space", s(o, "space"), "proposalId", s(o, "proposalId"), "posAddress", or(s(z, "address"), s(z, "label")), "posLocation", z == null ? null : s(z, "latitude") + "," + s(z, "longitude"),
          "posDetails", z == null || !z.has("rate") ? null : o("serviceOptions", z.get("serviceOptions"), "hours", s(z, "hours"), "description", s(z, "description"),
              "validation", o("validation_steps", new JsonArray()), "images", new JsonArray())));
      else if (k.equals("extend")) j.add("parkingTicketOrderExtend", o("duration", dur(l(s, "sec")), "paidDuration", dur(l(s, "sec")), "freeDuration", "PT0S"));
      else j.add("parkingTicketOrderStop", o("class", k));
      if (!k.equals("topup")) j.add("parkingTicketResponse", ticketResponse(q, o, s, c));
      j.add("transactions", s.get("tx"));
      list.add(j);
    }
    boolean live = "confirmed".equals(s(o, "status")) && (s(o, "end") == null || l(o, "end") > now());
    // the app confirms a top-up at its order URL with "http" replaced by "https": that URL names the HTTPS port
    String tm = "topup".equals(s(o, "kind")) && tlsPort() > 0 ? "http://" + q.h.getFirst("Host").replaceFirst(":\\d+$", ":" + tlsPort()) + "/tm/betala.p/" : q.tm();
    JsonObject r = o("id", tm + "order/v1/" + s(o, "id") + "/", "shortId", s(o, "id"), "customer", c == null ? null : q.tm() + "customer/v2/" + s(c, "id") + "/", "platform", "europe",
        "orders", list, "parkingTicket", o("note", s(o, "note"), "pos", z == null ? null : posUrl(q, z), "posNumber", s(o, "zone"), "posLabel", s(o, "label"), "zoneNumber", s(o, "zone"),
            "country", s(pf, "country"), "vehicleCategory", s(o, "cat"), "purpose", s(o, "purpose"), "additionsAmount", s(o, "adds"),
            "startTime", iso(l(o, "start")), "endTime", s(o, "end") == null ? null : iso(l(o, "end")), "timezone", s(pf, "timezone"), "totalAmount", total(o),
            "currency", s(pf, "currency"), "platform", "europe", "additionsNames", o.get("addNames"), "isCancellable", l(o, "start") > now(),
            "isExtendable", live && s(o, "product") == null && !"startStop".equals(s(o, "cls")), "isStoppable", live && (s(o, "end") == null || "hourly".equals(s(o, "cls")))),
        "reminderDelay", c == null ? null : s(obj(c, "mpp"), "reminderDelayHourly"), "status", s(o, "status"),
        "additionalPspData", o("psp", s(D.getAsJsonObject("psp"), "psp"), "cardTypeAccepted", D.getAsJsonObject("psp").get("cardTypeAccepted")));
    if ("fine".equals(s(o, "kind"))) { r.add("fineTicketOrder", o("class", "fine", "fineLegalId", s(o, "fineLegalId"), "vehicle", vehicle(o),
        "parkFacility", q.tm() + "parkFacility/v1/" + s(pf, "id") + "/", "country", s(pf, "country"), "version", "1")); r.addProperty("note", s(o, "note"));
      JsonObject f = obj(o, "fine"); long at = l(o, "start"); // the statement: where and when, how long it stands, its reduction and what was paid already
      o("statementStreetAddress", s(f, "address"), "statementDateTime", iso(at), "validityDateTime", iso(at + l(f, "validDays") * 86400), "timezone", s(pf, "timezone"),
          "reducedDateTime", f.has("reducedDays") ? iso(at + l(f, "reducedDays") * 86400) : null, "fineDiscountAmount", String.valueOf(l(f, "discount")),
          "fineAlreadyPaidAmount", String.valueOf(l(f, "alreadyPaid"))).entrySet().forEach(e -> r.add(e.getKey(), e.getValue())); }
    return r;
  }

  /** Charges the pending part of an order to a payment account and confirms it. */
  void confirm(JsonObject o, JsonObject c, String uid, Map<String, String> card) {
    JsonObject s = pending(o);
    if (s == null) throw new Fail(422, "orderAlreadyProcessed");
    JsonObject pm = uid != null && !uid.isEmpty() ? pm(uid) : null;
    if (pm == null && card.get("maskedPANNumber") == null && card.get("token") == null && l(s, "amount") > 0) throw new Fail(422, "unknownAlias");
    String cls = pm == null ? "bankCard" : s(pm, "class");
    if ("ePurse".equals(cls) && !"topup".equals(s(s, "kind")) && l(s, "amount") != 0) operation(pm, "parking", -l(s, "amount"), o);
    JsonObject d = pm == null ? new JsonObject() : obj(pm, "data");
    arr(s, "tx").add(o("id", id(), "class", cls, "paymentMethod", or(s(d, "psp"), cls), "cardType", or(s(d, "cardType"), card.get("cardType")),
        "maskedPAN", or(s(d, "maskedPANNumber"), card.get("maskedPANNumber")), "amount", String.valueOf(l(s, "amount")), "currency", s(D.getAsJsonObject("parkFacility"), "currency"),
        "status", "accepted", "date", iso(now()), "paymentAccountUid", pm == null ? null : s(pm, "uid")));
    s.addProperty("status", "confirmed");
    String k = s(s, "kind");
    if (k.equals("extend")) o.addProperty("end", l(o, "end") + l(s, "sec"));
    if (k.equals("topup")) operation(pm(s(o, "recipient")), "topUp", l(s, "amount"), o);
    if (k.equals("create")) o.addProperty("status", "confirmed");
    if (k.equals("create") && "fine".equals(s(o, "kind"))) { o.addProperty("status", "paid"); o.addProperty("paid", now()); }
    if (pm != null) o.addProperty("pm", s(pm, "uid"));
    if (c != null && s(o, "cust") == null) o.addProperty("cust", s(c, "id"));
  }

  /** The order as an XML entry: the document of order details, of each session and of a fine. */
  String orderXml(Q q, JsonObject o) {
    JsonObject z = zone(s(o, "zone")), pf = D.getAsJsonObject("parkFacility"), ut = userType(s(o, "ut")), prod = product(s(o, "product"));
    Long end = s(o, "end") == null ? null : l(o, "end");
    long start = l(o, "start"), t = total(o), n = now();
    boolean ended = end != null && end <= n || "terminated".equals(s(o, "status"));
    JsonArray ext = new JsonArray(), tx = new JsonArray(), cars = new JsonArray();
    long upTo = start;
    for (JsonElement e : arr(o, "subs")) {
      JsonObject s = e.getAsJsonObject();
      if (s(s, "kind").matches("create|extend") && "confirmed".equals(s(s, "status"))) upTo += l(s, "sec");
      if (s(s, "kind").equals("extend") && "confirmed".equals(s(s, "status")))
        ext.add(o("duration", dur(l(s, "sec")), "amount", String.valueOf(l(s, "amount")), "date", iso(l(s, "time")), "endingDate", iso(upTo)));
      tx.addAll(s.getAsJsonArray("tx"));
    }
    cars.add(vehicle(o)); cars.get(0).getAsJsonObject().addProperty("date", iso(or(time(s(o, "plateSince")), start)));
    for (JsonElement e : arr(o, "_plates")) cars.add(e);
    String type = "reservation".equals(s(o, "kind")) ? "arrive" : s(o, "cls");
    JsonObject ticket = o("type", type, "city", s(pf, "city"), "vehiclePlate", s(o, "plate"), "vehicleLabel", or(s(o, "vlabel"), s(o, "plate")), "vehicleCategory", s(o, "cat"),
        "remainingTime", end == null ? null : dur(end - n), "consumedTime", dur(Math.min(n, end == null ? n : end) - start),
        "startTime", iso(start), "endTime", end == null ? null : iso(end), "duration", dur((end == null ? n : end) - start), "freeDuration", "PT0S",
        "parkingAmount", String.valueOf(t), "totalAmount", String.valueOf(t), "currencyCode", s(pf, "currency"), "pos", z == null ? null : posUrl(q, z),
        "pndLabel", s(o, "label"), "pndNumber", s(o, "zone"), "userType", s(ut, "id"), "userTypeLabel", s(ut, "name"),
        "isExtendable", !ended && !"startStop".equals(s(o, "cls")) && prod == null, "isStoppable", !ended && (end == null || "hourly".equals(s(o, "cls"))),
        "isRenewable", b(o, "renew"), "autoRenewal", b(o, "auto"), "isVehicleEditable", !ended, "timezone", s(pf, "timezone"), "theme", "default",
        "space", s(o, "space"), "posAlternateName", s(o, "label"), "hidePos", false, "isBookmarked", b(o, "bookmarked"), "note", s(o, "note"),
        "purpose", s(o, "purpose"), "posLocation", z == null ? null : s(z, "latitude") + "," + s(z, "longitude"), "isPRDBFailure", false,
        "isPRDBRetrySuccess", false, "isTerminated", "terminated".equals(s(o, "status")), "productName", prod == null ? null : s(prod, "name"),
        "tariffLabel", z == null ? null : s(z.has("rate") ? z : tariff(z), "label"), "redeemCode", s(o, "redeemCode"), "isFpsActive", false,
        "ticketId", s(o, "ticketId"), "fineLegalId", s(o, "fineLegalId"), "paid", "paid".equals(s(o, "status")));
    JsonObject view = o("id", s(o, "id"), "orderId", s(o, "id"), "channel", "android", "status", s(o, "status"), "platform", "europe",
        "parkingTicket", ticket,
        "parkingTicketOrder", o("class", type, "posLabel", s(o, "label"), "posAddress", or(s(z, "address"), s(z, "label")),
            "latitude", s(z, "latitude"), "longitude", s(z, "longitude"), "proposalId", s(o, "proposalId"), "eventName", s(o, "eventId"), "vehicle", vehicle(o), "parkFacility", q.tm() + "parkFacility/v1/" + s(pf, "id") + "/"),
        "parkingTicketResponse", o("scanCodeLink", "reservation".equals(s(o, "kind")) ? q.base() + "psp/qr/" + s(o, "id") : null,
            "externalId", s(o, "id"), "pedestrianNavigationActive", true),
        "extensions", ext, "carHistory", cars, "transactions", tx);
    return entry(q.tm() + "order/v1/" + s(o, "id") + "/", s(o, "id"), type, x(view));
  }

  /** Whether an order passes the history filters of [q] (plate, city, paymentAccountUid, paymentMethod, note, kind). */
  boolean filtered(Q q, JsonObject o) {
    String tx = String.valueOf(arr(o, "subs").size() > 0 ? arr(arr(o, "subs").get(0).getAsJsonObject(), "tx") : "");
    return !(q.a("plate") != null && !q.a("plate").equalsIgnoreCase(s(o, "plate")) || q.a("city") != null && !q.a("city").equalsIgnoreCase(s(D.getAsJsonObject("parkFacility"), "city"))
        || q.a("paymentAccountUid") != null && !q.a("paymentAccountUid").equals(s(o, "pm")) || q.a("paymentMethod") != null && !tx.contains("\"" + q.a("paymentMethod") + "\"")
        || q.a("note") != null && !q.a("note").equals(s(o, "purpose")) || q.a("kind") != null && !q.a("kind").equals("fine".equals(s(o, "kind")) ? "fine" : "ticket"));
  }

  List<JsonObject> mine(JsonObject c) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject o : orders.values()) if (s(c, "id").equals(s(o, "cust"))) l.add(o);
    return l;
  }

  JsonObject bookmark(JsonObject c, String id) {
    for (JsonElement e : arr(c, "_bookmarks")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
    throw new Fail(404, "Bookmark not found");
  }

  JsonObject vehicleOf(JsonObject c, String id) {
    for (JsonElement e : arr(c, "_vehicles")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
    throw new Fail(404, "Vehicle not found");
  }

  static Res page(String html) { return new Res(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body>" + html + "</body></html>"); }

  static Res redirect(String to) { Res r = new Res(302, null, null); r.hdr.put("Location", to); return r; }

  /** A one-page PDF listing the given lines. */
  static Res pdf(List<String> lines) {
    StringBuilder t = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL");
    for (String s : lines) {
      t.append(" (");
      for (char ch : s.replaceAll("[()\\\\]", "").toCharArray()) t.append(ch >= 0x20 && ch < 0x7f ? String.valueOf(ch) : ch >= 0xa0 && ch <= 0xff ? String.format("\\%03o", (int) ch) : "?");
      t.append(") '");
    }
    t.append(" ET");
    String[] obj = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
        "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
        "<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>", "<</Length " + t.length() + ">>stream\n" + t + "\nendstream"};
    StringBuilder b = new StringBuilder("%PDF-1.4\n");
    List<Integer> at = new ArrayList<>();
    for (int i = 0; i < obj.length; i++) { at.add(b.length()); b.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n"); }
    int x = b.length();
    b.append("xref\n0 6\n0000000000 65535 f \n");
    for (int a : at) b.append(String.format("%010d 00000 n \n", a));
    b.append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(x).append("\n%%EOF\n");
    return new Res(200, "application/pdf", b.toString());
  }

  // routes

  void routes() {
    JsonObject pf = D.getAsJsonObject("parkFacility");

    // start: versions, trademark, countries, translations
    on("GET", "versions/android", q -> {
      JsonObject v = D.getAsJsonObject("version");
      return entry(q.tm() + "versions/android/", "android", null, x(v));
    });
    on("GET", "", q -> {
      JsonObject t = D.getAsJsonObject("trademark");
      StringBuilder b = new StringBuilder("<span itemprop=\"isOccupancyEnabled\">" + b(t, "isOccupancyEnabled") + "</span><ul itemprop=\"deploymentCountries\">");
      for (JsonElement e : t.getAsJsonArray("deploymentCountries")) {
        JsonObject c = e.getAsJsonObject().deepCopy(), g = c.getAsJsonObject("geo"), k = c.getAsJsonObject("contact");
        c.remove("geo"); c.remove("contact");
        JsonObject v = (JsonObject) c.remove("telephoneVerificationActive");
        x(b.append("<li>"), c);
        // the customer categories whose phone is verified, per application: li id="application"
        if (v != null) { b.append("<ul itemprop=\"telephoneVerificationActive\">"); for (String m : v.keySet()) b.append("<li id=\"").append(m).append("\">").append(esc(s(v, m))).append("</li>"); b.append("</ul>"); }
        b.append("<div itemprop=\"geo\">");
        for (String m : g.keySet()) b.append("<meta itemprop=\"").append(m).append("\" content=\"").append(s(g, m)).append("\"/>");
        b.append("</div><div itemtype=\"contact\">");
        for (String m : k.keySet()) { String tag = m.matches("facebook|twitter") ? "a" : "span"; b.append('<').append(tag).append(" itemprop=\"").append(m).append("\">").append(esc(s(k, m))).append("</").append(tag).append('>'); }
        b.append("</div></li>");
      }
      return entry(q.tm(), "betala.p", null, b.append("</ul>"));
    });
    on("GET", "translate/countries", q -> {
      for (JsonElement c : D.getAsJsonArray("countries"))
        if (s(c.getAsJsonObject(), "countryCode").equalsIgnoreCase(or(q.a("country"), "SE"))) {
          JsonObject r = c.getAsJsonObject().deepCopy();
          for (String k : new String[]{"termAndConditions", "personalDataPolicy", "disclaimer", "copyright", "impressum", "faq", "howItWorks"}) r.addProperty(k, q.base() + "legal/" + s(r, k));
          return r;
        }
      throw new Fail(404, "Country not served");
    });
    on("GET", "translate/texts", q -> { JsonObject t = D.getAsJsonObject("translations"); return t.has(q.a("language") + "") ? t.get(q.a("language")) : t.get("en"); });
    on("GET", "legal/([^/]+)", q -> page("<h1>" + esc(q.g(1)) + "</h1><p>Stand-in document of " + esc(s(pf, "name")) + ".</p>"));

    // tokens
    on("POST", "auth/token", q -> {
      String g = String.valueOf(q.a("grant_type")), sub;
      if (g.equals("client_credentials")) sub = "app";
      else if (g.equals("refresh_token")) {
        JsonObject c = claims(String.valueOf(q.a("refresh_token")), "refresh");
        if (c == null || !cust.containsKey(s(c, "sub"))) throw new Fail(401, "invalid_grant");
        sub = s(c, "sub");
      } else if (g.equals("password")) {
        JsonObject c = find(q.a("username"));
        if (c == null || !pwOk(c, q.a("password"))) throw new Fail(400, "invalid_grant");
        sub = s(c, "id");
      } else throw new Fail(400, "unsupported_grant_type");
      JsonObject r = o("access_token", jwt(sub, "access", 3600), "token_type", "Bearer", "expires_in", 3600,
          "refresh_token", sub.equals("app") ? null : g.equals("refresh_token") ? q.a("refresh_token") : jwt(sub, "refresh", 30 * 86400));
      return json(201, r);
    });
    on("POST", "customer/login", q -> {
      JsonObject c = claims(String.valueOf(q.h.getFirst("X-MPP-Public-AccessToken")), "access");
      if (c == null || !cust.containsKey(s(c, "sub"))) throw new Fail(401, "invalid_token");
      return o("token", jwt(s(c, "sub"), "web", 600));
    });

    // customers
    on("HEAD", "customer/v2/\\*", q -> new Res(find(q.a("identifier")) == null ? 204 : 200, null, null));
    on("PUT", "customer/v2", q -> {
      JsonObject c = o("id", id());
      store(c, q.body);
      JsonObject p = obj(c, "person");
      p.addProperty("creationDate", iso(now()));
      p.addProperty("status", "active");
      p.addProperty("passwordStatus", c.has("_sha") ? "user" : "auto");
      p.addProperty("hashedId", b64(MessageDigest.getInstance("SHA-256").digest(s(c, "id").getBytes(UTF_8))).substring(0, 16));
      p.addProperty("emailStatus", s(p, "email") == null ? null : "unverified");
      p.addProperty("telephoneStatus", s(p, "telephone") == null ? null : codes.values().stream().anyMatch(r -> "verified".equals(s(r, "state"))
          && digits(s(r, "ident")).equals(digits(s(p, "telephone")))) ? "verified" : "unverified");
      if (!c.has("mpp")) c.add("mpp", o("isReminderPush", true, "reminderDelayHourly", "PT15M", "reminderDelayLongTerm", "P1DT0H"));
      c.add("_billing", o("id", seq + 50000));
      cust.put(s(c, "id"), c);
      epurse(c);
      if (s(p, "email") != null) issue(s(p, "email"), s(c, "id"), "verification", q);
      return customerXml(q, c);
    });
    on("GET", "customer/v2/\\*", q -> {
      return customerXml(q, who(q, "*"));
    });
    on("POST", "customer/v2/\\*", q -> {
      JsonObject c = need(find(q.a("identifier")));
      String to = or(s(obj(c, "person"), "email"), q.a("identifier"));
      issue(to, s(c, "id"), "reset", q);
      return o("message", "A reset code was sent to " + to);
    });
    on("POST", "customer/v2/\\*/password/reset", q -> {
      // a code already checked on the app's code screen resets the password once
      JsonObject v = codes.get("verified|" + q.a("identifier"));
      JsonObject r = v != null && String.valueOf(q.a("code")).equals(s(v, "code")) && v.remove("code") != null ? v : redeem(q.a("token"), q.a("code"), q.a("identifier"));
      setPassword(need(cust.get(s(r, "cust"))), q.a("password"));
      return null;
    });
    on("GET", "customer/v2/([^/]+)/verification/code", q -> {
      String ident = q.a("identifier");
      JsonObject c = q.g(1).equals("*") ? find(ident) : who(q, q.g(1));
      issue(ident, c == null ? null : s(c, "id"), q.a("type") == null ? "verification" : q.a("type"), q);
      return null;
    });
    on("POST", "customer/v2/([^/]+)/verification", q -> {
      JsonObject r = redeem(q.a("token"), q.a("code"), q.a("identifier"));
      r.addProperty("state", "verified");
      codes.put("verified|" + s(r, "ident"), r);
      JsonObject c = q.g(1).equals("*") ? (s(r, "cust") == null ? find(s(r, "ident")) : cust.get(s(r, "cust"))) : who(q, q.g(1));
      if (c != null) {
        JsonObject p = obj(c, "person");
        String ident = s(r, "ident");
        if (ident.contains("@")) { p.addProperty("email", ident); p.addProperty("emailStatus", "verified"); }
        else { p.addProperty("telephone", digits(ident)); p.addProperty("telephoneStatus", "verified"); }
      }
      return null;
    });
    on("GET", "customer/v2/\\*/address", q -> {
      for (JsonElement e : D.getAsJsonArray("postCodes")) {
        JsonObject a = e.getAsJsonObject();
        if (s(a, "country").equalsIgnoreCase(q.a("country")) && digits(s(a, "postCode")).equals(digits(q.a("postCode"))))
          return o("streetName", s(a, "streetName"), "city", s(a, "city"), "postCode", s(a, "postCode"), "streetNumber", q.a("streetNumber"));
      }
      throw new Fail(404, "Postcode not found");
    });
    on("GET", "customer/v2/([^/]+)", q -> {
      JsonObject c = who(q, q.g(1));
      if (!"yes".equals(q.a("withAccountCompletion"))) return customerXml(q, c);
      JsonObject a = obj(c, "person").has("address") ? obj(obj(c, "person"), "address") : new JsonObject();
      return o("id", s(c, "id"), "login", s(c, "login"), "person", o("accountCompletion", o("vehicle", arr(c, "_vehicles").size() > 0,
          "ratePlan", s(obj(c, "_billing"), "subscription") != null, "billingAddress", s(a, "postalCode") != null,
          "paymentMethod", !pms(c, "bankCard,directDebit,pCard").isEmpty())));
    });
    on("PUT", "customer/v2/([^/]+)", q -> {
      JsonObject c = who(q, q.g(1)), old = obj(c, "person");
      String email = s(old, "email");
      // the person is replaced as sent (a field left out is gone); the server keeps its statuses and hashed id
      c.add("person", o("hashedId", s(old, "hashedId"), "emailStatus", s(old, "emailStatus"), "telephoneStatus", s(old, "telephoneStatus")));
      store(c, q.body);
      JsonObject p = obj(c, "person");
      if (s(p, "email") != null && !s(p, "email").equalsIgnoreCase(String.valueOf(email))) { p.addProperty("emailStatus", "unverified"); issue(s(p, "email"), s(c, "id"), "verification", q); }
      return customerXml(q, c);
    });
    on("PATCH", "customer/v2/([^/]+)", q -> { JsonObject c = who(q, q.g(1)); patch(c, JsonParser.parseString(q.body).getAsJsonArray()); c.addProperty("updated", iso(now())); return null; });
    on("POST", "customer/v2/([^/]+)", q -> {
      JsonObject c = who(q, q.g(1));
      if (!"updatePassword".equals(q.a("action"))) throw new Fail(422, "Unknown action");
      if (!pwOk(c, q.a("old"))) throw new Fail(422, "Field 'old' invalid");
      setPassword(c, q.a("new"));
      return customerXml(q, c);
    });
    on("DELETE", "customer/v2/([^/]+)", q -> {
      JsonObject c = who(q, q.g(1));
      cust.remove(s(c, "id"));
      pay.values().removeIf(p -> s(c, "id").equals(s(p, "_cust")));
      return null;
    });

    // vehicles
    on("GET", "customer/v2/([^/]+)/vehicle", q -> {
      JsonArray all = arr(who(q, q.g(1)), "_vehicles"), r = new JsonArray();
      int count = Integer.parseInt(or(q.a("count"), "10")), page = Integer.parseInt(or(q.a("page"), "1"));
      for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) r.add(all.get(i));
      Res res = json(200, r);
      res.hdr.put("X-Pagination-Pages-Count", String.valueOf(Math.max(1, (all.size() + count - 1) / count)));
      res.hdr.put("X-Pagination-Current-Page", String.valueOf(page));
      return res;
    });
    on("GET", "customer/v2/([^/]+)/vehicle/search", q -> {
      JsonArray r = new JsonArray();
      for (JsonElement v : arr(who(q, q.g(1)), "_vehicles"))
        if (s(v.getAsJsonObject(), "plate").replaceAll("\\W", "").equalsIgnoreCase(String.valueOf(q.a("plate")).replaceAll("\\W", ""))
            && (q.a("country-plate") == null || q.a("country-plate").equalsIgnoreCase(s(v.getAsJsonObject(), "countryPlate")))
            && (q.a("category") == null || q.a("category").equalsIgnoreCase(s(v.getAsJsonObject(), "category")))) r.add(v);
      return r;
    });
    on("PUT", "customer/v2/([^/]+)/vehicle/sort", q -> {
      JsonObject c = who(q, q.g(1));
      JsonArray r = new JsonArray();
      for (JsonElement i : q.json.getAsJsonArray()) r.add(vehicleOf(c, i.getAsString()));
      for (JsonElement v : arr(c, "_vehicles")) if (!r.contains(v)) r.add(v);
      c.add("_vehicles", r);
      return null;
    });
    on("POST", "customer/v2/([^/]+)/vehicle", q -> {
      JsonObject c = who(q, q.g(1)), v = q.json.getAsJsonObject();
      String plate = s(v, "plate");
      if (plate == null || plate.isEmpty()) throw new Fail(422, "Field 'plate' missing");
      if (!plate.matches("[\\p{L}\\p{N} -]*")) throw new Fail(422, "Field 'plate' contains non-alphanumeric character");
      if (plate.length() > 12) throw new Fail(422, "Field 'plate' too long");
      v.addProperty("id", Integer.parseInt(id()));
      JsonArray all = arr(c, "_vehicles");
      if (all.size() == 0) v.addProperty("default", true);
      if (b(v, "default")) for (JsonElement e : all) e.getAsJsonObject().addProperty("default", false);
      all.add(v);
      return json(201, v);
    });
    on("PUT", "customer/v2/([^/]+)/vehicle/(\\d+)", q -> {
      JsonObject c = who(q, q.g(1)), v = vehicleOf(c, q.g(2));
      if (b(q.json.getAsJsonObject(), "default")) for (JsonElement e : arr(c, "_vehicles")) e.getAsJsonObject().addProperty("default", false);
      for (Map.Entry<String, JsonElement> e : q.json.getAsJsonObject().entrySet()) if (!e.getKey().equals("id")) v.add(e.getKey(), e.getValue());
      return v;
    });
    on("DELETE", "customer/v2/([^/]+)/vehicle/(\\d+)", q -> {
      JsonObject c = who(q, q.g(1));
      arr(c, "_vehicles").remove(vehicleOf(c, q.g(2)));
      return null;
    });

    // bookmarks
    on("GET", "customer/v2/([^/]+)/bookmark", q -> arr(who(q, q.g(1)), "_bookmarks"));
    on("POST", "customer/v2/([^/]+)/bookmark", q -> {
      JsonObject c = who(q, q.g(1)), o = ord(s(q.json.getAsJsonObject(), "transactionId")), z = zone(s(o, "zone")), ut = userType(s(o, "ut"));
      JsonObject bk = o("id", Integer.parseInt(id()), "label", s(o, "label") + " " + s(o, "plate"), "type", s(o, "cls"),
          "duration", dur(l(arr(o, "subs").get(0).getAsJsonObject(), "sec")), "vehicle", vehicle(o), "reminderDelay", s(obj(c, "mpp"), "reminderDelayHourly"),
          "posNumber", s(o, "zone"), "posLabel", s(o, "label"), "parkCode", s(pf, "id"), "city", s(pf, "city"), "userType", s(ut, "id"),
          "userTypeLabel", s(ut, "name"), "paymentAccountUid", s(o, "pm"), "zoneColor", s(z, "color"));
      arr(c, "_bookmarks").add(bk);
      o.addProperty("bookmarked", true);
      return json(201, bk);
    });
    on("PATCH", "customer/v2/([^/]+)/bookmark/(\\d+)", q -> {
      JsonObject bk = bookmark(who(q, q.g(1)), q.g(2));
      if (q.json.isJsonArray()) patch(bk, q.json.getAsJsonArray());
      else for (Map.Entry<String, JsonElement> e : q.json.getAsJsonObject().entrySet()) if (!e.getKey().equals("id")) bk.add(e.getKey(), e.getValue());
      return bk;
    });
    on("DELETE", "customer/v2/([^/]+)/bookmark/(\\d+)", q -> { JsonObject c = who(q, q.g(1)); arr(c, "_bookmarks").remove(bookmark(c, q.g(2))); return null; });
    on("POST", "customer/v2/([^/]+)/bookmark/(\\d+)/order", q -> {
      JsonObject c = who(q, q.g(1)), bk = bookmark(c, q.g(2)), v = obj(bk, "vehicle");
      Map<String, String> d = new HashMap<>();
      for (String[] k : new String[][]{{"pos", "posNumber"}, {"duration", "duration"}, {"usertype", "userType"}, {"class", "type"}})
        if (s(bk, k[1]) != null) d.put(k[0], s(bk, k[1]));
      d.put("plate", s(v, "plate")); d.put("category", s(v, "category")); d.put("countryplate", s(v, "countryPlate"));
      JsonObject o = create(q, c, d, "yes".equals(q.a("force")));
      if (s(bk, "paymentAccountUid") != null) o.addProperty("pm", s(bk, "paymentAccountUid"));
      return conf(q, o);
    });

    // map: park facilities, zones, user types, catalog, tariffs
    on("GET", "search/order/fields", q -> {
      JsonObject c = who(q, q.a("customer"));
      return o("status", 200, "error", false, "data", o("parkFacility", G.toJsonTree(List.of(pf)), "paymentMethod", G.toJsonTree(pms(c, null).stream().map(BackendServer::pmJson).toList()),
          "car", G.toJsonTree(orders.values().stream().filter(o -> s(c, "id").equals(s(o, "cust"))).map(o -> s(o, "plate")).distinct().map(v -> o("plate", v)).toList())));
    });
    on("GET", "search/parkFacility", q -> { JsonObject f = pf.deepCopy(); f.addProperty("id", q.tm() + "parkFacility/v1/" + s(pf, "id") + "/"); return List.of(f); });
    on("GET", "search/pos/grouping", q -> {
      JsonArray r = new JsonArray();
      for (JsonElement z : D.getAsJsonArray("zones")) if (near(q, z.getAsJsonObject())) r.add(posJson(q, z.getAsJsonObject()));
      return o("pndGroup", new JsonArray(), "pos", r);
    });
    on("GET", "search/pos", q -> {
      JsonArray r = new JsonArray();
      for (JsonElement z : D.getAsJsonArray("zones")) if (q.a("class") == null || q.a("class").equals(s(z.getAsJsonObject(), "class")) || q.a("class").equals("tariffArea") && z.getAsJsonObject().has("tariff")) r.add(posJson(q, z.getAsJsonObject()));
      return r;
    });
    on("GET", "parkFacility/v1/{}/PoS/v1/{}", q -> {
      JsonObject z = needZone(q.g(2));
      StringBuilder b = new StringBuilder(x(o("zoneNumber", s(z, "posNumber"), "color", s(z, "color"), "imperialUnits", false,
          "payBySpace", b(z, "payBySpace"), "startStop", b(z, "startStop"), "alternateName", s(z, "label"), "operationPeriod", s(z, "operationPeriod"),
          "LPP", s(tariff(z), "label"), "paymentUnit", s(pf, "currency"), "timeUnit", "hour", "vehicleType", "car")));
      if (z.has("spaceNames")) {
        b.append("<ul class=\"spaceName\">");
        int i = 0;
        for (JsonElement n : z.getAsJsonArray("spaceNames")) b.append("<li class=\"").append(++i).append("\">").append(esc(n.getAsString())).append("</li>");
        b.append("</ul>");
      }
      b.append("<div itemscope=\"\" itemtype=\"http://schema.org/Place\"><span itemprop=\"platform\">europe</span><div itemprop=\"geo\"><meta itemprop=\"latitude\" content=\"")
          .append(s(z, "latitude")).append("\"/><meta itemprop=\"longitude\" content=\"").append(s(z, "longitude")).append("\"/></div></div>");
      return entry(posUrl(q, z), s(z, "label"), or(s(z, "category"), "pnd"), b);
    });
    on("GET", "parkFacility/v1/{}/PoS/v1/{}/user_types", q -> {
      JsonObject z = needZone(q.g(2));
      JsonArray l = new JsonArray();
      for (JsonElement u : D.getAsJsonArray("userTypes")) {
        JsonObject t = u.getAsJsonObject();
        if (G.fromJson(z.get("userTypes"), List.class).contains(s(t, "id")) && (q.a("category") == null || q.a("category").equals(s(t, "vehicleCategory"))))
          l.add(o("id", s(t, "id"), "name", s(t, "name"), "wordingKeyPrefix", s(t, "wordingKeyPrefix"), "noOrderAllowed", false,
              "vehicleCategory", s(t, "vehicleCategory"), "userCategory", s(t, "userCategory"), "isRequestDetails", b(t, "isRequestDetails"), "isPermitExisting", false));
      }
      return entry(posUrl(q, z) + "user_types/", s(z, "label"), null, x(o("startTime", iso(now()), "isFpsActive", false,
          "fpsAmount", "0", "currency", s(pf, "currency"), "userTypes", l)));
    });
    on("GET", "parkFacility/v1/{}/PoS/v1/{}/catalog/v1", q -> {
      JsonObject z = needZone(q.g(2));
      long start = or(time(q.a("start_time")), now());
      JsonArray l = new JsonArray();
      for (JsonElement id : arr(z, "products")) {
        JsonObject p = product(id.getAsString());
        if (p.has("userTypes") && !G.fromJson(p.get("userTypes"), List.class).contains(q.a("user_type"))) continue;
        l.add(o("id", s(p, "id"), "name", s(p, "id"), "realName", s(p, "name"), "description", s(p, "description"), "class", s(p, "class"), "duration", s(p, "duration"),
            "price", String.valueOf(l(p, "price")), "currency", s(pf, "currency"), "startTime", iso(start), "endTime", iso(start + secs(s(p, "duration"))),
            "isRenewable", b(p, "renewable")));
      }
      return entry(posUrl(q, z) + "catalog/v1/", s(z, "label"), null, x(o("startTime", iso(start), "hourlyAvailable", !b(z, "startStop"),
          "payByAdvanceActive", true, "isPayByAdvanceMaxTimeExceeded", false, "isCodesServiceActive", b(z, "codes"), "isError", false, "products", l)));
    });
    on("GET", "parkFacility/v1/{}/PoS/v1/{}/tariff_steps", q -> {
      JsonObject z = needZone(q.g(2)), t = tariff(z);
      String ut = or(q.a("user_type"), "1");
      long start = or(time(q.a("startTime")), now()), before = 0, paidBefore = 0;
      if (q.a("orderId") != null) {
        JsonObject o = orders.get(last(q.a("orderId")));
        before = o != null ? l(o, "end") - l(o, "start") : secs(q.a("initialDuration"));
        paidBefore = o != null ? total(o) : Long.parseLong(or(q.a("initialParkingAmount"), "0"));
        start = o != null ? l(o, "start") : start;
      }
      JsonArray l = new JsonArray();
      for (long m = l(t, "step"); (before / 60 + m) <= l(t, "max"); m += l(t, "step")) {
        long sec = m * 60, free = Math.min(sec, Math.max(0, l(t, "free") * 60 - before));
        l.add(o("duration", dur(sec), "paidDuration", dur(sec - free), "freeDuration", dur(free), "paidAndFreeDuration", dur(sec),
            "price", String.valueOf(price(z, ut, before + sec) - paidBefore), "startTime", iso(start + before), "endTime", iso(start + before + sec)));
      }
      if (l.size() == 0) throw new Fail(422, "max_end_time reached");
      return entry(posUrl(q, z) + "tariff_steps/", s(t, "label"), null, x(o("isFpsActive", false, "currency", s(pf, "currency"), "tariffs", l)));
    });
    on("GET", "prediction/lines", q -> {
      JsonArray segs = new JsonArray();
      for (JsonElement e : D.getAsJsonArray("zones")) {
        JsonObject z = e.getAsJsonObject();
        double la = z.get("latitude").getAsDouble(), lo = z.get("longitude").getAsDouble();
        if (la < Double.parseDouble(q.a("minLat")) || la > Double.parseDouble(q.a("maxLat")) || lo < Double.parseDouble(q.a("minLon")) || lo > Double.parseDouble(q.a("maxLon"))) continue;
        long t = Long.parseLong(or(q.a("time"), String.valueOf(now() * 1000))) / 1000;
        segs.add(o("p", (int) Math.min(3, 4 * occupied(s(z, "posNumber"), t, t + 1) / Math.max(1, l(z, "spaces"))),
            "lats", G.toJsonTree(List.of(la - 0.001, la + 0.001)), "lons", G.toJsonTree(List.of(lo, lo))));
      }
      return o("request", o("time", Long.parseLong(or(q.a("time"), "0"))), "segments", segs);
    });

    // garages, reservations, events
    on("GET", "search/reservation", q -> garages(q));
    on("GET", "search/reservation/grouping", q -> o("pndGroup", new JsonArray(), "pos", G.toJsonTree(garages(q))));
    on("GET", "parkFacility/v1/{}/venue", q -> {
      JsonArray r = new JsonArray();
      for (JsonElement v : D.getAsJsonArray("venues")) { JsonObject c = v.getAsJsonObject().deepCopy(); c.remove("garages"); r.add(c); }
      return r;
    });
    on("GET", "parkFacility/v1/{}/event", q -> {
      List<JsonObject> l = new ArrayList<>();
      for (JsonElement e : D.getAsJsonArray("events")) {
        JsonObject ev = event(e.getAsJsonObject());
        Long after = time(q.a("startAfter"));
        if ((q.a("venueId") == null || q.a("venueId").equals(s(obj(ev, "venue"), "id"))) && (after == null || time(s(ev, "startTime")) >= after)
            && (q.a("name") == null || s(ev, "name").toLowerCase().contains(q.a("name").toLowerCase()))) l.add(ev);
      }
      int count = Integer.parseInt(or(q.a("count"), "20")), page = Math.max(1, Integer.parseInt(or(q.a("page"), "1")));
      return l.subList(Math.min(l.size(), (page - 1) * count), Math.min(l.size(), page * count));
    });

    // orders
    on("POST", "order/v1", q -> {
      JsonObject c = me(q);
      if (q.json != null) {
        JsonObject ep = epurse(c), o = o("id", id(), "kind", "topup", "cust", s(c, "id"), "status", "pending", "start", now(),
            "recipient", s(ep, "uid"), "posUrl", s(q.json.getAsJsonObject(), "posUrl"), "label", "E-wallet", "cls", "topUp");
        sub(o, "topup", 0, 0);
        orders.put(s(o, "id"), o);
        return conf(q, o);
      }
      Map<String, String> d = flat(q.a("order"));
      String fine = f(d, "fineLegalId", "fineId", "fine");
      JsonObject o = null;
      for (JsonObject x : orders.values()) if (fine != null && "fine".equals(s(x, "kind")) && (fine.equals(s(x, "id")) || fine.equalsIgnoreCase(s(x, "fineLegalId")))) o = x;
      if (fine != null && o == null) throw new Fail(404, "Fine not found");
      if (o != null && !"unpaid".equals(s(o, "status"))) throw new Fail(422, "Parking session already paid");
      if (o != null && pending(o) == null) sub(o, "create", 0, l(o, "amount"));
      if (o == null) o = create(q, c, d, "yes".equals(q.a("force")));
      return q.xml() ? orderXml(q, o) : conf(q, o);
    });
    on("GET", "order/v1", q -> {
      JsonObject c = me(q);
      String tab = String.valueOf(q.a("tab")).toLowerCase();
      long n = now();
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject o : mine(c)) {
        boolean live = "confirmed".equals(s(o, "status")) && (s(o, "end") == null || l(o, "end") > n) && !"topup".equals(s(o, "kind"));
        boolean upcoming = l(o, "start") > n;
        if (live && (tab.contains("upcom") || tab.contains("futur") ? upcoming : !tab.contains("activ") || !upcoming)) l.add(o);
      }
      l.sort(Comparator.comparingLong(o -> l(o, "start")));
      if (String.valueOf(q.a("sort")).toLowerCase().startsWith("desc")) Collections.reverse(l);
      int from = Integer.parseInt(or(q.a("startIndex"), "0")), count = Integer.parseInt(or(q.a("count"), "100"));
      StringBuilder b = new StringBuilder("<feed><id>" + q.tm() + "order/v1/</id><totalResults>" + l.size() + "</totalResults>");
      for (JsonObject o : l.subList(Math.min(from, l.size()), Math.min(l.size(), from + count))) b.append(orderXml(q, o));
      return b.append("</feed>").toString();
    });
    on("GET", "order/v1/(\\d+)", q -> {
      JsonObject o = ord(q.g(1));
      if (!"fine".equals(s(o, "kind")) && !s(me(q), "id").equals(s(o, "cust"))) throw new Fail(404, "Order not found");
      return q.xml() ? orderXml(q, o) : conf(q, o);
    });
    on("POST", "order/v(?:1|2)/(\\d+)", q -> {
      JsonObject o = ord(q.g(1)), c = "fine".equals(s(o, "kind")) ? null : cust.get(s(o, "cust"));
      String action = String.valueOf(q.a("action"));
      Map<String, String> d = flat(q.a("order"));
      if (action.equals("confirm")) {
        JsonObject me = me(q), j = q.json == null ? new JsonObject() : q.json.getAsJsonObject();
        Map<String, String> card = new HashMap<>(q.a);
        for (String k : j.keySet()) if (j.get(k).isJsonPrimitive()) card.put(k, j.get(k).getAsString());
        String uid = or(card.get("uid"), card.get("paymentAccountUid")), tok = or(card.get("paymentToken"), card.get("gPayToken"), card.get("token"));
        if (card.get("topUpAmount") != null && pending(o) != null) pending(o).addProperty("amount", Math.round(Double.parseDouble(card.get("topUpAmount"))));
        if ("yes".equals(or(card.get("enableAutoRenewal"), card.get("autoRenew")))) o.addProperty("auto", true);
        if (card.get("reminderDelay") != null) o.addProperty("reminder", card.get("reminderDelay"));
        if (uid == null && (card.containsKey("googlePayToken") || card.containsKey("samsungPayToken")
            || String.valueOf(card.get("psp")).matches("(?i)swish|payexSwish|googlePay|samsungPay|swiftpass.*|unionpay|octopus"))) return conf(q, o);
        if (uid == null && q.json == null && tok != null && cards.containsKey(tok) && card.get("acceptUrl") != null) {
          o.add("_3ds", o("accept", card.get("acceptUrl"), "decline", card.get("declineUrl"), "token", tok, "cust", s(me, "id")));
          return page("<p>3-D Secure check of the card for order " + s(o, "id") + ".</p><a id=\"ok\" href=\"" + q.base() + "psp/3ds/" + s(o, "id")
              + "?result=accept\">Authenticate</a> <a id=\"ko\" href=\"" + q.base() + "psp/3ds/" + s(o, "id") + "?result=decline\">Cancel</a>");
        }
        if (tok != null && cards.containsKey(tok)) { JsonObject k = cards.get(tok); card.put("maskedPANNumber", s(k, "maskedPANNumber")); card.put("cardType", s(k, "cardType")); }
        confirm(o, me, uid, card);
        return conf(q, o);
      }
      if (action.equals("extend")) {
        if (s(o, "end") == null || !"confirmed".equals(s(o, "status"))) throw new Fail(422, "Incorrect duration requested");
        long sec = secs(f(d, "duration", "paidDuration", "extendDuration"));
        if (sec <= 0) { Long e = time(f(d, "endTime", "endingDate")); sec = e == null ? 0 : e - l(o, "end"); }
        if (sec <= 0) throw new Fail(422, "Incorrect duration requested");
        JsonObject z = zone(s(o, "zone"));
        if (!z.has("rate") && l(o, "end") + sec - l(o, "start") > l(tariff(z), "max") * 60) throw new Fail(422, "max_end_time reached");
        arr(o, "subs").asList().removeIf(s -> "pending".equals(s(s.getAsJsonObject(), "status")));
        sub(o, "extend", sec, price(z, s(o, "ut"), l(o, "end") + sec - l(o, "start")) - price(z, s(o, "ut"), l(o, "end") - l(o, "start")));
        return conf(q, o);
      }
      if (action.equals("stop") || action.equals("terminate") || action.equals("cancel")) {
        long n = Math.max(now(), l(o, "start"));
        if (action.equals("cancel")) {
          if (l(o, "start") <= now()) throw new Fail(422, "According to the parking tariff policy, you are not currently allowed to stop this ticket");
          JsonObject s = sub(o, "cancel", 0, -total(o));
          s.addProperty("status", "confirmed");
          o.addProperty("status", "canceled");
          o.addProperty("end", l(o, "start"));
        } else if (s(o, "end") == null) {
          JsonObject s = sub(o, "stop", n - l(o, "start"), price(zone(s(o, "zone")), s(o, "ut"), n - l(o, "start")));
          o.addProperty("end", n);
          confirm(o, c, s(o, "pm"), Map.of("token", "stored"));
          o.addProperty("status", "terminated");
        } else {
          if (!"hourly".equals(s(o, "cls"))) throw new Fail(422, "According to the parking tariff policy, you are not currently allowed to stop this ticket");
          sub(o, "stop", 0, 0).addProperty("status", "confirmed");
          o.addProperty("end", Math.min(l(o, "end"), n));
          o.addProperty("status", "terminated");
        }
        return action.equals("terminate") ? null : conf(q, o);
      }
      if (action.equals("modify")) {
        String plate = f(d, "plate", "vehiclePlate", "licensePlate"), auto = f(d, "enableAutoRenewal", "autoRenewal");
        if (plate != null && !plate.equalsIgnoreCase(s(o, "plate"))) {
          JsonObject old = vehicle(o);
          old.addProperty("date", iso(or(time(s(o, "plateSince")), l(o, "start"))));
          arr(o, "_plates").add(old);
          o.addProperty("plateSince", iso(now()));
          o.addProperty("plate", plate);
          o.addProperty("cat", or(f(d, "category", "vehicleCategory"), s(o, "cat")));
        }
        if (auto != null) o.addProperty("auto", Boolean.parseBoolean(auto) || "yes".equals(auto));
        if (q.xml()) return orderXml(q, o);
        return conf(q, o);
      }
      throw new Fail(422, "Unknown action " + action);
    });
    on("GET", "order/v1/(\\d+)/note", q -> {
      JsonObject o = ord(q.g(1));
      if (s(o, "note") == null && s(o, "purpose") == null) throw new Fail(404, "No note");
      return o("note", s(o, "note"), "class", s(o, "purpose"));
    });
    on("PUT", "order/v1/(\\d+)/note", q -> {
      JsonObject o = ord(q.g(1)), n = q.json.getAsJsonObject();
      String v = or(s(n, "note"), s(n, "text"), s(n, "comment"));
      o.addProperty("purpose".equals(q.a("class")) ? "purpose" : "note", v);
      return o("note", s(o, "note"), "class", s(o, "purpose"));
    });
    on("DELETE", "order/v1/(\\d+)/note", q -> { ord(q.g(1)).remove("note"); return null; });
    on("GET", "order/v1/(\\d+)/passbook", q -> {
      JsonObject o = ord(q.g(1));
      return o("jwt", jwt(s(o, "id"), "pass", 86400));
    });
    on("GET", "order/v1/history/customer/([^/]+)", q -> {
      JsonObject c = who(q, q.g(1));
      Long from = time(q.a("startTimeFrom")), to = time(q.a("startTimeTo"));
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject o : orders.values()) {
        boolean mine = s(c, "id").equals(s(o, "cust")) && !"pending".equals(s(o, "status")) && !"topup".equals(s(o, "kind"));
        if (!mine || from != null && l(o, "start") < from || to != null && l(o, "start") > to) continue;
        if (filtered(q, o)) l.add(o);
      }
      l.sort(Comparator.comparingLong(o -> -l(o, "start")));
      int start = Integer.parseInt(or(q.a("start"), "0")), rows = Integer.parseInt(or(q.a("rows"), "20"));
      StringBuilder docs = new StringBuilder(), entries = new StringBuilder();
      for (JsonObject o : l.subList(Math.min(start, l.size()), Math.min(l.size(), start + rows))) {
        JsonObject ut = userType(s(o, "ut"));
        boolean fine = "fine".equals(s(o, "kind"));
        Long end = s(o, "end") == null ? null : l(o, "end");
        docs.append("<doc>");
        o("id", q.tm() + "order/v1/" + s(o, "id") + "/", "platform", "europe", "ticketType", "reservation".equals(s(o, "kind")) ? "arrive" : s(o, "cls"),
            "noteList", s(o, "purpose") == null ? null : G.toJsonTree(List.of(s(o, "purpose"))), "amount", fine ? l(o, "amount") : total(o),
            "city", s(pf, "city"), "currency", s(pf, "currency"), "duration", dur((end == null ? now() : end) - l(o, "start")), "timezone", s(pf, "timezone"),
            "startTime", iso(l(o, "start")), "endTime", end == null ? null : iso(end), "isTerminated", "terminated".equals(s(o, "status")), "updated", iso(now()),
            "pndLabel", s(o, "label"), "pndNumber", Long.valueOf(s(o, "zone")), "usertype", s(ut, "id"), "usertypeLabel", s(ut, "name"), "kind", fine ? "fine" : "ticket",
            "fineLegalId", s(o, "fineLegalId"), "paymentDateTime", o.has("paid") ? iso(l(o, "paid")) : null, "vehiclePlate", G.toJsonTree(List.of(s(o, "plate"))),
            "vehicleLabel", G.toJsonTree(List.of(or(s(o, "vlabel"), s(o, "plate")))), "vehicleCategory", G.toJsonTree(List.of(or(s(o, "cat"), "car"))),
            "hidePos", false, "isPRDBFailure", false, "isPRDBRetrySuccess", false).entrySet().forEach(e -> {
          JsonElement v = e.getValue();
          if (v.isJsonNull()) return;
          String t = v.isJsonArray() ? "arr" : e.getKey().endsWith("Time") && !e.getKey().startsWith("payment") ? "date" : v.getAsJsonPrimitive().isNumber() ? "int" : "str";
          docs.append('<').append(t).append(" name=\"").append(e.getKey()).append("\">");
          if (v.isJsonArray()) v.getAsJsonArray().forEach(i -> docs.append("<str>").append(esc(i.getAsString())).append("</str>"));
          else docs.append(esc(v.getAsString()));
          docs.append("</").append(t).append('>');
        });
        docs.append("</doc>");
        entries.append("<entry><content><div>").append(x(o("parkingTicket", o("isRenewable", b(o, "renew"), "autoRenewal", b(o, "auto"))))).append("</div></content></entry>");
      }
      return "<response><result name=\"response\" numFound=\"" + l.size() + "\" start=\"" + start + "\">" + docs + "</result><entries>" + entries + "</entries></response>";
    });

    // web site: PDFs
    on("GET", "order/pdf", q -> {
      String t = or(q.h.getFirst("x-authorization-token"), q.a("token"));
      JsonObject w = t == null ? null : claims(t, "web");
      if (w == null) throw new Fail(401, "invalid_token");
      JsonObject c = cust.get(s(w, "sub"));
      List<String> lines = new ArrayList<>(List.of(s(pf, "name") + " - " + s(c, "login")));
      String id = String.valueOf(or(q.a("id"), q.a("uid")));
      List<JsonObject> os = new ArrayList<>();
      if (pay.containsKey(id)) for (JsonElement e : arr(pm(id), "_ops")) { JsonObject op = e.getAsJsonObject(); if (q.a("type") == null || q.a("type").equalsIgnoreCase(s(op, "type"))) lines.add(s(op, "created") + "  " + s(op, "type") + "  " + l(op, "amount") / 100.0 + " " + s(pf, "currency") + "  balance " + l(op, "balance") / 100.0); }
      else if (orders.containsKey(id)) os.add(orders.get(id));
      else for (JsonObject o : mine(c)) if (filtered(q, o)) os.add(o);
      for (JsonObject o : os) lines.add("Order " + s(o, "id") + "  " + s(o, "label") + "  " + s(o, "plate") + "  " + iso(l(o, "start"))
          + (s(o, "end") == null ? "" : " - " + iso(l(o, "end"))) + "  " + ("fine".equals(s(o, "kind")) ? l(o, "amount") : total(o)) / 100.0 + " " + s(pf, "currency"));
      return pdf(lines);
    });

    // payment accounts
    on("GET", "paymentAccount/v1", q -> {
      JsonObject c = who(q, q.a("customerId"));
      if (b(D.getAsJsonObject("trademark").getAsJsonArray("deploymentCountries").get(0).getAsJsonObject(), "ePurseActive")) epurse(c);
      List<JsonObject> l = pms(c, q.a("class"));
      l.forEach(p -> p.addProperty("justCreated", false));
      return l;
    });
    on("POST", "paymentAccount/v1", q -> {
      JsonObject in = q.json.getAsJsonObject(), c = who(q, s(in, "customerId"));
      JsonObject pm = newPm(c, or(s(in, "class"), "wallet"), in.has("data") ? in.getAsJsonObject("data") : new JsonObject(), s(in, "label"));
      if (b(in, "isDefault")) for (JsonObject p : pms(c, null)) p.addProperty("isDefault", p == pm);
      return json(201, pm);
    });
    on("GET", "paymentAccount/v1/([^/]+)", q -> pm(q.g(1)));
    on("PATCH", "paymentAccount/v1/([^/]+)", q -> {
      JsonObject pm = pm(q.g(1));
      patch(pm, q.json.getAsJsonArray());
      if (b(pm, "isDefault")) for (JsonObject p : pay.values()) if (p != pm && s(pm, "_cust").equals(s(p, "_cust"))) p.addProperty("isDefault", false);
      pm.addProperty("updated", iso(now()));
      return pm;
    });
    on("DELETE", "paymentAccount/v1/([^/]+)", q -> {
      JsonObject pm = pm(q.g(1));
      if (!Boolean.parseBoolean(q.a("force"))) for (JsonObject o : orders.values())
        if (s(pm, "uid").equals(s(o, "pm")) && "confirmed".equals(s(o, "status")) && b(o, "auto")) throw new Fail(422, "Payment account linked to a session");
      pay.remove(s(pm, "uid"));
      return null;
    });
    on("GET", "paymentAccount/v1/([^/]+)/operation", q -> {
      JsonArray r = new JsonArray();
      for (JsonElement e : arr(pm(q.g(1)), "_ops"))
        if (q.a("type") == null || q.a("type").isEmpty() || q.a("type").equalsIgnoreCase(s(e.getAsJsonObject(), "type"))) r.add(e);
      return r;
    });
    on("POST", "payment", q -> {
      JsonObject in = q.json.getAsJsonObject(), c = who(q, s(in, "customerId")), m = in.getAsJsonObject("paymentMethod"), d = m == null ? new JsonObject() : obj(m, "data");
      if ("deleteToken".equals(q.a("action"))) { pay.remove(pm(s(m, "uid")).get("uid").getAsString()); return o("uid", s(m, "uid")); }
      JsonObject card = cards.get(String.valueOf(s(d, "token")));
      if (card == null && !"ePurse".equals(s(m, "class"))) throw new Fail(422, "unknownAlias");
      JsonObject pm = s(m, "uid") != null && pay.containsKey(s(m, "uid")) ? pay.get(s(m, "uid"))
          : newPm(c, or(s(m, "class"), "bankCard"), new JsonObject(), or(s(m, "label"), card == null ? null : s(card, "cardType")));
      JsonObject pd = obj(pm, "data");
      if (card != null) for (String k : card.keySet()) pd.add(k, card.get(k));
      for (String k : new String[]{"label"}) if (s(m, k) != null) pm.add(k, m.get(k));
      if (b(m, "isDefault")) for (JsonObject p : pms(c, null)) p.addProperty("isDefault", p == pm);
      pm.addProperty("updated", iso(now()));
      return o("uid", s(pm, "uid"));
    });
    on("GET", "PSP/([^/]+)", q -> {
      JsonObject p = D.getAsJsonObject("psp");
      boolean terms = false; // a post-payment country's PSP: its form asks for the terms
      for (JsonElement e : D.getAsJsonObject("trademark").getAsJsonArray("deploymentCountries"))
        terms |= q.g(1).equals(s(e.getAsJsonObject(), "defaultPSPReference")) && s(e.getAsJsonObject(), "postPaymentActive") != null;
      String form = q.base() + "psp/form/" + (terms ? "terms/" : "");
      return o("psp", s(p, "psp"), "merchantId", s(p, "merchantId"), "defaultCurrency", s(pf, "currency"), "tokenCreationFormUrl", form,
          "tokenUpdateFormUrl", form, "tokenOppUrl", q.base() + "psp/opp/", "cardTypeAccepted", p.get("cardTypeAccepted"), "certificatePinningActive", false,
          "shaInKey", "", "channel", "android", "securitySender", "", "transactionMode", "", "userLogin", "", "userPwd", "", "accessToken", "",
          "accessKey", "", "profileId", "", "secretKey", "", "transactionKey", "");
    });
    H form = q -> page("<form method=\"post\" action=\"" + q.base() + "psp/card/\"><input type=\"hidden\" name=\"acceptUrl\" value=\"" + esc(q.a("acceptUrl"))
        + "\"/><input type=\"hidden\" name=\"errorUrl\" value=\"" + esc(q.a("errorUrl")) + "\"/><input type=\"hidden\" name=\"token\" value=\"" + esc(q.a("token"))
        + "\"/>" + (!q.p.endsWith("terms") ? "" : "<input type=\"hidden\" name=\"termsAsked\" value=\"1\"/><label><input type=\"checkbox\" name=\"terms\"/> I accept the terms and conditions</label> ")
        + "Card number <input name=\"cardNumber\"/> Expiry (MM/YY) <input name=\"expiry\"/> CVC <input name=\"cvc\"/><button type=\"submit\">Save</button></form>");
    on("GET", "psp/form(/terms)?", form);
    on("POST", "psp/form(/terms)?", form);
    on("POST", "psp/card", q -> {
      String n = digits(q.a("cardNumber")), e = String.valueOf(q.a("expiry")), back = or(q.a("acceptUrl"), q.base() + "payment/success/");
      String[] me = e.split("/");
      if (n.length() < 12 || me.length != 2 || digits(q.a("cvc")).length() < 3) return redirect(or(q.a("errorUrl"), q.base() + "payment/error/") + "?error=cardRefused");
      String type = n.startsWith("4") ? "VISA" : n.startsWith("5") || n.startsWith("2") ? "MASTERCARD" : n.startsWith("3") ? "AMEX" : "CB";
      String tok = or(q.a("token"), "TK" + Long.toHexString(rnd.nextLong())), masked = "X".repeat(n.length() - 4) + n.substring(n.length() - 4);
      String exp = "20" + digits(me[1]) + "-" + String.format("%02d", Integer.parseInt(digits(me[0])));
      cards.put(tok, o("token", tok, "maskedPANNumber", masked, "cardType", type, "expiryDate", exp, "psp", "ogone", "pspId", "ogone"));
      String to = back + (back.contains("?") ? "&" : "?") + "payment_token=" + tok + "&card_type=" + type + "&card_number=" + masked + "&expiryDate=" + exp;
      // terms ticked on the post-payment form: the page hands the card data to the app's bridge rather than redirecting
      if (q.a("termsAsked") != null && q.a("terms") != null) return page("<script>window.DataProcessJSI.processData(\"" + to + "\");</script>");
      return redirect(to);
    });
    on("GET", "psp/3ds/(\\d+)", q -> {
      JsonObject o = ord(q.g(1)), t = o.getAsJsonObject("_3ds");
      if (t == null) throw new Fail(404, "No 3-D Secure step pending");
      o.remove("_3ds");
      if (!"accept".equals(q.a("result"))) return redirect(s(t, "decline"));
      JsonObject k = cards.get(s(t, "token"));
      confirm(o, cust.get(s(t, "cust")), null, Map.of("maskedPANNumber", s(k, "maskedPANNumber"), "cardType", s(k, "cardType")));
      return redirect(s(t, "accept"));
    });
    on("GET", "psp/qr/(\\d+)", q -> page("<p>Entry code of reservation " + esc(q.g(1)) + "</p>"));
    on("GET", "payment/(success|error)", q -> page("<p>Card registration " + q.g(1) + ".</p>"));

    // billing
    on("GET", "search/billing/account", q -> {
      JsonObject c = who(q, q.a("customerId")), p = obj(c, "person"), bl = obj(c, "_billing");
      long used = 0;
      for (JsonObject o : mine(c)) if ("confirmed".equals(s(o, "status")) && s(o, "pm") == null) used += total(o);
      long credit = l(D, "parkingCredit");
      return o("id", bl.get("id"), "productId", 1, "customerId", s(c, "id"), "status", "active",
          "createdAt", s(p, "creationDate"), "data", o("email", or(s(bl, "email"), s(p, "email")), "currency", s(pf, "currency"),
              "givenName", or(s(bl, "givenName"), s(p, "givenName")), "familyName", or(s(bl, "familyName"), s(p, "familyName")),
              "favouriteCountry", s(p, "favouriteCountry"), "billingAccountNumber", "BA" + bl.get("id"), "blacklistExemptActive", false,
              "parkingCredit", o("issuedAmount", String.valueOf(credit), "consumedAmount", String.valueOf(Math.min(used, credit)), "remainingAmount", String.valueOf(Math.max(0, credit - used)))));
    });
    on("PATCH", "billing/account/v1/([^/]+)", q -> {
      for (JsonObject c : cust.values()) if (s(obj(c, "_billing"), "id").equals(q.g(1))) {
        for (JsonElement e : q.json.getAsJsonArray()) obj(c, "_billing").add(last(s(e.getAsJsonObject(), "path")), e.getAsJsonObject().get("value"));
        q.a.put("customerId", s(c, "id"));
        return route(withPath(q, "GET", "search/billing/account"));
      }
      throw new Fail(404, "Billing account not found");
    });
    on("GET", "billing/rateplan/v1", q -> {
      JsonObject c = me(q), bl = obj(c, "_billing");
      Double off = q.a("discountCode") == null ? null : D.getAsJsonObject("promoCodes").has(q.a("discountCode").toUpperCase()) ? D.getAsJsonObject("promoCodes").get(q.a("discountCode").toUpperCase()).getAsDouble() : null;
      if (q.a("discountCode") != null && !q.a("discountCode").isEmpty() && off == null) throw new Fail(404, "Unknown discount code");
      long fee = l(D, "registrationFee");
      JsonArray plans = new JsonArray();
      for (JsonElement e : D.getAsJsonArray("ratePlans")) {
        JsonObject p = e.getAsJsonObject().deepCopy();
        p.addProperty("isEnplaned", s(p, "id").equals(s(bl, "subscription")) || s(bl, "subscription") == null && b(p, "isDefault"));
        p.addProperty("enplaned", b(p, "isEnplaned"));
        plans.add(p);
      }
      return o("displayRegistrationFee", true, "displayPromoCode", true, "isSubscriptionEditable", true, "subscriptionId", s(bl, "subscription") == null ? null : bl.get("id"),
          "subscriptionRatePlanId", bl.get("subscription"), "registrationFeeAmount", String.valueOf(fee),
          "registrationFeeDiscountedAmount", String.valueOf(Math.round(fee * (off == null ? 1 : 1 - off))), "ratePlans", plans);
    });
    on("POST", "billing/subscription/v1", q -> {
      JsonObject c = me(q), in = q.json.getAsJsonObject();
      obj(c, "_billing").add("subscription", in.get("ratePlanId"));
      return o("status", 200, "message", "Subscribed to rate plan " + s(in, "ratePlanId"));
    });

    on("GET", "_outbox", q -> {
      JsonArray r = new JsonArray();
      for (JsonElement e : outbox) if (q.a("to") == null || s(e.getAsJsonObject(), "to").equalsIgnoreCase(q.a("to"))) r.add(e);
      return r;
    });
  }

  Q withPath(Q q, String m, String p) { q.m = m; q.p = p; return q; }
}
