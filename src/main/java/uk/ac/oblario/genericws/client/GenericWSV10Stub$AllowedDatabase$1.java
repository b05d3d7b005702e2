/*
 * Wraps an AllowedDatabase value as an Axis2 data source so the element can be streamed into a
 * writer rather than built as a tree. The constructor records the value and the factory, and
 * serialize later hands both to the value's own serialize.
 */
package uk.ac.oblario.genericws.client;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;

class GenericWSV10Stub$AllowedDatabase$1 extends ADBDataSource
{
  final GenericWSV10Stub.AllowedDatabase database;
  
  private final OMFactory factory;
  
  GenericWSV10Stub$AllowedDatabase$1(final GenericWSV10Stub.AllowedDatabase database, final ADBBean bean, final QName qName, final OMFactory factory) {
    super(bean, qName);
    this.database = database;
    this.factory = factory;
  }

  public void serialize(final MTOMAwareXMLStreamWriter xmlWriter)
      throws XMLStreamException {
    // The element name is always AllowedDatabase.MY_QNAME, so the qName given to the constructor
    // plays no part in this method.
    this.database.serialize(GenericWSV10Stub.AllowedDatabase.MY_QNAME, this.factory, xmlWriter);
  }

}
