/*
 * Sends GenericWS requests over Axis2 and maps each typed request bean to a typed response bean.
 * Each public call method hands its request bean, the request QName and a response factory to
 * call. call wraps the bean in a SOAP envelope, runs the out-in operation registered under that
 * QName and parses the first body element of the reply, turning a BadDataException reply into a
 * BadDataExceptionException. Beans write themselves lazily through Bean.serialize, start and
 * write, all under one namespace bound to prefix ns1. Response factories read the reply back with
 * text, children and base64 over a StAX reader.
 */
package uk.ac.oblario.genericws.client;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.impl.llom.OMSourcedElementImpl;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.utils.ConverterUtil;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.OutInAxisOperation;
import org.apache.axis2.wsdl.WSDLConstants;

/**
 * Client stub for the GenericWS V1.0 service: one out-in operation per call, each sending its
 * request bean as the message body and reading the response bean back.
 */
public class GenericWSV10Stub extends Stub {

  /**
   * Namespace of every element this stub writes; qname pairs it with the prefix ns1.
   */
  private static final String NS = "http://genericws.oblario.ac.uk/xsd";

  /**
   * Local names of the registered operations. Each request bean's MY_QNAME must use one of these
   * names, because call creates its operation client by that QName.
   */
  private static final String[] OPERATIONS = { "getVersion", "echoString", "getAuthToken", "buildSQL",
      "getFile", "getSnapshots", "updateComments", "downloadFilebyLocation" };

  /**
   * Shared by every stub in the JVM, so each constructor call takes the next number for its
   * service name.
   */
  private static final AtomicInteger counter = new AtomicInteger();

  public GenericWSV10Stub(ConfigurationContext configurationContext, String targetEndpoint) throws AxisFault {
    // A configuration context holds each service once, so every stub's service gets a name of its own
    _service = new AxisService("GenericWSV1_0" + counter.incrementAndGet());
    addAnonymousOperations();
    // Each operation is out-in: execute sends the request and then waits for the reply that call
    // reads from the In message context.
    for (String name : OPERATIONS) {
      AxisOperation operation = new OutInAxisOperation();
      operation.setName(qname(name));
      _service.addOperation(operation);
    }
    _serviceClient = new ServiceClient(configurationContext, _service);
    // All operations of this stub go to this one endpoint.
    _serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
  }

  public GenericWSV10Stub(String targetEndpoint) throws AxisFault {
    // Passes a null configuration context through to ServiceClient.
    this(null, targetEndpoint);
  }

  public GetVersionResponse getVersion(GetVersion getVersion) throws RemoteException, BadDataExceptionException {
    // Each call method differs only in the request bean, its QName and the factory applied to the
    // reply.
    return call(getVersion, GetVersion.MY_QNAME, GetVersionResponse.Factory::parse);
  }

  public EchoStringResponse echoString(EchoString echoString) throws RemoteException, BadDataExceptionException {
    return call(echoString, EchoString.MY_QNAME, EchoStringResponse.Factory::parse);
  }

  public GetAuthTokenResponse getAuthToken(GetAuthToken getAuthToken) throws RemoteException, BadDataExceptionException {
    return call(getAuthToken, GetAuthToken.MY_QNAME, GetAuthTokenResponse.Factory::parse);
  }

  public BuildSQLResponse buildSQL(BuildSQL buildSQL) throws RemoteException, BadDataExceptionException {
    return call(buildSQL, BuildSQL.MY_QNAME, BuildSQLResponse.Factory::parse);
  }

  public GetFileResponse getFile(GetFile getFile) throws RemoteException, BadDataExceptionException {
    return call(getFile, GetFile.MY_QNAME, GetFileResponse.Factory::parse);
  }

  public GetSnapshotsResponse getSnapshots(GetSnapshots getSnapshots) throws RemoteException, BadDataExceptionException {
    return call(getSnapshots, GetSnapshots.MY_QNAME, GetSnapshotsResponse.Factory::parse);
  }

  public UpdateCommentsResponse updateComments(UpdateComments updateComments) throws RemoteException, BadDataExceptionException {
    return call(updateComments, UpdateComments.MY_QNAME, UpdateCommentsResponse.Factory::parse);
  }

  public DownloadFilebyLocationResponse downloadFilebyLocation(DownloadFilebyLocation downloadFilebyLocation)
      throws RemoteException, BadDataExceptionException {
    return call(downloadFilebyLocation, DownloadFilebyLocation.MY_QNAME, DownloadFilebyLocationResponse.Factory::parse);
  }

  /**
   * Sends the request element to the operation of the same name and parses the response element.
   * In REST mode a fault carries no detail: a BadDataException element is found in the "In"
   * message context instead. The transport is released whatever happens.
   */
  private <T> T call(Bean request, QName requestName, Parser<T> parser) throws RemoteException, BadDataExceptionException {
    OperationClient operationClient = _serviceClient.createClient(requestName);
    // A SOAP fault in the reply then surfaces as an AxisFault, which the catch block below
    // inspects.
    operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
    MessageContext messageContext = new MessageContext();
    try {
      // The SOAP version set in the client options picks the factory, and with it the envelope's
      // version.
      SOAPFactory factory = getFactory(operationClient.getOptions().getSoapVersionURI());
      SOAPEnvelope env = factory.getDefaultEnvelope();
      // getOMElement wraps the bean in a sourced element, so the bean's fields are only written
      // out when the envelope is serialized during execute.
      env.getBody().addChild(request.getOMElement(requestName, factory));
      messageContext.setEnvelope(env);
      operationClient.addMessageContext(messageContext);
      // true makes execute block until the reply has arrived.
      operationClient.execute(true);
      // The reply element's name is not checked: the factory reads whatever first element the body
      // holds. A reply with no body element reaches parse as null and ends up as an AxisFault.
      return parse(response(operationClient), parser);
    } catch (AxisFault f) {
      // Only a fault body whose first element is the service's BadDataException is translated. No
      // reply, or any other element, rethrows the original fault unchanged.
      OMElement faultElt = response(operationClient);
      if (faultElt == null || !BadDataExceptionE.MY_QNAME.equals(faultElt.getQName())) {
        throw f;
      }
      BadDataExceptionException ex = new BadDataExceptionException(f.getMessage());
      // Keeps the transport's fault text as the exception message and the parsed element as its
      // fault message.
      ex.setFaultMessage(parse(faultElt, BadDataExceptionE.Factory::parse));
      throw ex;
    } finally {
      // If no outgoing transport was assigned, for instance because building the envelope failed,
      // there is nothing to release.
      if (messageContext.getTransportOut() != null) {
        messageContext.getTransportOut().getSender().cleanup(messageContext);
      }
    }
  }

  /**
   * Returns null when there is no In message context or envelope yet, as after a failure before
   * any reply.
   */
  private static OMElement response(OperationClient operationClient) throws AxisFault {
    MessageContext in = operationClient.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);
    return in == null || in.getEnvelope() == null ? null : in.getEnvelope().getBody().getFirstElement();
  }

  /**
   * Reads without caching, so the parser consumes the element's content and it can't be read a
   * second time. Any failure, including a null element or an unknown enumeration value, comes back
   * as an AxisFault.
   */
  private static <T> T parse(OMElement element, Parser<T> parser) throws AxisFault {
    try {
      return parser.parse(element.getXMLStreamReaderWithoutCaching());
    } catch (java.lang.Exception e) {
      throw AxisFault.makeFault(e);
    }
  }

  /**
   * java.lang.Exception is spelled out because the nested Exception bean shadows the simple name
   * inside this class.
   */
  private interface Parser<T> {
    T parse(XMLStreamReader reader) throws java.lang.Exception;
  }

  /**
   * Called with the child's local name and with the reader on the child's start tag; it must leave
   * the reader on that child's end tag.
   */
  private interface Child {
    void read(String name, XMLStreamReader reader) throws java.lang.Exception;
  }

  /**
   * Every element name is qualified this way; for example, qname("token") is token in NS with
   * prefix ns1.
   */
  private static QName qname(String localPart) {
    return new QName(NS, localPart, "ns1");
  }

  /** The text of the element at or after the reader's position; leaves the reader on its end. */
  private static String text(XMLStreamReader reader) throws XMLStreamException {
    // getElementText fails on an element that has child elements, so this only suits text-only
    // elements.
    while (!reader.isStartElement()) {
      reader.next();
    }
    return reader.getElementText();
  }

  /** Hands each child of the element at or after the reader's position to child, by local name. */
  private static void children(XMLStreamReader reader, Child child) throws java.lang.Exception {
    // Skipping ahead to the first start tag lets callers pass a reader that is still before the
    // element.
    while (!reader.isStartElement()) {
      reader.next();
    }
    // After a handled child, the next step reaches either another child, text between children
    // (which is skipped) or the parent's end tag, which stops the loop. A handler that stopped
    // early would let a nested end tag end the loop instead.
    for (reader.next(); !reader.isEndElement(); reader.next()) {
      if (reader.isStartElement()) {
        child.read(reader.getLocalName(), reader);
      }
    }
  }

  private static DataHandler base64(XMLStreamReader reader) throws XMLStreamException {
    // The reader must be on the element's start tag; its base64 text is decoded into a
    // DataHandler.
    return ConverterUtil.convertToBase64Binary(reader.getElementText());
  }

  private static void start(QName name, MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
    // If the namespace already has a prefix in scope, as inside a parent this stub wrote, the
    // element reuses it; otherwise ns1 is declared on this element.
    if (xmlWriter.getPrefix(name.getNamespaceURI()) != null) {
      xmlWriter.writeStartElement(name.getNamespaceURI(), name.getLocalPart());
    } else {
      xmlWriter.writeStartElement("ns1", name.getLocalPart(), name.getNamespaceURI());
      xmlWriter.writeNamespace("ns1", name.getNamespaceURI());
      // Binding the prefix as well as declaring it lets nested children find it through getPrefix
      // and skip a second declaration.
      xmlWriter.setPrefix("ns1", name.getNamespaceURI());
    }
  }

  /** Writes one child element per value that is not null: beans, strings or binary content. */
  private static void write(MTOMAwareXMLStreamWriter xmlWriter, String name, Object... values) throws XMLStreamException {
    // A null array reaches the varargs parameter as itself and writes nothing. A single null field
    // arrives as a one-element array, and the null check below skips it.
    if (values == null) {
      return;
    }
    for (Object value : values) {
      // Beans, enumeration constants included, write their own tags under the given name. For
      // example, AllowedOperator.value3 under "operator" is written as
      // <ns1:operator>&lt;</ns1:operator>.
      if (value instanceof Bean) {
        ((Bean) value).serialize(qname(name), null, xmlWriter);
      } else if (value != null) {
        // Any other value must be a String or a DataHandler, and a DataHandler is sent as base64
        // text; a value of another type fails the cast.
        start(qname(name), xmlWriter);
        xmlWriter.writeCharacters(value instanceof DataHandler
            ? ConverterUtil.convertToString((DataHandler) value) : (String) value);
        xmlWriter.writeEndElement();
      }
    }
  }

  /** What every bean here shares: it is written as one element under the name that it is given. */
  private abstract static class Bean implements ADBBean {

    /**
     * Writes only the element's content, while serialize supplies the tags. This lets a wrapper
     * bean write another bean's content under its own name.
     */
    abstract void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException;

    public void serialize(QName parentQName, OMFactory factory, MTOMAwareXMLStreamWriter xmlWriter)
        throws XMLStreamException {
      // Both overloads ignore the factory, and the type flag as well, so each bean writes its
      // element the same way.
      serialize(parentQName, factory, xmlWriter, false);
    }

    public void serialize(QName parentQName, OMFactory factory, MTOMAwareXMLStreamWriter xmlWriter,
        boolean serializeType) throws XMLStreamException {
      start(parentQName, xmlWriter);
      writeContent(xmlWriter);
      xmlWriter.writeEndElement();
    }

    public XMLStreamReader getPullParser(QName qName) throws XMLStreamException {
      // Builds a sourced element with the default factory and returns a reader over it.
      return getOMElement(qName, OMAbstractFactory.getOMFactory()).getXMLStreamReader();
    }

    public OMElement getOMElement(QName parentQName, OMFactory factory) {
      // The element stays unexpanded until it is read or written; then the data source calls
      // serialize.
      return new OMSourcedElementImpl(parentQName, factory, dataSource(parentQName, factory));
    }

    /**
     * Subclasses may supply their own data source; this default writes the bean through serialize
     * under parentQName.
     */
    ADBDataSource dataSource(QName parentQName, final OMFactory factory) {
      return new ADBDataSource(this, parentQName) {
        public void serialize(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
          Bean.this.serialize(parentQName, factory, xmlWriter);
        }
      };
    }
  }

  /** An xs:string restricted to a list of values: one shared constant a value. */
  private abstract static class Enumeration extends Bean {

    /**
     * fromValue compares this with equals, so the constants of one type need distinct values.
     */
    private final String value;

    Enumeration(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    public String toString() {
      return value;
    }

    /**
     * writeCharacters escapes the value, so "<" goes out as &lt;.
     */
    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      xmlWriter.writeCharacters(value);
    }

    @SafeVarargs
    static <T extends Enumeration> T fromValue(String value, T... constants) {
      for (T constant : constants) {
        if (constant.getValue().equals(value)) {
          return constant;
        }
      }
      throw new IllegalArgumentException(value);
    }
  }

  /**
   * Private constructors keep the public constants as the only instances, so constants can be
   * compared by identity.
   */
  public static class AllowedDatabase extends Enumeration {
    public static final QName MY_QNAME = qname("AllowedDatabase");
    public static final AllowedDatabase main = new AllowedDatabase("main");

    private AllowedDatabase(String value) {
      super(value);
    }

    public static AllowedDatabase fromValue(String value) {
      return fromValue(value, main);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$AllowedDatabase$1(this, this, parentQName, factory);
    }
  }

  public static class AllowedTable extends Enumeration {
    public static final QName MY_QNAME = qname("AllowedTable");
    public static final AllowedTable datacollection = new AllowedTable("datacollection");
    public static final AllowedTable snapshot = new AllowedTable("snapshot");
    public static final AllowedTable datafile = new AllowedTable("datafile");

    private AllowedTable(String value) {
      super(value);
    }

    public static AllowedTable fromValue(String value) {
      return fromValue(value, datacollection, snapshot, datafile);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$AllowedTable$1(this, this, parentQName, factory);
    }
  }

  public static class AllowedOperator extends Enumeration {
    public static final QName MY_QNAME = qname("AllowedOperator");
    /**
     * value1 to value4 hold =, <>, < and >, in that order; fromValue takes these symbols.
     */
    public static final AllowedOperator value1 = new AllowedOperator("=");
    public static final AllowedOperator value2 = new AllowedOperator("<>");
    public static final AllowedOperator value3 = new AllowedOperator("<");
    public static final AllowedOperator value4 = new AllowedOperator(">");

    private AllowedOperator(String value) {
      super(value);
    }

    public static AllowedOperator fromValue(String value) {
      return fromValue(value, value1, value2, value3, value4);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$AllowedOperator$1(this, this, parentQName, factory);
    }
  }

  public static class AllowedOrder extends Enumeration {
    public static final QName MY_QNAME = qname("AllowedOrder");
    public static final AllowedOrder asc = new AllowedOrder("asc");
    public static final AllowedOrder desc = new AllowedOrder("desc");

    private AllowedOrder(String value) {
      super(value);
    }

    public static AllowedOrder fromValue(String value) {
      return fromValue(value, asc, desc);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$AllowedOrder$1(this, this, parentQName, factory);
    }
  }

  public static class AllowedFlag extends Enumeration {
    public static final QName MY_QNAME = qname("AllowedFlag");
    public static final AllowedFlag image = new AllowedFlag("image");
    public static final AllowedFlag text = new AllowedFlag("text");

    private AllowedFlag(String value) {
      super(value);
    }

    public static AllowedFlag fromValue(String value) {
      return fromValue(value, image, text);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$AllowedFlag$1(this, this, parentQName, factory);
    }
  }

  public static class AllowedResolution extends Enumeration {
    public static final QName MY_QNAME = qname("AllowedResolution");
    public static final AllowedResolution low = new AllowedResolution("low");
    public static final AllowedResolution high = new AllowedResolution("high");

    private AllowedResolution(String value) {
      super(value);
    }

    public static AllowedResolution fromValue(String value) {
      return fromValue(value, low, high);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$AllowedResolution$1(this, this, parentQName, factory);
    }
  }

  public static class Confirmation extends Enumeration {
    public static final QName MY_QNAME = qname("Confirmation");
    public static final Confirmation success = new Confirmation("success");
    public static final Confirmation failure = new Confirmation("failure");

    private Confirmation(String value) {
      super(value);
    }

    public static Confirmation fromValue(String value) {
      return fromValue(value, success, failure);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$Confirmation$1(this, this, parentQName, factory);
    }

    public static class Factory {
      /**
       * The reader is on the status element. An unknown value throws IllegalArgumentException,
       * which call's parse turns into an AxisFault.
       */
      public static Confirmation parse(XMLStreamReader reader) throws java.lang.Exception {
        return fromValue(text(reader));
      }
    }
  }

  public static class Credentials extends Bean {
    private String username;
    private String password;

    public void setUsername(String username) {
      this.username = username;
    }

    public void setPassword(String password) {
      this.password = password;
    }

    /**
     * username goes before password, and a null field leaves its element out.
     */
    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "username", username);
      write(xmlWriter, "password", password);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$Credentials$1(this, this, parentQName, factory);
    }
  }

  public static class ConstraintTriplet extends Bean {
    private String column;
    private AllowedOperator operator;
    private String value;

    public void setColumn(String column) {
      this.column = column;
    }

    public void setOperator(AllowedOperator operator) {
      this.operator = operator;
    }

    public void setValue(String value) {
      this.value = value;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "column", column);
      // The operator goes out as its own element holding the constant's symbol.
      write(xmlWriter, "operator", operator);
      write(xmlWriter, "value", value);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$ConstraintTriplet$1(this, this, parentQName, factory);
    }
  }

  public static class DownloadFileParameters extends Bean {
    private Credentials credentials;
    private String location;

    public void setCredentials(Credentials credentials) {
      this.credentials = credentials;
    }

    public void setLocation(String location) {
      this.location = location;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      // The credentials nest as one credentials element holding username and password.
      write(xmlWriter, "credentials", credentials);
      write(xmlWriter, "location", location);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$DownloadFileParameters$1(this, this, parentQName, factory);
    }
  }

  /**
   * A bean named Exception, separate from java.lang.Exception; its message is filled only by
   * BadDataException's factory.
   */
  public static class Exception extends Bean {
    private String message;

    public String getMessage() {
      return message;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "message", message);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$Exception$1(this, this, parentQName, factory);
    }
  }

  public static class BadDataException extends Exception {
    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$BadDataException$1(this, this, parentQName, factory);
    }

    public static class Factory {
      public static BadDataException parse(XMLStreamReader reader) throws java.lang.Exception {
        BadDataException object = new BadDataException();
        // message is private to Exception and not inherited by the subclass, so it is reached
        // through a cast. Each child sets it whatever its name, so the last child wins.
        children(reader, (name, r) -> ((Exception) object).message = r.getElementText());
        return object;
      }
    }
  }

  /**
   * The fault element that call matches by MY_QNAME; it wraps a BadDataException bean and shares
   * that bean's content.
   */
  public static class BadDataExceptionE extends Bean {
    public static final QName MY_QNAME = qname("BadDataException");
    private BadDataException badDataException;

    public BadDataException getBadDataException() {
      return badDataException;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      // Writes the inner bean's content directly, so message sits straight under the
      // BadDataException element with no extra wrapper.
      badDataException.writeContent(xmlWriter);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$BadDataExceptionE$1(this, this, parentQName, factory);
    }

    public static class Factory {
      public static BadDataExceptionE parse(XMLStreamReader reader) throws java.lang.Exception {
        BadDataExceptionE object = new BadDataExceptionE();
        // The reader starts on the BadDataException element itself, whose children hold the
        // message.
        object.badDataException = BadDataException.Factory.parse(reader);
        return object;
      }
    }
  }

  public static class GetVersion extends Bean {
    public static final QName MY_QNAME = qname("getVersion");
    private String getVersion;

    public void setGetVersion(String getVersion) {
      this.getVersion = getVersion;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      xmlWriter.writeCharacters(getVersion);
    }
  }

  public static class GetVersionResponse extends Bean {
    public static final QName MY_QNAME = qname("getVersionResponse");
    private String getVersionResponse;

    public String getGetVersionResponse() {
      return getVersionResponse;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      xmlWriter.writeCharacters(getVersionResponse);
    }

    public static class Factory {
      public static GetVersionResponse parse(XMLStreamReader reader) throws java.lang.Exception {
        GetVersionResponse object = new GetVersionResponse();
        // Takes the whole text of the response element.
        object.getVersionResponse = text(reader);
        return object;
      }
    }
  }

  public static class EchoString extends Bean {
    public static final QName MY_QNAME = qname("echoString");
    private String echoString;

    public void setEchoString(String echoString) {
      this.echoString = echoString;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      xmlWriter.writeCharacters(echoString);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$EchoString$1(this, this, parentQName, factory);
    }
  }

  public static class EchoStringResponse extends Bean {
    public static final QName MY_QNAME = qname("echoStringResponse");
    private String echoStringResponse;

    public String getEchoStringResponse() {
      return echoStringResponse;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      xmlWriter.writeCharacters(echoStringResponse);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$EchoStringResponse$1(this, this, parentQName, factory);
    }

    public static class Factory {
      public static EchoStringResponse parse(XMLStreamReader reader) throws java.lang.Exception {
        EchoStringResponse object = new EchoStringResponse();
        object.echoStringResponse = text(reader);
        return object;
      }
    }
  }

  public static class GetAuthToken extends Bean {
    public static final QName MY_QNAME = qname("getAuthToken");
    private Credentials getAuthToken;

    public void setGetAuthToken(Credentials getAuthToken) {
      this.getAuthToken = getAuthToken;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      // Inlines the credentials, so username and password are direct children of getAuthToken; the
      // credentials must be set before the request is sent.
      getAuthToken.writeContent(xmlWriter);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$GetAuthToken$1(this, this, parentQName, factory);
    }
  }

  public static class GetAuthTokenResponse extends Bean {
    public static final QName MY_QNAME = qname("getAuthTokenResponse");
    private String token;

    public String getToken() {
      return token;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "token", token);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$GetAuthTokenResponse$1(this, this, parentQName, factory);
    }

    public static class Factory {
      public static GetAuthTokenResponse parse(XMLStreamReader reader) throws java.lang.Exception {
        GetAuthTokenResponse object = new GetAuthTokenResponse();
        // Each child's text becomes the token whatever its name, so with several children the last
        // one wins.
        children(reader, (name, r) -> object.token = r.getElementText());
        return object;
      }
    }
  }

  public static class BuildSQL extends Bean {
    public static final QName MY_QNAME = qname("buildSQL");
    private String token;
    private AllowedDatabase database;
    private AllowedTable table;
    private String[] column;
    private ConstraintTriplet[] constraint;
    private String orderColumn;
    private AllowedOrder order;

    public void setToken(String token) {
      this.token = token;
    }

    public void setDatabase(AllowedDatabase database) {
      this.database = database;
    }

    public void setTable(AllowedTable table) {
      this.table = table;
    }

    public void setColumn(String[] column) {
      this.column = column;
    }

    public void setConstraint(ConstraintTriplet[] constraint) {
      this.constraint = constraint;
    }

    public void setOrderColumn(String orderColumn) {
      this.orderColumn = orderColumn;
    }

    public void setOrder(AllowedOrder order) {
      this.order = order;
    }

    /**
     * Elements go out in this order, and each array element is written as its own element; for
     * example, column {"id", "sample"} gives two column elements. Null fields and null arrays are
     * left out.
     */
    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "token", token);
      write(xmlWriter, "database", database);
      write(xmlWriter, "table", table);
      write(xmlWriter, "column", (Object[]) column);
      write(xmlWriter, "constraint", (Object[]) constraint);
      write(xmlWriter, "orderColumn", orderColumn);
      write(xmlWriter, "order", order);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$BuildSQL$1(this, this, parentQName, factory);
    }
  }

  public static class BuildSQLResponse extends Bean {
    public static final QName MY_QNAME = qname("buildSQLResponse");
    private String[] columnName;
    private String[] value;

    public String[] getColumnName() {
      return columnName;
    }

    public String[] getValue() {
      return value;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "columnName", (Object[]) columnName);
      write(xmlWriter, "value", (Object[]) value);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$BuildSQLResponse$1(this, this, parentQName, factory);
    }

    public static class Factory {
      public static BuildSQLResponse parse(XMLStreamReader reader) throws java.lang.Exception {
        List<String> columnNames = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        // Children named columnName fill the column list and all others the value list, each in
        // document order. The values stay flat here and are not split into rows.
        children(reader, (name, r) -> (name.equals("columnName") ? columnNames : values).add(r.getElementText()));
        BuildSQLResponse object = new BuildSQLResponse();
        object.columnName = columnNames.toArray(new String[0]);
        object.value = values.toArray(new String[0]);
        return object;
      }
    }
  }

  public static class GetFile extends Bean {
    public static final QName MY_QNAME = qname("getFile");
    private String token;
    private String fileId;
    private AllowedFlag flag;

    public void setToken(String token) {
      this.token = token;
    }

    public void setFileId(String fileId) {
      this.fileId = fileId;
    }

    public void setFlag(AllowedFlag flag) {
      this.flag = flag;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "token", token);
      write(xmlWriter, "fileId", fileId);
      write(xmlWriter, "flag", flag);
    }
  }

  public static class GetFileResponse extends Bean {
    public static final QName MY_QNAME = qname("getFileResponse");
    private String fileName;
    private DataHandler file;

    public String getFileName() {
      return fileName;
    }

    public DataHandler getFile() {
      return file;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "fileName", fileName);
      write(xmlWriter, "file", file);
    }

    public static class Factory {
      public static GetFileResponse parse(XMLStreamReader reader) throws java.lang.Exception {
        GetFileResponse object = new GetFileResponse();
        // Any child other than fileName is decoded as the file content.
        children(reader, (name, r) -> {
          if (name.equals("fileName")) {
            object.fileName = r.getElementText();
          } else {
            object.file = base64(r);
          }
        });
        return object;
      }
    }
  }

  public static class GetSnapshots extends Bean {
    public static final QName MY_QNAME = qname("getSnapshots");
    private String token;
    private String dataCollectionId;
    private AllowedResolution resolution;

    public void setToken(String token) {
      this.token = token;
    }

    public void setDataCollectionId(String dataCollectionId) {
      this.dataCollectionId = dataCollectionId;
    }

    public void setResolution(AllowedResolution resolution) {
      this.resolution = resolution;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "token", token);
      write(xmlWriter, "dataCollectionId", dataCollectionId);
      write(xmlWriter, "resolution", resolution);
    }
  }

  public static class GetSnapshotsResponse extends Bean {
    public static final QName MY_QNAME = qname("getSnapshotsResponse");
    private String[] fileName;
    private DataHandler[] snapshot;

    public String[] getFileName() {
      return fileName;
    }

    public DataHandler[] getSnapshot() {
      return snapshot;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "fileName", (Object[]) fileName);
      write(xmlWriter, "snapshot", (Object[]) snapshot);
    }

    public static class Factory {
      public static GetSnapshotsResponse parse(XMLStreamReader reader) throws java.lang.Exception {
        List<String> fileNames = new ArrayList<String>();
        List<DataHandler> snapshots = new ArrayList<DataHandler>();
        // Names and snapshots are gathered into separate lists, so the i-th name matches the i-th
        // snapshot only if the reply lists both in the same order.
        children(reader, (name, r) -> {
          if (name.equals("fileName")) {
            fileNames.add(r.getElementText());
          } else {
            snapshots.add(base64(r));
          }
        });
        GetSnapshotsResponse object = new GetSnapshotsResponse();
        object.fileName = fileNames.toArray(new String[0]);
        object.snapshot = snapshots.toArray(new DataHandler[0]);
        return object;
      }
    }
  }

  public static class UpdateComments extends Bean {
    public static final QName MY_QNAME = qname("updateComments");
    private String token;
    private String dataCollectionId;
    private String comments;

    public void setToken(String token) {
      this.token = token;
    }

    public void setDataCollectionId(String dataCollectionId) {
      this.dataCollectionId = dataCollectionId;
    }

    public void setComments(String comments) {
      this.comments = comments;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "token", token);
      write(xmlWriter, "dataCollectionId", dataCollectionId);
      write(xmlWriter, "comments", comments);
    }
  }

  public static class UpdateCommentsResponse extends Bean {
    public static final QName MY_QNAME = qname("updateCommentsResponse");
    private Confirmation status;
    private String message;

    public Confirmation getStatus() {
      return status;
    }

    public String getMessage() {
      return message;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "status", status);
      write(xmlWriter, "message", message);
    }

    public static class Factory {
      public static UpdateCommentsResponse parse(XMLStreamReader reader) throws java.lang.Exception {
        UpdateCommentsResponse object = new UpdateCommentsResponse();
        children(reader, (name, r) -> {
          if (name.equals("status")) {
            // The status child becomes a shared Confirmation constant; every other child sets
            // message.
            object.status = Confirmation.Factory.parse(r);
          } else {
            object.message = r.getElementText();
          }
        });
        return object;
      }
    }
  }

  public static class DownloadFilebyLocation extends Bean {
    public static final QName MY_QNAME = qname("downloadFilebyLocation");
    private DownloadFileParameters downloadFilebyLocation;

    public void setDownloadFilebyLocation(DownloadFileParameters downloadFilebyLocation) {
      this.downloadFilebyLocation = downloadFilebyLocation;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      // The parameters' credentials and location become direct children of downloadFilebyLocation.
      downloadFilebyLocation.writeContent(xmlWriter);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$DownloadFilebyLocation$1(this, this, parentQName, factory);
    }
  }

  public static class DownloadFilebyLocationResponse extends Bean {
    public static final QName MY_QNAME = qname("downloadFilebyLocationResponse");
    private String fileName;
    private DataHandler file;

    public String getFileName() {
      return fileName;
    }

    public DataHandler getFile() {
      return file;
    }

    void writeContent(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
      write(xmlWriter, "fileName", fileName);
      write(xmlWriter, "file", file);
    }

    ADBDataSource dataSource(QName parentQName, OMFactory factory) {
      return new GenericWSV10Stub$DownloadFilebyLocationResponse$1(this, this, parentQName, factory);
    }

    public static class Factory {
      public static DownloadFilebyLocationResponse parse(XMLStreamReader reader) throws java.lang.Exception {
        DownloadFilebyLocationResponse object = new DownloadFilebyLocationResponse();
        // Same layout as GetFileResponse: fileName is read as text, and any other child is decoded
        // as base64 content.
        children(reader, (name, r) -> {
          if (name.equals("fileName")) {
            object.fileName = r.getElementText();
          } else {
            object.file = base64(r);
          }
        });
        return object;
      }
    }
  }
}
