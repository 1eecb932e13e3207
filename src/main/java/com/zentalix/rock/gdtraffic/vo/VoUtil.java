package com.zentalix.rock.gdtraffic.vo;

import com.zentalix.zb.http.vo.DevicelistResp;
import com.zentalix.zb.http.vo.MydevicelistResp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Moves a camera between its list form and its favourite form.
 */
public class VoUtil {
	/** A favourite is a camera already, so it is shown and played as it is. */
	public static DevicelistResp mydevicelistResp2DevicelistResp(MydevicelistResp my) {
		return my;
	}

	/** A new favourite row with every field of the camera. */
	public static MydevicelistResp devicelistResp2MyDevicelistResp(DevicelistResp device) {
		MydevicelistResp my = new MydevicelistResp();
		try {
			for (Field field : DevicelistResp.class.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(my, field.get(device));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return my;
	}
}
