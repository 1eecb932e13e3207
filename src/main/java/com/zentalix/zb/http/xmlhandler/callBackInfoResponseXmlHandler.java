package com.zentalix.zb.http.xmlhandler;

/**
 * Reads the reply to callBackInfo, which carries only its status and message.
 */
public class callBackInfoResponseXmlHandler extends ResponseXmlHandler {
}
