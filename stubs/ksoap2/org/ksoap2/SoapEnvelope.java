package org.ksoap2;

/**
 * Stand-in for ksoap2's SoapEnvelope, which no registry here serves: SOAP 1.1 only, with the
 * members that the app's servicios.Serv_* classes use.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The request: a serialization.SoapObject. */
    public Object bodyOut;
    /** The reply's first value, as text, once HttpTransportSE.call has read it. */
    public Object bodyIn;
    public String encodingStyle;
}
