/*
 * Checked exception that can carry a GenericWSV10Stub.BadDataExceptionE fault alongside the usual
 * message and cause. The fault is attached afterwards through setFaultMessage and stays null until
 * then.
 */
package uk.ac.oblario.genericws.client;

public class BadDataExceptionException extends Exception{
    
    private static final long serialVersionUID = 1450242892722400444L;
    
    private GenericWSV10Stub.BadDataExceptionE faultMessage;

    public BadDataExceptionException() {
        // With no arguments, the class name serves as the message.
        super("BadDataExceptionException");
    }

    public BadDataExceptionException(java.lang.String s) {
        super(s);
    }

    public BadDataExceptionException(java.lang.String s,
            java.lang.Throwable ex) {
        super(s, ex);
    }

    public BadDataExceptionException(java.lang.Throwable cause) {
        super(cause);
    }

    public void setFaultMessage(GenericWSV10Stub.BadDataExceptionE msg) {
        faultMessage = msg;
    }

    public GenericWSV10Stub.BadDataExceptionE getFaultMessage() {
        return faultMessage;
    }
}
