/*
 * Wraps a GenericWSV10Stub bound to one endpoint and exposes one method per service operation. The
 * constructor first sets the process-wide trust store properties, then builds the stub and
 * replaces its client options. Each operation method forwards its request to the shared stub, then
 * calls cleanupTransport before returning. getVersion and getAuthToken pass failures to the
 * caller. The other operation methods log RemoteException and BadDataExceptionException at debug
 * level and return null instead, so callers must check for null.
 */
package uk.ac.oblario.scisoft.ispyb.client;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.ac.oblario.genericws.client.BadDataExceptionException;
import uk.ac.oblario.genericws.client.GenericWSV10Stub;

public class RESTfulGenericClient {

	GenericWSV10Stub stub;
	ServiceClient serviceClient;

	private static final Logger logger = LoggerFactory.getLogger(RESTfulGenericClient.class);

	public RESTfulGenericClient(String truststorePath, String truststorePass, String endpoint) {

		logger.debug("Using wsdl: " + endpoint);

		// HTTPS connections check the server's certificate against the trust store given
		if (truststorePath != null) {
			// These are JVM-wide system properties, so they apply to every later SSL connection in
			// the process, not only this client's; a null argument leaves any existing value in
			// place.
			System.setProperty("javax.net.ssl.trustStore", truststorePath);
		}
		if (truststorePass != null) {
			System.setProperty("javax.net.ssl.trustStorePassword", truststorePass);
		}

		try {
			stub = new GenericWSV10Stub(endpoint);
			serviceClient = stub._getServiceClient();
			// A fresh Options object replaces whatever the stub configured, which is why the
			// target address is set again here from the same endpoint string.
			Options options = new Options();
			EndpointReference to = new EndpointReference();
			to.setAddress(endpoint);
			// Session management keeps session state across successive calls made through this one
			// ServiceClient.
			options.setManageSession(true);
			// Turns off chunked transfer encoding, so requests are sent in a single unchunked
			// body.
			options.setProperty("__CHUNKED__", false);
			options.setProperty("enableREST", "true");
			options.setTo(to);
			serviceClient.setOptions(options);
			
			logger.info("GenericWSV10Stub created");

		} catch (AxisFault e) {
			logger.error("Failed creating GenericWSV10Stub");
			// The checked AxisFault is rethrown unchecked, so a caller never receives a client
			// whose stub or options were not set up.
			throw new IllegalStateException("Failed creating GenericWSV10Stub", e);
		}
	}

	/**
	 * Any exception from the stub propagates straight out, so cleanupTransport is only reached
	 * when the call succeeds.
	 */
	public GenericWSV10Stub.GetVersionResponse getVersion(GenericWSV10Stub.GetVersion versionInput) throws Exception {
		GenericWSV10Stub.GetVersionResponse getVersionResponse = stub.getVersion(versionInput);
		logger.debug("\nGetVersion response: "
				+ getVersionResponse.getGetVersionResponse());

		cleanupTransport();
		return getVersionResponse;
	}

	public GenericWSV10Stub.EchoStringResponse echoString(GenericWSV10Stub.EchoString echoStringInput) {
		// Stays null if the stub call throws, and that null is what the caller receives.
		GenericWSV10Stub.EchoStringResponse echoStringResponse = null;
		try {
			echoStringResponse = stub.echoString(echoStringInput);
			logger.debug("\nEchoString response: "
					+ echoStringResponse.getEchoStringResponse());
		} catch (RemoteException e) {
			logger.debug("problem running EchoString: " + e);
		} catch (BadDataExceptionException e) {
			logger.debug("problem running EchoString: " + e);
		}

		// Runs after both a successful call and a caught failure.
		cleanupTransport();
		return echoStringResponse;
	}

	/**
	 * Like getVersion, a thrown fault skips cleanupTransport; the token response is returned
	 * untouched to the caller.
	 */
	public GenericWSV10Stub.GetAuthTokenResponse getAuthToken(GenericWSV10Stub.GetAuthToken authTokenInput) throws RemoteException, BadDataExceptionException {
		GenericWSV10Stub.GetAuthTokenResponse getAuthTokenResponse = stub.getAuthToken(authTokenInput);
		// The token itself is a credential and is kept out of the log
		logger.debug("\nGetAuthToken response received");

		cleanupTransport();
		return getAuthTokenResponse;
	}

	public GenericWSV10Stub.BuildSQLResponse buildSQL(GenericWSV10Stub.BuildSQL buildSQLInput) {
		GenericWSV10Stub.BuildSQLResponse buildSQLResponse = null;
		try {
			// The response is not logged, unlike echoString.
			buildSQLResponse = stub.buildSQL(buildSQLInput);

		} catch (RemoteException e) {
			logger.debug("problem running BuildSQL: " + e);
		} catch (BadDataExceptionException e) {
			logger.debug("problem running BuildSQL: " + e);
		}

		cleanupTransport();
		return buildSQLResponse;
	}

	public GenericWSV10Stub.GetFileResponse getFile(GenericWSV10Stub.GetFile getFileInput) {
		GenericWSV10Stub.GetFileResponse getFileResponse = null;
		try {
			getFileResponse = stub.getFile(getFileInput);

		} catch (RemoteException e) {
			logger.debug("problem running getFile: " + e);
		} catch (BadDataExceptionException e) {
			logger.debug("problem running getFile: " + e);
		}

		cleanupTransport();
		return getFileResponse;
	}
	
	public GenericWSV10Stub.GetSnapshotsResponse getSnapshots(GenericWSV10Stub.GetSnapshots getSnapshotsInput) {
		GenericWSV10Stub.GetSnapshotsResponse getSnapshotsResponse = null;
		try {
			getSnapshotsResponse = stub.getSnapshots(getSnapshotsInput);

		} catch (RemoteException e) {
			logger.debug("problem running GetSnapshots: " + e);
		} catch (BadDataExceptionException e) {
			logger.debug("problem running GetSnapshots: " + e);
		}

		cleanupTransport();
		return getSnapshotsResponse;
	}
	
	/**
	 * Unlike the other methods, this name starts with a capital letter; it delegates to the stub's
	 * updateComments.
	 */
	public GenericWSV10Stub.UpdateCommentsResponse UpdateComments(GenericWSV10Stub.UpdateComments updateCommentsInput) {
		GenericWSV10Stub.UpdateCommentsResponse updateCommentsResponse = null;
		try {
			updateCommentsResponse = stub.updateComments(updateCommentsInput);

		} catch (RemoteException e) {
			logger.debug("problem running UpdateComments: " + e);
		} catch (BadDataExceptionException e) {
			logger.debug("problem running UpdateComments: " + e);
		}

		cleanupTransport();
		return updateCommentsResponse;
	}
	
	public GenericWSV10Stub.DownloadFilebyLocationResponse downloadFilebyLocation(GenericWSV10Stub.DownloadFilebyLocation downloadFilebyLocationInput) {
		GenericWSV10Stub.DownloadFilebyLocationResponse downloadFilebyLocationResponse = null;
		try {
			downloadFilebyLocationResponse = stub.downloadFilebyLocation(downloadFilebyLocationInput);
		} catch (RemoteException e) {
			logger.debug("problem running downloadFilebyLocation: " + e);
		} catch (BadDataExceptionException e) {
			logger.debug("problem running downloadFilebyLocation: " + e);
		}

		cleanupTransport();
		return downloadFilebyLocationResponse;
	}

	/**
	 * Releases transport resources held after the last call on the shared ServiceClient. An
	 * AxisFault here is only logged, so it never replaces the result the calling method is about
	 * to return.
	 */
	private void cleanupTransport() {
		try {
			serviceClient.cleanupTransport();
		} catch (AxisFault e) {
			logger.error("Error cleaning up transport after service invocation: " + e.getMessage());
		}
	}	

}
