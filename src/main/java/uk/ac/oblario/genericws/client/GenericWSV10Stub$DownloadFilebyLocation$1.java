/*
 * Wraps a DownloadFilebyLocation value as an Axis2 data source for streamed output. The
 * constructor captures the value and the factory, and serialize later passes both, together with
 * the writer, to the value's own serialize method.
 */
package uk.ac.oblario.genericws.client;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;

class GenericWSV10Stub$DownloadFilebyLocation$1 extends ADBDataSource
{
  final GenericWSV10Stub.DownloadFilebyLocation request;

  private final OMFactory factory;

  GenericWSV10Stub$DownloadFilebyLocation$1(final GenericWSV10Stub.DownloadFilebyLocation request, final ADBBean bean, final QName qName, final OMFactory factory) {
    super(bean, qName);
    this.request = request;
    this.factory = factory;
  }

  public void serialize(final MTOMAwareXMLStreamWriter xmlWriter)
      throws XMLStreamException {
    // The element name is always DownloadFilebyLocation.MY_QNAME, so the qName given to the
    // constructor does not change what this method writes.
    this.request.serialize(GenericWSV10Stub.DownloadFilebyLocation.MY_QNAME, this.factory, xmlWriter);
  }

}
