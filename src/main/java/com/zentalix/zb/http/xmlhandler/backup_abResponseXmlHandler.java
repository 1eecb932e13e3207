package com.zentalix.zb.http.xmlhandler;

/**
 * Reads the reply to backup_ab, which carries only its status and message.
 */
public class backup_abResponseXmlHandler extends ResponseXmlHandler {
}
