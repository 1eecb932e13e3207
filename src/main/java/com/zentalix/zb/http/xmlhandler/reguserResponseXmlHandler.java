package com.zentalix.zb.http.xmlhandler;

/**
 * Reads the reply to reguser, which carries only its status and message.
 */
public class reguserResponseXmlHandler extends ResponseXmlHandler {
}
