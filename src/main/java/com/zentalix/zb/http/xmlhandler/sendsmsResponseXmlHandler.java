package com.zentalix.zb.http.xmlhandler;

/**
 * Reads the reply to sendsms, which carries only its status and message.
 */
public class sendsmsResponseXmlHandler extends ResponseXmlHandler {
}
