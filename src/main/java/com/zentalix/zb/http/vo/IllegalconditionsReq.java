package com.zentalix.zb.http.vo;

/**
 * Asks for the cities whose plates can be queried for violations (command illegalconditions).
 */
public class IllegalconditionsReq extends Req {
}
