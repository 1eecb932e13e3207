/*
 * Mirrors the nested JSON object tree field for field, so each private field name must match its
 * key for Gson to fill it. There are no setters, and any key missing from the answer leaves its
 * field null. Two classes are named WeatherBean: the one inside RealtimeBean holds the current
 * info, temperature and img, and the one directly in DataBean holds a dated day with its InfoBean.
 */
package com.zentalix.rock.gdtraffic.bean;

import java.util.List;

/**
 * The weather service's answer, read with Gson: result.data holds the weather now (realtime),
 * the coming days (weather, each with day = icon code, weather, temperature, -, wind) and the life
 * indices (life.info).
 */
public class Weather {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {
		private DataBean data;

		public DataBean getData() {
			return data;
		}

		public static class DataBean {
			private RealtimeBean realtime;
			private List<WeatherBean> weather;
			private LifeBean life;

			public RealtimeBean getRealtime() {
				return realtime;
			}

			public List<WeatherBean> getWeather() {
				return weather;
			}

			public LifeBean getLife() {
				return life;
			}

			public static class RealtimeBean {
				private WeatherBean weather;

				public WeatherBean getWeather() {
					return weather;
				}

				public static class WeatherBean {
					private String info;
					private String temperature;
					private String img;

					public String getInfo() {
						return info;
					}

					public String getTemperature() {
						return temperature;
					}

					public String getImg() {
						return img;
					}
				}
			}

			public static class WeatherBean {
				private String date;
				private InfoBean info;

				public String getDate() {
					return date;
				}

				public InfoBean getInfo() {
					return info;
				}

				public static class InfoBean {
					/**
					 * A list of strings whose meaning depends on index, so readers pick items by
					 * position.
					 */
					private List<String> day;

					public List<String> getDay() {
						return day;
					}
				}
			}

			public static class LifeBean {
				private InfoBean info;

				public InfoBean getInfo() {
					return info;
				}

				public static class InfoBean {
					/**
					 * Each life index arrives as a list of strings rather than an object.
					 */
					private List<String> chuanyi;
					private List<String> ganmao;
					private List<String> xiche;
					private List<String> yundong;

					public List<String> getChuanyi() {
						return chuanyi;
					}

					public List<String> getGanmao() {
						return ganmao;
					}

					public List<String> getXiche() {
						return xiche;
					}

					public List<String> getYundong() {
						return yundong;
					}
				}
			}
		}
	}
}
