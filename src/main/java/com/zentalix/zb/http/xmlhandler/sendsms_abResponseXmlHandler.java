package com.zentalix.zb.http.xmlhandler;

/**
 * Reads the reply to sendsms_ab, which carries only its status and message.
 */
public class sendsms_abResponseXmlHandler extends ResponseXmlHandler {
}
