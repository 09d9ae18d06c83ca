/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (stubs/, see README): only the members the app calls.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Writes the request's elements in the method's namespace, as an ASMX (.NET) service reads them. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of the <Method>Response element; a SOAP fault throws with its faultstring. */
    public Object getResponse() throws IOException {
        SoapObject body = (SoapObject) bodyIn;
        if (body == null) {
            throw new IOException("No response");
        }
        if (body.getName().equals("Fault")) {
            throw new IOException(String.valueOf(body.getProperty("faultstring")));
        }
        return body.getProperty(0);
    }
}
