/*
 * Screen that shows a three-day forecast and today's living indices for one city. onCreate takes
 * the JSON string passed in the intent as cityWeather. initDatas then binds three WeatherItem
 * slots to their views and renders them through showWeather, which maps the JSON onto Weather
 * beans with Gson. Picking a city in CityList sets curCityName and calls the inherited
 * getWeatherJson. Its 200/404 message comes back to the handler here, which closes the progress
 * dialog and either redraws or shows an error tip.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentalix.rock.gdtraffic.activity.business.CityList;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.bean.Weather;
import com.zentalix.rock.gdtraffic.vo.WeatherItem;
import com.zentalix.rock.utils.StringUtil;
import com.zentalix.zb.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WeatherPage extends SupWeatherAcrivity {
    private Weather weather;
    private static final String TAG = "WeatherPage";
    /**
     * One slot per forecast day; index i holds day i's views and text.
     */
    private WeatherItem[] weatherItems;
    private TextView currentCityNameTv;//当前城市
    private TextView currentWeatherIdeaTv;//当前天气指数
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views even though getWeatherJson posts from a worker thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before branching so the dialog closes on both success and failure.
            progressDialog.dismiss();
            if (msg.what == 200) {
                // Renders from cityWeather, which the worker thread has just overwritten with the
                // new city's reply.
                showWeather();
            } else {
                showToolTipText("抱歉！天气数据获取失败！");
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_weather_page_l);
        // Precondition: the starting intent carries extras with a "json" string; without extras,
        // getExtras() returns null and this line throws.
        cityWeather = this.getIntent().getExtras().getString("json");
        initDatas();
    }


    /**
     * Renders cityWeather into the three slots and the indices view. Any exception, such as a null
     * or malformed cityWeather or a day list that is too short, is caught below and shown as the
     * error tip. Views already updated before the failure keep their new text.
     */
    public void showWeather() {
        try {
            Gson gson = new Gson();
            weather = gson.fromJson(cityWeather, Weather.class);
            weather.getResult().getData().getRealtime().getWeather();
            //日期
            String[] date = new String[6];
            // weather_icons[i][0] holds day i's icon id and stays 0 when that day's info list is
            // empty.
            int[][] weather_icons = new int[6][2];
            List<Weather.ResultBean.DataBean.WeatherBean> weatherList = weather.getResult().getData().getWeather();
            Weather.ResultBean.DataBean.LifeBean life = weather.getResult().getData().getLife();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            // Today's label comes from the device clock, not from the JSON; later days use dates
            // from the reply.
            date[0] = formatter.format(curDate);
            int weatherLength = weatherItems.length;
            // True only for a non-null, non-empty list. Entries 0 to 2
            // are read right after it, so fewer than three days throws.
            if (isNotEmptyList(weatherList)) {
                List<String> dayfirst = weatherList.get(0).getInfo().getDay();
                List<String> daySecond = weatherList.get(1).getInfo().getDay();
                List<String> dayThird = weatherList.get(2).getInfo().getDay();
                Log.i(TAG, "showWeather: " + dayfirst);
                Log.i(TAG, "showWeather: " + daySecond);
                Log.i(TAG, "showWeather: " + dayThird);
                // Starts at 1 because date[0] is already today; with three slots this fills
                // date[1] and date[2] from reply days 1 and 2.
                for (int i = 1; i < weatherLength; i++) {
                    date[i] = weatherList.get(i).getDate();
                }
                //第一天
                if (isNotEmptyList(dayfirst)) {
                    // Positions used in a day's info list: 0 is the icon code, 1 the weather text,
                    // 2 the temperature and 4 the wind. A list shorter than five entries throws,
                    // and the catch handles it.
                    weatherItems[0].setWeatherDescribeStr("今天：" + date[0] + "\n天气：" + dayfirst.get(1) + "\n气温：" + dayfirst.get(2) + "\n风力：" + dayfirst.get(4));
                    weather_icons[0][0] = parseIcon(dayfirst.get(0));
                }
                //第二天
                if (isNotEmptyList(daySecond)) {
                    weatherItems[1].setWeatherDescribeStr("日期：" + date[1] + "\n天气：" + daySecond.get(1) + "\n气温：" + daySecond.get(2) + "\n风力：" + daySecond.get(4));
                    weather_icons[1][0] = parseIcon(daySecond.get(0));
                }
                //第三天
                if (isNotEmptyList(dayThird)) {
                    weatherItems[2].setWeatherDescribeStr("日期：" + date[2] + "\n天气：" + dayThird.get(1) + "\n气温：" + dayThird.get(2) + "\n风力：" + dayThird.get(4));
                    weather_icons[2][0] = parseIcon(dayThird.get(0));
                }

                // Each indices line is added only when its list has a non-empty string at the
                // checked position.
                StringBuffer weatherIndentBuffer = new StringBuffer();
                Weather.ResultBean.DataBean.LifeBean.InfoBean info = life.getInfo();
                if (isNotEmptyString(info.getChuanyi(), 0)) {
                    weatherIndentBuffer.append("\n穿衣指数：" + info.getChuanyi().get(0));
                }
                if (isNotEmptyString(info.getGanmao(), 1)) {
                    weatherIndentBuffer.append("\n舒适指数：" + info.getGanmao().get(1));
                }
                if (isNotEmptyString(info.getXiche(), 1)) {
                    weatherIndentBuffer.append("\n洗         车：" + info.getXiche().get(1));
                }
                if (isNotEmptyString(info.getYundong(), 1)) {
                    weatherIndentBuffer.append("\n晨         练：" + info.getYundong().get(1));
                }
                // The indices text reaches the screen only when getChuanyi() entry 1 is non-empty,
                // with that entry added after a blank line; otherwise the view keeps its old text.
                if (isNotEmptyString(info.getChuanyi(), 1)) {
                    String curWeatherIdeaStr = weatherIndentBuffer.toString() + "\n\n" + info.getChuanyi().get(1);
                    currentWeatherIdeaTv.setText(curWeatherIdeaStr);
                }
                currentCityNameTv.setText(curCityName);
                // Copies each slot's stored text and icon into its views; a slot whose day list
                // was empty shows its previously stored text.
                for (int i = 0; i < weatherLength; i++) {
                    weatherItems[i].getWeatherDescribeTv().setText(weatherItems[i].getWeatherDescribeStr());
                    weatherItems[i].getWeatherIcon1().setImageResource(weather_icons[i][0]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToolTipText("抱歉！天气数据获取失败！");
        }

    }

    /**
     * Falls back to the city from app data when none is set. It then binds the slot views and
     * renders the forecast.
     */
    public void initDatas() {
        if (StringUtil.isEmpty(curCityName)) {
            curCityName = getApp().getAppDatas().getFindproductlistResp().getCity();
        }
        this.initConfig("三日天气", true, true, "切换");
        try {
            // Three slots, matching the three forecast days read in showWeather.
            weatherItems = new WeatherItem[3];
            for (int i = 0; i < weatherItems.length; i++) {
                weatherItems[i] = new WeatherItem();
            }
            weatherItems[0].setWeatherIcon1((ImageView) findViewById(R.id.weather_icon_01));
            weatherItems[0].setWeatherIcon2((ImageView) findViewById(R.id.weather_icon_02));
            weatherItems[0].setWeatherDescribeTv((TextView) findViewById(R.id.weather_describe_0));

            weatherItems[1].setWeatherIcon1((ImageView) findViewById(R.id.weather_icon_11));
            weatherItems[1].setWeatherIcon2((ImageView) findViewById(R.id.weather_icon_12));
            weatherItems[1].setWeatherDescribeTv((TextView) findViewById(R.id.weather_describe_1));

            weatherItems[2].setWeatherIcon1((ImageView) findViewById(R.id.weather_icon_21));
            weatherItems[2].setWeatherIcon2((ImageView) findViewById(R.id.weather_icon_22));
            weatherItems[2].setWeatherDescribeTv((TextView) findViewById(R.id.weather_describe_2));
            currentCityNameTv = (TextView) findViewById(R.id.cur_city_name);
            currentWeatherIdeaTv = (TextView) findViewById(R.id.weather_today_idea);
        } catch (Exception e) {

        }
        // Object slot 0 of the app, when present, is taken as the parsed JSON and then cleared
        // after rendering. Both branches render from cityWeather, not from mJsonObject.
        Object object = getApp().getObject(0);
        LogUtil.info("object:" + object);
        if (object != null) {
            mJsonObject = (JSONObject) object;
            showWeather();
            getApp().clearObject();
        } else {
            showWeather();
        }

    }

    @Override
    public void topTitleClickHandler() {

    }

    @Override
    public void topLeftClickHandler() {
        finish();
    }

    @Override
    public void topRightClickHandler() {
        Intent intent = new Intent(this, CityList.class);
        // Request code 1; the chosen city comes back through onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a fetch, so a cancelled pick leaves the screen unchanged. The
        // result must carry a "city" extra.
        if (resultCode == Activity.RESULT_OK) {
            curCityName = data.getExtras().getString("city");
            progressDialog.setMessage("正在获取天气数据，请稍后...");
            progressDialog.show();
            this.getWeatherJson(handler);
        }
    }


    /**
     * @param list
     * @return 是否非空
     */
    private boolean isNotEmptyList(List list) {
        // Null and size-0 lists both count as empty.
        return list != null && list.size() != 0;
    }

    /**
     * @param list
     * @param position
     * @return 是否非空
     */
    private boolean isNotEmptyString(List list, int position) {
        // Null or empty lists give false; otherwise the entry at position decides. For example, a
        // list of size 1 checked at position 1 throws IndexOutOfBoundsException, which showWeather
        // catches.
        return list == null ? false : list.size() == 0 ? false : !StringUtil.isEmpty((String) list.get(position));
    }
}
