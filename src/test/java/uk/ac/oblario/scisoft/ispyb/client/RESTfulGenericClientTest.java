/*
 * Tests drive each RESTfulGenericClient operation over HTTP against a StandInServer started once
 * for the class, checking answers against its H2 data and the files under stubs/genericws/files.
 * Every test but the HTTPS one shares one client and one sign-in token. The server keeps a single
 * database for its lifetime, so changes such as updated comments stay visible to later tests.
 */
package uk.ac.oblario.scisoft.ispyb.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.activation.DataHandler;

import org.apache.axis2.engine.ListenerManager;
import org.junit.BeforeClass;
import org.junit.Test;

import genericws.StandInServer;
import uk.ac.oblario.genericws.client.BadDataExceptionException;
import uk.ac.oblario.genericws.client.GenericWSV10Stub.*;

/** Each call of the client against the stand-in server, as a user makes it. */
public class RESTfulGenericClientTest {

	/**
	 * Shared by all tests, and built once in startStandIn, so every test talks to the same server
	 * and database.
	 */
	private static RESTfulGenericClient client;
	/**
	 * Token from alice's sign-in, valid for that server's lifetime because the server keeps issued
	 * tokens in memory.
	 */
	private static String token;

	@BeforeClass
	public static void startStandIn() throws java.lang.Exception {
		// The null store path and password give a plain HTTP client; start() binds a free loopback
		// port and returns a URL ending in /genericws.
		client = new RESTfulGenericClient(null, null, StandInServer.start());
		token = client.getAuthToken(signIn("alice", "crystal42")).getToken();
	}

	private static Credentials credentials(String username, String password) {
		Credentials credentials = new Credentials();
		credentials.setUsername(username);
		credentials.setPassword(password);
		return credentials;
	}

	private static GetAuthToken signIn(String username, String password) {
		GetAuthToken signIn = new GetAuthToken();
		signIn.setGetAuthToken(credentials(username, password));
		return signIn;
	}

	private static BuildSQL query(String token, String[] columns, ConstraintTriplet constraint) {
		BuildSQL query = new BuildSQL();
		query.setToken(token);
		query.setDatabase(AllowedDatabase.main);
		query.setTable(AllowedTable.datacollection);
		query.setColumn(columns);
		query.setConstraint(new ConstraintTriplet[] { constraint });
		return query;
	}

	private static ConstraintTriplet constraint(String column, AllowedOperator operator, String value) {
		ConstraintTriplet constraint = new ConstraintTriplet();
		constraint.setColumn(column);
		constraint.setOperator(operator);
		constraint.setValue(value);
		return constraint;
	}

	/**
	 * Reads the whole stream of an attachment, so it can be compared byte for byte with the file
	 * on disk.
	 */
	private static byte[] bytes(DataHandler content) throws java.lang.Exception {
		return content.getInputStream().readAllBytes();
	}

	/**
	 * The path is relative, so the tests must run from the project root, where the server also
	 * finds its files.
	 */
	private static byte[] file(String name) throws java.lang.Exception {
		return Files.readAllBytes(Paths.get("stubs/genericws/files", name));
	}

	private static UpdateComments updateComments(String dataCollectionId, String comments) {
		UpdateComments update = new UpdateComments();
		update.setToken(token);
		update.setDataCollectionId(dataCollectionId);
		update.setComments(comments);
		return update;
	}

	@Test
	public void getVersion() throws java.lang.Exception {
		GetVersion version = new GetVersion();
		// The server ignores the request body for getVersion, so any text works here.
		version.setGetVersion("");
		assertEquals("1.0", client.getVersion(version).getGetVersionResponse());
	}

	@Test
	public void echoString() {
		EchoString echo = new EchoString();
		// The markup characters check the round trip: the server escapes the text, and the client
		// must give it back unescaped.
		echo.setEchoString("a < b & c");
		assertEquals("a < b & c", client.echoString(echo).getEchoStringResponse());
	}

	@Test
	public void echoStringOverHttpsTrustsTheStoreGiven() throws java.lang.Exception {
		EchoString echo = new EchoString();
		echo.setEchoString("over TLS");
		// This server is a separate instance with its own database and tokens; the client is given
		// the same store the server's key comes from.
		RESTfulGenericClient secure = new RESTfulGenericClient("stubs/genericws/standin.p12", "standin", StandInServer.startHttps());
		assertEquals("over TLS", secure.echoString(echo).getEchoStringResponse());
	}

	/**
	 * Clears the shared Axis2 configuration context and points axis2.repo at a folder that does
	 * not exist, so the constructor cannot load its configuration.
	 */
	@Test(expected = IllegalStateException.class)
	public void aClientWithoutItsConfigurationCantBeMade() {
		var shared = ListenerManager.defaultConfigurationContext;
		ListenerManager.defaultConfigurationContext = null;
		System.setProperty("axis2.repo", "no-such-folder");
		try {
			new RESTfulGenericClient(null, null, "http://127.0.0.1/genericws");
		} finally {
			System.clearProperty("axis2.repo");
			ListenerManager.defaultConfigurationContext = shared;
		}
	}

	@Test
	public void getAuthToken() throws java.lang.Exception {
		// A second user's token must work alongside alice's, since the server keeps every token it
		// issues.
		String other = client.getAuthToken(signIn("bob", "beamline7")).getToken();
		assertNotNull(client.buildSQL(query(other, new String[] { "id" }, constraint("id", AllowedOperator.value1, "1"))));
	}

	@Test
	public void buildSQL() {
		BuildSQL query = query(token, new String[] { "id", "sample" }, constraint("wavelength", AllowedOperator.value3, "1.0"));
		query.setOrderColumn("wavelength");
		query.setOrder(AllowedOrder.desc);
		BuildSQLResponse rows = client.buildSQL(query);
		// Column names come back once, and values come back as one flat array, row after row.
		assertArrayEquals(new String[] { "id", "sample" }, rows.getColumnName());
		// Two rows of id and sample, with wavelength in descending order.
		assertArrayEquals(new String[] { "1", "lysozyme", "3", "insulin" }, rows.getValue());
	}

	@Test
	public void getFile() throws java.lang.Exception {
		GetFile getFile = new GetFile();
		getFile.setToken(token);
		getFile.setFileId("1");
		// The server gives the file only when the flag matches the data file's image column.
		getFile.setFlag(AllowedFlag.image);
		GetFileResponse response = client.getFile(getFile);
		assertEquals("frame_0001.png", response.getFileName());
		assertArrayEquals(file("frame_0001.png"), bytes(response.getFile()));
	}

	@Test
	public void getSnapshots() throws java.lang.Exception {
		GetSnapshots getSnapshots = new GetSnapshots();
		getSnapshots.setToken(token);
		getSnapshots.setDataCollectionId("1");
		getSnapshots.setResolution(AllowedResolution.low);
		GetSnapshotsResponse response = client.getSnapshots(getSnapshots);
		// All file names come first and the snapshots follow in the same order, so index i of each
		// array belongs to the same snapshot.
		assertArrayEquals(new String[] { "snapshot1_low.png", "snapshot2_low.png" }, response.getFileName());
		assertArrayEquals(file("snapshot1_low.png"), bytes(response.getSnapshot()[0]));
		assertArrayEquals(file("snapshot2_low.png"), bytes(response.getSnapshot()[1]));
	}

	@Test
	public void updateComments() {
		// The client method starts with a capital letter; this changes data collection 2 for the
		// rest of the run, since the database is shared.
		assertEquals(Confirmation.success, client.UpdateComments(updateComments("2", "Re-collect at 100 K")).getStatus());
		BuildSQLResponse rows = client.buildSQL(query(token, new String[] { "comments" }, constraint("id", AllowedOperator.value1, "2")));
		assertArrayEquals(new String[] { "Re-collect at 100 K" }, rows.getValue());
	}

	@Test
	public void downloadFilebyLocation() throws java.lang.Exception {
		DownloadFileParameters parameters = new DownloadFileParameters();
		// This call carries credentials instead of a token; the server checks them on every call,
		// and the location is relative to its files folder.
		parameters.setCredentials(credentials("alice", "crystal42"));
		parameters.setLocation("processing.log");
		DownloadFilebyLocation download = new DownloadFilebyLocation();
		download.setDownloadFilebyLocation(parameters);
		DownloadFilebyLocationResponse response = client.downloadFilebyLocation(download);
		assertEquals("processing.log", response.getFileName());
		assertArrayEquals(file("processing.log"), bytes(response.getFile()));
	}

	@Test
	public void wrongPasswordThrowsTheServersMessage() throws java.lang.Exception {
		try {
			// The server answers a failed sign-in with status 500 and a BadDataException body,
			// which the client raises with the server's message.
			client.getAuthToken(signIn("alice", "wrong"));
			fail("signed in with a wrong password");
		} catch (BadDataExceptionException e) {
			assertEquals("Wrong username or password", e.getFaultMessage().getBadDataException().getMessage());
		}
	}

	/**
	 * The timeout catches a hang if failed calls left their connections held, so several failures
	 * come first and a good call follows.
	 */
	@Test(timeout = 60000)
	public void badDataGivesNullAndReleasesTheConnection() {
		// An unknown token makes the server fail the call; buildSQL gives null rather than
		// throwing.
		assertNull(client.buildSQL(query("never-given", new String[] { "id" }, constraint("id", AllowedOperator.value1, "1"))));
		assertNull(client.buildSQL(query("never-given", new String[] { "id" }, constraint("id", AllowedOperator.value1, "1"))));
		// The server's column-name check rejects this text before any SQL runs, so the call also
		// gives null.
		assertNull(client.buildSQL(query(token, new String[] { "id FROM person --" }, constraint("id", AllowedOperator.value1, "1"))));
		// After the failures, a call with a valid token must still go through and give one value.
		assertEquals(1, client.buildSQL(query(token, new String[] { "id" }, constraint("id", AllowedOperator.value1, "1"))).getValue().length);
	}

	@Test
	public void updateCommentsOfAMissingDataCollectionFails() {
		// No row has id 99, so the update changes nothing and the server answers with a failure
		// status, not an error.
		assertEquals(Confirmation.failure, client.UpdateComments(updateComments("99", "lost")).getStatus());
	}
}
