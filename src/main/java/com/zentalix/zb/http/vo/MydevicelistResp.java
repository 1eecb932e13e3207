package com.zentalix.zb.http.vo;

/**
 * A road camera the user keeps among the favourites (stored on the phone, column deviceid).
 */
public class MydevicelistResp extends DevicelistResp {
}
