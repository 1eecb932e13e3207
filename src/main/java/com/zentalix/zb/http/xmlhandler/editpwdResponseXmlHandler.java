package com.zentalix.zb.http.xmlhandler;

/**
 * Reads the reply to editpwd, which carries only its status and message.
 */
public class editpwdResponseXmlHandler extends ResponseXmlHandler {
}
