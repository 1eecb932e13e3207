package com.zentalix.zb.http.xmlhandler;

/**
 * Reads the reply to validcode, which carries only its status and message.
 */
public class validcodeResponseXmlHandler extends ResponseXmlHandler {
}
