package com.zentalix.zb.http.xmlhandler;

/**
 * Reads the reply to noregisterauthcode, which carries only its status and message.
 */
public class noregisterauthcodeResponseXmlHandler extends ResponseXmlHandler {
}
