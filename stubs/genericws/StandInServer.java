package genericws;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the GenericWS V1.0 server, for the tests and the example: it answers the calls of
 * the wire contract from an in-memory H2 database loaded from data.sql, and from the files under
 * files/. Sign-in is only a stand-in: usernames and passwords from the person table, and random
 * tokens kept in memory.
 */
public class StandInServer {

  static final String NS = "http://genericws.oblario.ac.uk/xsd";
  static final Path HOME = Paths.get("stubs", "genericws").toAbsolutePath();
  static final Path FILES = HOME.resolve("files");

  private final Connection db;
  private final Set<String> tokens = new HashSet<>();

  StandInServer() throws SQLException {
    db = DriverManager.getConnection("jdbc:h2:mem:");
    db.createStatement().execute("RUNSCRIPT FROM '" + HOME.resolve("data.sql") + "'");
  }

  /** Starts the stand-in on 127.0.0.1 at the port given (default 8080) and prints its endpoint URL. */
  public static void main(String[] args) throws Exception {
    System.out.println("GenericWS V1.0 stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
  }

  /** Starts the stand-in on a free port and returns its endpoint URL. */
  public static String start() throws Exception {
    return start(0);
  }

  static String start(int port) throws Exception {
    return start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), "http");
  }

  /** As start(), over HTTPS with the key in standin.p12 (password "standin"), which no authority signed. */
  public static String startHttps() throws Exception {
    char[] password = "standin".toCharArray();
    KeyManagerFactory keys = KeyManagerFactory.getInstance("PKIX");
    keys.init(KeyStore.getInstance(HOME.resolve("standin.p12").toFile(), password), password);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keys.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    return start(server, "https");
  }

  private static String start(HttpServer server, String scheme) throws Exception {
    server.createContext("/", new StandInServer()::handle);
    server.start();
    return scheme + "://127.0.0.1:" + server.getAddress().getPort() + "/genericws";
  }

  /** Answers one request; whatever goes wrong with it is answered as bad data. */
  private void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    String answer;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      answer = answer(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement());
    } catch (Exception e) {
      status = 500;
      answer = element("BadDataException", child("message", String.valueOf(e.getMessage())));
    }
    byte[] body = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private String answer(Element request) throws Exception {
    String operation = request.getLocalName();
    switch (operation) {
    case "getVersion":
      return element("getVersionResponse", "1.0");
    case "echoString":
      return element("echoStringResponse", escape(request.getTextContent()));
    case "getAuthToken":
      signIn(request);
      String token = UUID.randomUUID().toString();
      tokens.add(token);
      return element("getAuthTokenResponse", child("token", token));
    case "downloadFilebyLocation":
      signIn(first(request, "credentials"));
      return element("downloadFilebyLocationResponse", file(value(request, "location")));
    }
    if (!tokens.contains(value(request, "token"))) {
      throw new IllegalArgumentException("Unknown token");
    }
    switch (operation) {
    case "buildSQL":
      return element("buildSQLResponse", buildSQL(request));
    case "getFile":
      return element("getFileResponse", getFile(request));
    case "getSnapshots":
      return element("getSnapshotsResponse", getSnapshots(request));
    case "updateComments":
      return element("updateCommentsResponse", updateComments(request));
    default:
      throw new IllegalArgumentException("Unknown operation " + operation);
    }
  }

  /** SELECT columns FROM table [WHERE column op ? AND ...] [ORDER BY column ASC|DESC], values bound. */
  private String buildSQL(Element request) throws Exception {
    String table = value(request, "table");
    if (!"main".equals(value(request, "database")) || !Arrays.asList("datacollection", "snapshot", "datafile").contains(table)) {
      throw new IllegalArgumentException("Unknown database or table");
    }
    List<String> columns = values(request, "column");
    columns.forEach(StandInServer::name);
    StringBuilder sql = new StringBuilder("SELECT " + String.join(", ", columns) + " FROM " + table);
    List<String> parameters = new ArrayList<>();
    for (Element constraint : children(request, "constraint")) {
      String operator = value(constraint, "operator");
      if (!Arrays.asList("=", "<>", "<", ">").contains(operator)) {
        throw new IllegalArgumentException("Unknown operator " + operator);
      }
      sql.append(parameters.isEmpty() ? " WHERE " : " AND ").append(name(value(constraint, "column")))
          .append(' ').append(operator).append(" ?");
      parameters.add(value(constraint, "value"));
    }
    String orderColumn = value(request, "orderColumn");
    if (orderColumn != null) {
      sql.append(" ORDER BY ").append(name(orderColumn)).append("desc".equals(value(request, "order")) ? " DESC" : " ASC");
    }
    PreparedStatement select = db.prepareStatement(sql.toString());
    for (int i = 0; i < parameters.size(); i++) {
      select.setString(i + 1, parameters.get(i));
    }
    StringBuilder answer = new StringBuilder();
    columns.forEach(column -> answer.append(child("columnName", column)));
    for (ResultSet rs = select.executeQuery(); rs.next();) {
      for (int i = 1; i <= columns.size(); i++) {
        answer.append(child("value", rs.getString(i) == null ? "" : rs.getString(i)));
      }
    }
    return answer.toString();
  }

  private String getFile(Element request) throws Exception {
    PreparedStatement select = db.prepareStatement("SELECT location, image FROM datafile WHERE id = ?");
    select.setString(1, value(request, "fileId"));
    ResultSet rs = select.executeQuery();
    if (!rs.next() || rs.getBoolean(2) != "image".equals(value(request, "flag"))) {
      throw new IllegalArgumentException("No such data file with that flag");
    }
    return file(rs.getString(1));
  }

  /** The files of a data collection's snapshots at a resolution, names first, in id order. */
  private String getSnapshots(Element request) throws Exception {
    StringBuilder names = new StringBuilder();
    StringBuilder files = new StringBuilder();
    PreparedStatement select = db.prepareStatement(
        "SELECT location FROM snapshot WHERE datacollectionid = ? AND resolution = ? ORDER BY id");
    select.setString(1, value(request, "dataCollectionId"));
    select.setString(2, value(request, "resolution"));
    for (ResultSet rs = select.executeQuery(); rs.next();) {
      Path path = FILES.resolve(rs.getString(1));
      names.append(child("fileName", path.getFileName().toString()));
      files.append(child("snapshot", Base64.getEncoder().encodeToString(Files.readAllBytes(path))));
    }
    return names.append(files).toString();
  }

  private String updateComments(Element request) throws Exception {
    String id = value(request, "dataCollectionId");
    PreparedStatement update = db.prepareStatement("UPDATE datacollection SET comments = ? WHERE id = ?");
    update.setString(1, value(request, "comments"));
    update.setString(2, id);
    return update.executeUpdate() == 1
        ? child("status", "success") + child("message", "Comments of data collection " + id + " updated")
        : child("status", "failure") + child("message", "No data collection " + id);
  }

  private void signIn(Element credentials) throws Exception {
    PreparedStatement select = db.prepareStatement("SELECT id FROM person WHERE username = ? AND password = ?");
    select.setString(1, value(credentials, "username"));
    select.setString(2, value(credentials, "password"));
    if (!select.executeQuery().next()) {
      throw new IllegalArgumentException("Wrong username or password");
    }
  }

  /** fileName and file children for a location under the files folder. */
  private static String file(String location) throws Exception {
    Path path = FILES.resolve(location).normalize();
    if (!path.startsWith(FILES) || !Files.isRegularFile(path)) {
      throw new IllegalArgumentException("No file at " + location);
    }
    return child("fileName", path.getFileName().toString())
        + child("file", Base64.getEncoder().encodeToString(Files.readAllBytes(path)));
  }

  private static String name(String column) {
    if (column == null || !column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
      throw new IllegalArgumentException("Not a column name: " + column);
    }
    return column;
  }

  private static List<Element> children(Element parent, String name) {
    List<Element> found = new ArrayList<>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && NS.equals(node.getNamespaceURI()) && name.equals(node.getLocalName())) {
        found.add((Element) node);
      }
    }
    return found;
  }

  private static List<String> values(Element parent, String name) {
    List<String> values = new ArrayList<>();
    children(parent, name).forEach(element -> values.add(element.getTextContent()));
    return values;
  }

  private static Element first(Element parent, String name) {
    List<Element> found = children(parent, name);
    if (found.isEmpty()) {
      throw new IllegalArgumentException("Missing " + name);
    }
    return found.get(0);
  }

  private static String value(Element parent, String name) {
    List<String> found = values(parent, name);
    return found.isEmpty() ? null : found.get(0);
  }

  private static String element(String name, String content) {
    return "<" + name + " xmlns=\"" + NS + "\">" + content + "</" + name + ">";
  }

  private static String child(String name, String text) {
    return "<" + name + ">" + escape(text) + "</" + name + ">";
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
