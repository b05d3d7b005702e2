/*
 * Wraps a DownloadFilebyLocationResponse value as an Axis2 data source so it can be streamed to a
 * writer. The constructor records the value and the factory, and serialize hands both to the
 * value's own serialize method.
 */
package uk.ac.oblario.genericws.client;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;

class GenericWSV10Stub$DownloadFilebyLocationResponse$1 extends ADBDataSource
{
  final GenericWSV10Stub.DownloadFilebyLocationResponse response;

  private final OMFactory factory;

  GenericWSV10Stub$DownloadFilebyLocationResponse$1(final GenericWSV10Stub.DownloadFilebyLocationResponse response, final ADBBean bean, final QName qName, final OMFactory factory) {
    super(bean, qName);
    this.response = response;
    this.factory = factory;
  }

  public void serialize(final MTOMAwareXMLStreamWriter xmlWriter)
      throws XMLStreamException {
    // The name is fixed to DownloadFilebyLocationResponse.MY_QNAME rather than the constructor's
    // qName; any XMLStreamException from the writer propagates unchanged to the caller.
    this.response.serialize(GenericWSV10Stub.DownloadFilebyLocationResponse.MY_QNAME, this.factory, xmlWriter);
  }

}
