/*
 * Builds a settings screen with three grouped lists (system, account, software) and an exit
 * button. Each row is a map whose image and title keys feed a SimpleAdapter and whose "action" key
 * holds a ConfigAction run on tap. onCreate loads the first stored FindproductlistResp, wires the
 * click listeners, fills the row lists in initConfigs, sets up sharing, and then sorts and binds
 * each list. order() later relabels one software row from a service callback and refreshes the
 * adapter left from the last bind.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.ConfigAction;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.business.AdviceActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.activity.hetraffice.wxapi.Umeng;
import com.zentalix.rock.gdtraffic.subview.CornerListView;
import com.zentalix.rock.gdtraffic.util.ListViewUtil;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.vo.FindproductlistResp;
import com.zentalix.zb.util.ActivityUtil;
import com.zentalix.zb.util.IntentUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ConfigPage extends SuperTopTitleActivity {
	/**
	 * Each list is measured to its full content height after binding, so rows are not scrolled
	 * inside the list.
	 */
	CornerListView configSystemList;
	CornerListView configUserList;
	CornerListView configSoftwareList;
	Button exit_btn;

	/**
	 * The row lists are shared by the click listeners, the adapters and order(). Each row needs a
	 * numeric-string "ItemOrder" for sorting and a ConfigAction under "action" for clicks.
	 */
	public List<HashMap<String, Object>> configSystemDatas = new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> configUserDatas = new ArrayList<HashMap<String, Object>>();
	public List<HashMap<String, Object>> configSoftwareDatas = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * This is null when no record is stored. The SMS row guards against that, and order() passes
	 * it on unchanged.
	 */
	private FindproductlistResp findproductlistResp;
	/**
	 * Each putProductListItem call reassigns this, so after onCreate it is the software list's
	 * adapter, the one order() refreshes.
	 */
	private SimpleAdapter configSoftwareAdapter;
	
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Umeng umeng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info("****************************onCreate****************************");
		setContentView(R.layout.a_activity_config_page_r);
		super.initConfig("系统配置", true, false, "");
		
		// This is read before initConfigs, which uses it for row text and actions.
		findproductlistResp = DataSupport.findFirst(FindproductlistResp.class);
		

		configSystemList = (CornerListView) findViewById(R.id.config_system);
		configUserList = (CornerListView) findViewById(R.id.config_user);
		configSoftwareList = (CornerListView) findViewById(R.id.config_software);
		exit_btn = (Button) findViewById(R.id.exit_btn);
		exit_btn.setText("退出");

		// The listeners can be set before the lists are filled because each holds the list
		// reference and reads the row only when it is tapped.
		addProductListListener(configSystemList, configSystemDatas);
		addProductListListener(configUserList, configUserDatas);
		addProductListListener(configSoftwareList, configSoftwareDatas);

		initConfigs();
		
		// The umeng field must be set here before any share row is tapped.
		umeng = new Umeng(this, mController);
		Resources resources = getResources();
		umeng.initWX2Circle(
				resources.getString(R.string.default_app_name), 
				resources.getString(R.string.share), 
				resources.getString(R.string.download_url), null);
		
		// 把公共菜单放进列表界面
		putProductListItem(configSystemList, configSystemDatas);
		// These calls must come after initConfigs, since sorting and binding use whatever rows the
		// lists hold at that moment.
		putProductListItem(configUserList, configUserDatas);
		// This is the last bind, so the configSoftwareAdapter field ends up pointing at the
		// software list's adapter.
		putProductListItem(configSoftwareList, configSoftwareDatas);
	}

	public void addProductListListener(ListView a_list,
			final List<HashMap<String, Object>> datas) {
		a_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes the sorted list, which is also the adapter's order. A
				// row without an "action" entry would throw a NullPointerException here.
				ConfigAction action = (ConfigAction) datas.get(position).get("action");
				action.doAction();
			}
		});
	}

	// 按 ItemOrder 排序后绑定到列表
	private void putProductListItem(ListView a_list, List<HashMap<String, Object>> datas) {
		// ItemOrder strings are parsed as ints, so "10" sorts after "9", and a missing or
		// non-numeric value throws. Collections.sort is stable, so rows with the same order keep
		// their insertion order. For example, the software rows 1, 3, 3, 3 stay About, Share,
		// Recommend, Feedback.
		Collections.sort(datas, new Comparator<HashMap<String, Object>>() {

			@Override
			public int compare(HashMap<String, Object> o1,
					HashMap<String, Object> o2) {
				// A null row sorts before any non-null row.
				if (o1 == null) {
					return -1;
				} else if (o2 == null) {
					return 1;
				} else {
					int t1 = Integer.parseInt((String) o1.get("ItemOrder"));

					int t2 = Integer.parseInt((String) o2.get("ItemOrder"));

					if (t1 > t2) {
						return 1;
					} else if (t1 < t2) {
						return -1;
					}
				}
				return 0;
			}
		});
		 // Only "ItemImage" and "ItemTitle" are shown. The other keys stay in the maps for click
		 // handling and sorting.
		 configSoftwareAdapter = new SimpleAdapter(this, datas,
				R.layout.a_activity_config_page_item_r, new String[] {
						"ItemImage", "ItemTitle" }, new int[] { R.id.ItemImage,
						R.id.ItemTitle });

		a_list.setAdapter(configSoftwareAdapter);
		
		// Running this after setAdapter lets the height be computed from the bound rows.
		ListViewUtil.setListViewHeightBasedOnChildren(a_list);
	}

	// 初始化菜单
	public void initConfigs() {
		// 配置 - 系统
		// 默认城市
		HashMap<String, Object> map01 = new HashMap<String, Object>();
		map01.put("ItemOrder", "1");
		map01.put("ItemImage", R.drawable.icon_city);
		
		
		try {
			String city = findproductlistResp.getCity();
			map01.put("ItemTitle", "默认城市(" + city + ")");
		} catch (Exception e) {
			map01.put("ItemTitle", "默认城市");
		}

		// 自动定位
		HashMap<String, Object> map05 = new HashMap<String, Object>();
		map05.put("ItemOrder", "5");
		map05.put("ItemTitle", "自动定位");
		map05.put("ItemImage", R.drawable.icon_score);
		map05.put("ItemValue", "");
		map05.put("action", new ConfigAction() {
			@Override
			public void doAction() {
				// The dialog opens with the stored preference selected. When the key is absent,
				// the default false selects the "myself" option.
				final View view = getLayoutInflater().inflate(R.layout.dailog_position_switch, null);
				final RadioButton city = (RadioButton) view.findViewById(R.id.radio_city);
				final RadioButton myself = (RadioButton) view.findViewById(R.id.radio_myself);
				
				boolean overTcp = settings.getBoolean(AppStaticData.IS_POSITION_CITY, false);
				if (overTcp) {
					city.setChecked(true);
					myself.setChecked(false);
				} else {
					city.setChecked(false);
					myself.setChecked(true);
				}

				// Only OK writes the preference, saving whether the city option is checked. Cancel
				// passes a null listener, so the stored value stays as it was.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (city.isChecked()) {
							settings.edit().putBoolean(AppStaticData.IS_POSITION_CITY, true).commit();
						} else {
							settings.edit().putBoolean(AppStaticData.IS_POSITION_CITY, false).commit();
						}
					}
				};

				new AlertDialog.Builder(ConfigPage.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("切换定位模式").setView(view)
						.setPositiveButton("确定", listener)
						.setNegativeButton("取消", null).show();
			}
		});
		
		configSystemDatas.add(map05);

		// 配置 - 账户
		// 当前用户
		HashMap<String, Object> map11 = new HashMap<String, Object>();
		map11.put("ItemOrder", "1");
		map11.put("ItemImage", R.drawable.icon_username);
		// The title shows the username held in app data when the list is built, so it is not
		// refreshed while this screen stays open.
		String username = this.getApp().getAppDatas().getUsername();
		map11.put("ItemTitle", "当前账号("+username+")");
		map11.put("action", new ConfigAction() {
			@Override
			public void doAction() {				
				// Switching to the login screen happens only after the user confirms.
				showConfirmDialog("切换登录用户", "你确定要切换登录用户吗?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						IntentUtil.switchIntent(ConfigPage.this, LoginActivity.class);
					}
				});
			}
		});
		// 修改密码
		HashMap<String, Object> map12 = new HashMap<String, Object>();
		map12.put("ItemOrder", "2");
		map12.put("ItemImage", R.drawable.icon_editpw2);
		map12.put("ItemTitle", "修改密码");
		map12.put("action", new ConfigAction() {
			@Override
			public void doAction() {
				Bundle bundle = new Bundle();
				// The target screen receives this class name under "from" in its bundle.
				bundle.putString("from", ConfigPage.class.getName());
				IntentUtil.switchIntent(ConfigPage.this, EditPwd.class, bundle);
			}
		});
		// 找回密码
		HashMap<String, Object> map13 = new HashMap<String, Object>();
		map13.put("ItemOrder", "3");
		map13.put("ItemImage", R.drawable.icon_getpw);
		map13.put("ItemTitle", "找回密码");
		map13.put("action", new ConfigAction() {
			@Override
			public void doAction() {
				Bundle bundle = new Bundle();
				bundle.putString("from", ConfigPage.class.getName());
				IntentUtil.switchIntent(ConfigPage.this, FindPwd.class, bundle);
			}
		});

		configUserDatas.add(map11);
		configUserDatas.add(map12);
		configUserDatas.add(map13);
		// 软件
		HashMap<String, Object> map31 = new HashMap<String, Object>();
		map31.put("ItemOrder", "1");
		map31.put("ItemImage", R.drawable.icon_about);
		map31.put("ItemTitle", "关于");
		map31.put("action", new ConfigAction() {
			@Override
			public void doAction() {
				IntentUtil.switchIntent(ConfigPage.this, AboutPage.class);
			}
		});

		// 分享
		HashMap<String, Object> map34 = new HashMap<String, Object>();
		map34.put("ItemOrder", "3");
		// order() matches rows by ItemID. This row's id is "34", so order() does not change it.
		map34.put("ItemID", "34");
		map34.put("ItemImage", R.drawable.icon_share_hover);
		map34.put("ItemTitle", "分享");
		map34.put("action", new ConfigAction() {
			@Override
			public void doAction() {
				umeng.share(getResources().getString(R.string.share), null);
			}
		});

		// 推荐给好友
		HashMap<String, Object> map37 = new HashMap<String, Object>();
		map37.put("ItemOrder", "3");
		map37.put("ItemImage", R.drawable.icon_recommend);
		map37.put("ItemTitle", "推荐给好友");
		map37.put("action", new ConfigAction() {
			@Override
			public void doAction() {
				Uri smsToUri = Uri.parse("smsto:");      
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				// When no FindproductlistResp is stored, the SMS draft opens with an empty body.
				sendIntent.putExtra("sms_body", findproductlistResp == null ? "" : findproductlistResp.getSmscontent());  
				startActivity(sendIntent);
				
			}
		});

		// 意见反馈
		HashMap<String, Object> map36 = new HashMap<String, Object>();
		map36.put("ItemOrder", "3");
		map36.put("ItemImage", R.drawable.icon_discuss);
		map36.put("ItemTitle", "意见反馈");
		map36.put("action", new ConfigAction() {
			@Override
			public void doAction() {
				IntentUtil.switchIntent(ConfigPage.this, AdviceActivity.class);

			}
		});

		configSoftwareDatas.add(map31);
		configSoftwareDatas.add(map34);
		 configSoftwareDatas.add(map37);
		 configSoftwareDatas.add(map36);
		// 退出
		exit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs only after confirmation and closes every activity that ActivityUtil
						// tracks.
						ActivityUtil.finishAll();
					}
				};
				
				showConfirmDialog("退出", "你确定要退出程序吗?", listener);
			}
		});
	}

	/**
	 * Sends findproductlistResp to DatasServices.order. The callback then relabels the first
	 * software row whose ItemID is "35" from the app's order flags. If the service reports it as
	 * ordered, the row becomes an unsubscribe entry. Otherwise it shows unsubscribe success when
	 * an unsubscribe is in progress, or an order entry when not. The callback ignores its datas
	 * and status arguments and reads only the app data.
	 */
	public void order() {
		DatasServices services = new DatasServices(this);
		services.setDoHandler(new DatasServices.DoHandler() {
			@Override
			@SuppressWarnings({ "rawtypes" })
			public void doNext(List datas, int status) {
				for (int i = 0; i < configSoftwareDatas.size(); i++) {
					Map<String, Object> map = configSoftwareDatas.get(i);
					// Rows without an "ItemID" are treated as an empty id and never match.
					String itemid = map.get("ItemID") == null ? "" : map.get(
							"ItemID").toString();
					if (itemid.equals("35")) {
						if (getApp().getAppDatas().isOrdered()) {
							configSoftwareDatas.get(i).put("ItemImage",
									R.drawable.unorder);
							configSoftwareDatas.get(i).put("ItemTitle", "产品退订");
						} else {
							if (getApp().getAppDatas().isUnOrdeing()) {
								configSoftwareDatas.get(i).put("ItemImage",
										R.drawable.order);
								configSoftwareDatas.get(i).put("ItemTitle",
										"退订成功");
							} else {
								configSoftwareDatas.get(i).put("ItemImage",
										R.drawable.order);
								configSoftwareDatas.get(i).put("ItemTitle",
										"产品订购");
							}
						}
						break;
					}
				}
				// This refreshes even when no row matched. It needs putProductListItem to have run
				// first, or the adapter field is still null.
				configSoftwareAdapter.notifyDataSetChanged();
			}
		});
		services.order(Reguser.class, findproductlistResp);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void topLeftClickHandler() {
		// The top-left button just closes this screen. The top-right and title handlers do
		// nothing.
		finish();

	}

	@Override
	public void topRightClickHandler() {

	}

	@Override
	public void topTitleClickHandler() {

	}
}
