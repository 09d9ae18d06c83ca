/*
 * Stand-in for ksoap2's SoapEnvelope (stubs/, see README): only the members the app calls.
 * bodyIn holds the parsed reply body: the <Method>Response element as a SoapObject, or the Fault.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }
}
