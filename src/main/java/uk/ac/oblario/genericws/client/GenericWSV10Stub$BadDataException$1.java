/*
 * Wraps a BadDataException value as an Axis2 data source. Unlike the fixed-name wrappers, the
 * element name is whatever qName the caller supplied at construction. The constructor stores the
 * value and factory, and serialize forwards them.
 */
package uk.ac.oblario.genericws.client;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;

class GenericWSV10Stub$BadDataException$1 extends ADBDataSource
{
  final GenericWSV10Stub.BadDataException badDataException;

  private final OMFactory factory;

  GenericWSV10Stub$BadDataException$1(final GenericWSV10Stub.BadDataException badDataException, final ADBBean bean, final QName qName, final OMFactory factory) {
    super(bean, qName);
    this.badDataException = badDataException;
    this.factory = factory;
  }

  public void serialize(final MTOMAwareXMLStreamWriter xmlWriter)
      throws XMLStreamException {
    // parentQName is the inherited field that the base constructor received as qName, so the
    // caller picks the element name; no null check is made here.
    this.badDataException.serialize(this.parentQName, this.factory, xmlWriter);
  }

}
