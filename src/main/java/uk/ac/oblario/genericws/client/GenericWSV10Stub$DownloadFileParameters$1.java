/*
 * Wraps a DownloadFileParameters value as an Axis2 data source whose element name comes from the
 * caller. The constructor stores the value and factory, and serialize forwards them with the
 * writer to the value's serialize.
 */
package uk.ac.oblario.genericws.client;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;

class GenericWSV10Stub$DownloadFileParameters$1 extends ADBDataSource
{
  final GenericWSV10Stub.DownloadFileParameters parameters;

  private final OMFactory factory;

  GenericWSV10Stub$DownloadFileParameters$1(final GenericWSV10Stub.DownloadFileParameters parameters, final ADBBean bean, final QName qName, final OMFactory factory) {
    super(bean, qName);
    this.parameters = parameters;
    this.factory = factory;
  }

  public void serialize(final MTOMAwareXMLStreamWriter xmlWriter)
      throws XMLStreamException {
    // parentQName is the inherited field that holds the constructor's qName, so the caller decides
    // the element name rather than a fixed constant.
    this.parameters.serialize(this.parentQName, this.factory, xmlWriter);
  }

}
