/*
 * Fetches a city's weather JSON on a background thread and maps numeric weather codes to drawable
 * icons for the weather screens. getWeatherJson reads curCityName and stores the raw reply in
 * cityWeather and the parsed object in mJsonObject. It then posts a Message whose what is 200 or
 * 404 to the caller's Handler, so a subclass sets curCityName first and reads the shared fields
 * only after that message arrives. The two parseIcon overloads carry the same code-to-drawable
 * table: one sets an ImageView directly and the other returns the resource id.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.util.JSONUtil;
import com.zentalix.zb.util.LogUtil;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

public class SupWeatherAcrivity extends SuperTopTitleActivity {
    /**
     * Parsed reply of the latest fetch, written on the worker thread in getWeatherJson, so read it
     * from the Handler callback rather than right after the call.
     */
    protected JSONObject mJsonObject;
    //当前城市
    protected String curCityName;
    /**
     * Raw JSON text of the latest reply; subclasses may also set it themselves before rendering.
     */
    protected String cityWeather;
    /**
     * Sent as the key query parameter on every request.
     */
    private final String WEATHER_KEY = "YOUR_JUHE_WEATHER_KEY";
    private static final String TAG = "SupWeatherAcrivity";
    /**
     * The city name is appended directly after this prefix, then "&key=" and the key.
     */
    private static final String BASE_URL_HEAD = "http://op.juhe.cn/onebox/weather/query?cityname=";

    /**
     * Clicks on the title do nothing at this level; WeatherPage overrides this handler.
     */
    @Override
    public void topTitleClickHandler() {

    }

    /**
     * Does nothing here; WeatherPage overrides it to open the city picker.
     */
    @Override
    public void topRightClickHandler() {

    }

    /**
     * Runs the request on a new thread so the network call stays off the UI thread, and reports
     * only through handler. The caller learns the outcome from message.what: 200 when error_code
     * is "0", 404 otherwise.
     */
    public void getWeatherJson(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtained from the handler itself, so sendMessage below delivers it to the thread
                // that owns that handler.
                Message message = handler.obtainMessage();
                try {
                    LogUtil.info("weather:" + BASE_URL_HEAD + "&cityname=" + curCityName);
                    // For a city "X" the request is the prefix, then "X", then "&key=" and the
                    // key.
                    cityWeather = JSONUtil.getRequest(BASE_URL_HEAD + curCityName + "&key=" + WEATHER_KEY);
                    mJsonObject = new JSONObject(cityWeather);
                    Log.i(TAG, "mJsonObject==" + mJsonObject);
                    // error_code is compared as a string: "0" gives 200 and any other value gives
                    // 404. A reply without error_code throws JSONException and also ends as 404
                    // through the catch.
                    if (mJsonObject.getString("error_code").equals("0")) {
                        message.what = 200;
                    } else {
                        message.what = 404;
                    }
                } catch (Exception e) {
                    // Network, parsing and field errors all collapse into 404, so the caller
                    // cannot tell them apart.
                    message.what = 404;
                    e.printStackTrace();
                }
                // Reached on every path that throws only an Exception, so the handler is notified
                // after both success and failure and can close any waiting UI.
                handler.sendMessage(message);
            }
        }).start();

    }


    /**
     * Parses strIcon as an int and shows drawable h_NN for codes 0 to 31, for example "7" gives
     * h_07. Any other integer falls back to h_00. A null code returns and leaves the view as it
     * was. A non-numeric string throws NumberFormatException out of Integer.valueOf to the caller.
     */
    public void parseIcon(String strIcon, ImageView iv) {
        if (strIcon == null) {
            return;
        }
        Log.i(TAG, "strIcon==" + strIcon);
        switch (Integer.valueOf(strIcon)) {
            case 0:
                iv.setImageResource(R.drawable.h_00);
                break;
            case 1:
                iv.setImageResource(R.drawable.h_01);
                break;
            case 2:
                iv.setImageResource(R.drawable.h_02);
                break;
            case 3:
                iv.setImageResource(R.drawable.h_03);
                break;
            case 4:
                iv.setImageResource(R.drawable.h_04);
                break;
            case 5:
                iv.setImageResource(R.drawable.h_05);
                break;
            case 6:
                iv.setImageResource(R.drawable.h_06);
                break;
            case 7:
                iv.setImageResource(R.drawable.h_07);
                break;
            case 8:
                iv.setImageResource(R.drawable.h_08);
                break;
            case 9:
                iv.setImageResource(R.drawable.h_09);
                break;
            case 10:
                iv.setImageResource(R.drawable.h_10);
                break;
            case 11:
                iv.setImageResource(R.drawable.h_11);
                break;
            case 12:
                iv.setImageResource(R.drawable.h_12);
                break;
            case 13:
                iv.setImageResource(R.drawable.h_13);
                break;
            case 14:
                iv.setImageResource(R.drawable.h_14);
                break;
            case 15:
                iv.setImageResource(R.drawable.h_15);
                break;
            case 16:
                iv.setImageResource(R.drawable.h_16);
                break;
            case 17:
                iv.setImageResource(R.drawable.h_17);
                break;
            case 18:
                iv.setImageResource(R.drawable.h_18);
                break;
            case 19:
                iv.setImageResource(R.drawable.h_19);
                break;
            case 20:
                iv.setImageResource(R.drawable.h_20);
                break;
            case 21:
                iv.setImageResource(R.drawable.h_21);
                break;
            case 22:
                iv.setImageResource(R.drawable.h_22);
                break;
            case 23:
                iv.setImageResource(R.drawable.h_23);
                break;
            case 24:
                iv.setImageResource(R.drawable.h_24);
                break;
            case 25:
                iv.setImageResource(R.drawable.h_25);
                break;
            case 26:
                iv.setImageResource(R.drawable.h_26);
                break;
            case 27:
                iv.setImageResource(R.drawable.h_27);
                break;
            case 28:
                iv.setImageResource(R.drawable.h_28);
                break;
            case 29:
                iv.setImageResource(R.drawable.h_29);
                break;
            case 30:
                iv.setImageResource(R.drawable.h_30);
                break;
            case 31:
                iv.setImageResource(R.drawable.h_31);
                break;
            // Codes outside 0 to 31, including negatives, reuse the code-0 icon.
            default:
                iv.setImageResource(R.drawable.h_00);
        }

    }


    /**
     * Same table as parseIcon(String, ImageView), but it returns the resource id instead of
     * setting a view, so a new code must be added to both switches. A null code yields -1, not a
     * drawable id. A non-numeric code throws NumberFormatException just like the other overload.
     */
    public int parseIcon(String strIcon) {
        if (strIcon == null) {
            return -1;
        }
        Log.i(TAG, "strIcon==" + strIcon);
        int icon;
        switch (Integer.valueOf(strIcon)) {
            case 0:
                icon = R.drawable.h_00;
                break;
            case 1:
                icon = R.drawable.h_01;
                break;
            case 2:
                icon = R.drawable.h_02;
                break;
            case 3:
                icon = R.drawable.h_03;
                break;
            case 4:
                icon = R.drawable.h_04;
                break;
            case 5:
                icon = R.drawable.h_05;
                break;
            case 6:
                icon = R.drawable.h_06;
                break;
            case 7:
                icon = R.drawable.h_07;
                break;
            case 8:
                icon = R.drawable.h_08;
                break;
            case 9:
                icon = R.drawable.h_09;
                break;
            case 10:
                icon = R.drawable.h_10;
                break;
            case 11:
                icon = R.drawable.h_11;
                break;
            case 12:
                icon = R.drawable.h_12;
                break;
            case 13:
                icon = R.drawable.h_13;
                break;
            case 14:
                icon = R.drawable.h_14;
                break;
            case 15:
                icon = R.drawable.h_15;
                break;
            case 16:
                icon = R.drawable.h_16;
                break;
            case 17:
                icon = R.drawable.h_17;
                break;
            case 18:
                icon = R.drawable.h_18;
                break;
            case 19:
                icon = R.drawable.h_19;
                break;
            case 20:
                icon = R.drawable.h_20;
                break;
            case 21:
                icon = R.drawable.h_21;
                break;
            case 22:
                icon = R.drawable.h_22;
                break;
            case 23:
                icon = R.drawable.h_23;
                break;
            case 24:
                icon = R.drawable.h_24;
                break;
            case 25:
                icon = R.drawable.h_25;
                break;
            case 26:
                icon = R.drawable.h_26;
                break;
            case 27:
                icon = R.drawable.h_27;
                break;
            case 28:
                icon = R.drawable.h_28;
                break;
            case 29:
                icon = R.drawable.h_29;
                break;
            case 30:
                icon = R.drawable.h_30;
                break;
            case 31:
                icon = R.drawable.h_31;
                break;
            default:
                // Unknown codes map to the code-0 drawable, matching the other overload.
                icon = R.drawable.h_00;
        }

        return icon;
    }
}
