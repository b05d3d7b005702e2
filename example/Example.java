/*
 * Drives a RESTfulGenericClient through each GenericWS call in turn, against the endpoint named by
 * the first argument. The calls run in this order: version, echo, sign-in, a filtered query, a
 * data file, low-resolution snapshots, a comment update and a query that reads it back, a download
 * by location, and a sign-in with a wrong password. The token returned by the first sign-in is the
 * state shared by the calls. Every later request carries it except the download and the second
 * sign-in, which send a Credentials bean instead. printRows and printFile only format what a call
 * returns.
 */
import java.io.IOException;
import java.util.Arrays;

import javax.activation.DataHandler;

import uk.ac.oblario.genericws.client.BadDataExceptionException;
import uk.ac.oblario.genericws.client.GenericWSV10Stub.*;
import uk.ac.oblario.scisoft.ispyb.client.RESTfulGenericClient;

/**
 * Runs each call of the GenericWS V1.0 service once and prints what came back. The endpoint URL is
 * the first argument, by default that of the stand-in server started on its default port.
 */
public class Example {

  public static void main(String[] args) throws java.lang.Exception {
    RESTfulGenericClient client = new RESTfulGenericClient(null, null,
        args.length > 0 ? args[0] : "http://127.0.0.1:8080/genericws");

    GetVersion version = new GetVersion();
    // The request element carries this text as its only content, so an empty string gives an
    // element with no text.
    version.setGetVersion("");
    System.out.println("version: " + client.getVersion(version).getGetVersionResponse());

    EchoString echo = new EchoString();
    // The text holds <, > and &, which writeCharacters escapes when EchoString.writeContent writes
    // the request.
    echo.setEchoString("Hello, <GenericWS> & all");
    System.out.println("echo: " + client.echoString(echo).getEchoStringResponse());

    GetAuthToken signIn = new GetAuthToken();
    signIn.setGetAuthToken(credentials("alice", "crystal42"));
    // Every token-bearing request below reuses this token; main declares Exception, so a failed
    // sign-in ends it before any of them.
    String token = client.getAuthToken(signIn).getToken();
    System.out.println("signed in as alice");

    ConstraintTriplet constraint = new ConstraintTriplet();
    constraint.setColumn("wavelength");
    // value3 is the "<" operator, so the constraint reads wavelength < 1.0; the rows are asked for
    // in descending wavelength.
    constraint.setOperator(AllowedOperator.value3);
    constraint.setValue("1.0");
    BuildSQL query = new BuildSQL();
    query.setToken(token);
    query.setDatabase(AllowedDatabase.main);
    query.setTable(AllowedTable.datacollection);
    query.setColumn(new String[] { "id", "sample" });
    query.setConstraint(new ConstraintTriplet[] { constraint });
    query.setOrderColumn("wavelength");
    query.setOrder(AllowedOrder.desc);
    printRows(client.buildSQL(query));

    GetFile getFile = new GetFile();
    getFile.setToken(token);
    getFile.setFileId("1");
    getFile.setFlag(AllowedFlag.image);
    GetFileResponse file = client.getFile(getFile);
    printFile("data file", file.getFileName(), file.getFile());

    GetSnapshots getSnapshots = new GetSnapshots();
    getSnapshots.setToken(token);
    getSnapshots.setDataCollectionId("1");
    getSnapshots.setResolution(AllowedResolution.low);
    GetSnapshotsResponse snapshots = client.getSnapshots(getSnapshots);
    // Names and snapshots are paired by index, so the two arrays of the response are read as
    // parallel.
    for (int i = 0; i < snapshots.getFileName().length; i++) {
      printFile("low snapshot", snapshots.getFileName()[i], snapshots.getSnapshot()[i]);
    }

    UpdateComments comments = new UpdateComments();
    comments.setToken(token);
    comments.setDataCollectionId("1");
    comments.setComments("Good diffraction to 1.8 A");
    UpdateCommentsResponse updated = client.UpdateComments(comments);
    System.out.println("update comments: " + updated.getStatus() + " (" + updated.getMessage() + ")");
    // The same BuildSQL keeps its token, database and table. With the constraint, order column and
    // order set to null, BuildSQL.writeContent leaves those elements out, so this query is
    // unfiltered and unsorted and asks for id and comments.
    query.setColumn(new String[] { "id", "comments" });
    query.setConstraint(null);
    query.setOrderColumn(null);
    query.setOrder(null);
    printRows(client.buildSQL(query));

    DownloadFileParameters parameters = new DownloadFileParameters();
    // This call authenticates with a fresh Credentials bean in its parameters rather than with the
    // token.
    parameters.setCredentials(credentials("alice", "crystal42"));
    parameters.setLocation("processing.log");
    DownloadFilebyLocation download = new DownloadFilebyLocation();
    download.setDownloadFilebyLocation(parameters);
    DownloadFilebyLocationResponse downloaded = client.downloadFilebyLocation(download);
    printFile("download", downloaded.getFileName(), downloaded.getFile());

    // signIn is reused with a bad password. Only BadDataExceptionException is caught, so any other
    // failure still ends main, and a successful sign-in prints nothing.
    signIn.setGetAuthToken(credentials("alice", "wrong"));
    try {
      client.getAuthToken(signIn);
    } catch (BadDataExceptionException e) {
      System.out.println("wrong password: " + e.getFaultMessage().getBadDataException().getMessage());
    }
  }

  /**
   * Returns a new bean on each call, so the sign-ins and the download each send their own
   * Credentials.
   */
  private static Credentials credentials(String username, String password) {
    Credentials credentials = new Credentials();
    credentials.setUsername(username);
    credentials.setPassword(password);
    return credentials;
  }

  /**
   * Splits the flat value array into rows of columns.length cells. With columns {id, sample} and
   * six values it prints three rows. If the values run out mid-row, copyOfRange pads the row with
   * null, which String.join prints as "null".
   */
  private static void printRows(BuildSQLResponse rows) {
    String[] columns = rows.getColumnName();
    String[] values = rows.getValue();
    System.out.println("rows of " + String.join(", ", columns) + ":");
    for (int i = 0; i < values.length; i += columns.length) {
      System.out.println("  " + String.join(" | ", Arrays.copyOfRange(values, i, i + columns.length)));
    }
  }

  /**
   * Finds the size by reading the whole content stream into memory.
   */
  private static void printFile(String what, String name, DataHandler content) throws IOException {
    System.out.println(what + ": " + name + ", " + content.getInputStream().readAllBytes().length + " bytes");
  }
}
