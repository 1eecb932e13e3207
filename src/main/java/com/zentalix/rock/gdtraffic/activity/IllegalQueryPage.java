/*
 * Adds or updates a vehicle from a plate prefix and number, a frame number and an engine number.
 * On create it queues a request for the cities that support queries, and only when that reply
 * arrives does it bind the views, fill them from the intent extras and fetch the required engine
 * and frame lengths for the current prefix. Tapping the button checks the inputs against those
 * lengths, asks the server for the province's city codes, picks the code whose city name matches,
 * then sends the bind request. Success clears the stored QueryCxyByAccountResp rows and returns
 * RESULT_OK. The methods share cityDatas, the two required lengths and primarykey.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.business.CityList;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.utils.StringUtil;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.definedwidget.LoginButton;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.CardrivenumberinfoRep;
import com.zentalix.zb.http.vo.CardrivenumberinfoResp;
import com.zentalix.zb.http.vo.CxyBindAccountReq;
import com.zentalix.zb.http.vo.HaoCarConditionReq;
import com.zentalix.zb.http.vo.HaoCarConditionResp;
import com.zentalix.zb.http.vo.IllegalconditionsReq;
import com.zentalix.zb.http.vo.IllegalconditionsResp;
import com.zentalix.zb.http.vo.QueryCxyByAccountResp;
import com.zentalix.zb.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 *
 * Description 添加车辆 的Activity
 *
 */
public class IllegalQueryPage extends SuperTopTitleActivity {
    private LoginButton btnAdd;
	private EditText edit_carnumber; // 车牌
	private EditText edit_carcode; // 车架
	private EditText edit_enginenumber; // 发动机号
	private Button short_city; // 汉字缩写
	/**
	 * Text of the prefix button; refreshed by getInputInfo and again on each tap of the add
	 * button.
	 */
	private String carNumberPrefix = "";
	private String type = ""; //有效期限类型enginenumber表示发动机,
                                    //carcode表示车架号
	private String inputType[] = new String[] { "", "" };
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Holds IllegalconditionsResp items from the getConditions reply; stays empty until then, so
	 * prefix matching in onActivityResult and ReqHaoCarCondition finds nothing before it arrives.
	 */
	private List cityDatas = new ArrayList(); // 查询的城市集合
	/**
	 * Required engine-number length from getInputInfo: 0 means not required, 99 means the full
	 * number of any length, and any other positive value is an exact length; the two lengths keep
	 * 0 until the reply arrives.
	 */
	private int CarEngineLen = 0;
	private int carCodeLen = 0;
	public static final String TABLE_NAME_PREFIX = "T_CACHE_";
	/**
	 * Filled from the intent extras; when non-empty the page updates an existing vehicle, and the
	 * value is sent in the bind request.
	 */
	private String primarykey = "";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info("****************************onCreate****************************");
        setContentView(R.layout.a_activity_illegal_query_r);
        super.initConfig("添加车辆信息", true, false, "");
        // No listeners are set here; getConditions' handler calls regListener, so the buttons do
        // nothing until the city list has arrived.
        getConditions();
    }

    @Override
    public void topLeftClickHandler() {
        finish();
    }

    @Override
	public void topRightClickHandler() {

	}

	@Override
	public void topTitleClickHandler() {
	}

	public void regListener() {
        btnAdd = (LoginButton) findViewById(R.id.search_illegal);
		edit_carnumber = (EditText) this.findViewById(R.id.edit_carnumber);
		edit_carcode = (EditText) this.findViewById(R.id.edit_carCode);
		edit_enginenumber = (EditText) this.findViewById(R.id.edit_engine);
		short_city = (Button) this.findViewById(R.id.short_city);
		// Must run after the views are found, and before the prefix TextWatcher is added, so
		// filling the prefix from extras does not start getInputInfo; the handler calls
		// getInputInfo itself afterwards.
		getBundelDatas();////获取传来的值
		// 汉字缩写点击事件
		short_city.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(IllegalQueryPage.this, CityList.class);
				// onActivityResult does not check this request code, only the result code.
				startActivityForResult(intent, 1);
			}
		});

		short_city.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each prefix change, such as a city picked in CityList, fetches the required
				// lengths for the new prefix again.
				getInputInfo();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// 添加车辆信息点击事件
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String carnumber = edit_carnumber.getText().toString();
				String enginenumber = edit_enginenumber.getText().toString();
				String carcode = edit_carcode.getText().toString();
				carNumberPrefix = short_city.getText().toString();
				if (StringUtil.isEmpty(carnumber)) {
					IllegalQueryPage.this
							.showToolTipText("请输入车牌号！");
					return;
				}
				// The typed part after the prefix must be exactly 5 characters; the prefix is not
				// counted here.
				if (carnumber.length() != 5) {
					IllegalQueryPage.this.showToolTipText("请输入正确的车牌号！");
					return;
				}

				// With length 0 the engine check is skipped; with 99 any non-empty value passes;
				// with 6 exactly 6 characters are needed.
				if (CarEngineLen > 0) {
					if (enginenumber.equals("") || enginenumber == null) {
						IllegalQueryPage.this
								.showToolTipText("请输入发动机号！");
						return;
					}
					if (enginenumber.length() != CarEngineLen && CarEngineLen != 99) {
						IllegalQueryPage.this
								.showToolTipText("请输入发动机号的后" + CarEngineLen
										+ "位!");
						return;
					}

				}
				// Same rules as the engine check, using carCodeLen.
				if (carCodeLen > 0) {
					if (carcode.equals("") || carcode == null) {
						IllegalQueryPage.this.showToolTipText("请输入车架号！");
						return;
					}
					if (carcode.length() != carCodeLen && carCodeLen != 99) {
						IllegalQueryPage.this.showToolTipText("请输入车架号的后"
								+ carCodeLen + "位");
						return;
					}
				}
				// The prefix text and the typed part are joined to form the full plate sent on.
				ReqHaoCarCondition(carNumberPrefix + carnumber, carcode,
						enginenumber);
			}
		});

	}

	/**
	 * 返回结果回调
	 */
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the prefix and the inputs unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		String cityshortname = data.getExtras().getString("city");
		int mark = 0; /*
             * 设置 标志，如果选择的城市名以服务器中的城市名开头，则设置对应的汉字缩写并清空输入框，
			 * 如果都没有匹配，那么就弹出提示框
			 */

		Iterator iterator = cityDatas.iterator();
		while (iterator.hasNext()) {
			IllegalconditionsResp itemVo = (IllegalconditionsResp) iterator
					.next();

			// The first server city whose name begins the picked name wins; its prefix is set,
			// which fires the TextWatcher, and the three inputs are cleared.
			if (cityshortname.indexOf(itemVo.getName()) == 0) {
				short_city.setText(itemVo.getCarNumberPrefix());
				edit_carcode.setText("");
				edit_carnumber.setText("");
				edit_enginenumber.setText("");
				mark++;
				break;
			}

		}
		// Runs after the loop, because iterating an empty list matches nothing; this gives the
		// still-loading message instead of the unsupported one.
		if (cityDatas == null || cityDatas.size() <= 0) {
			showToolTipText("正在获取可查询的违章城市，请稍后再切换车牌，如果一直无法切换，请退出该界面重新进入试一下！");
			return;
		}
		// A non-empty pick with no matching server city is reported as unsupported.
		if (mark == 0 && !cityshortname.equals(""))
			showToolTipText("对不起，" + cityshortname + "暂不支持违章查询！");
	}

	/**
	 * 初始化车辆信息
	 */
	public void getBundelDatas() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			primarykey = bundle.getString("primarykey");
			if(StringUtil.isNotEmpty(primarykey)){
				btnAdd.setText("更    新");
			}
			if(StringUtil.isNotEmpty(bundle.getString("carnumber"))){//车牌号
				String carnumber = bundle.getString("carnumber");
				// The first two characters become the prefix and the rest the typed part; a
				// 7-character plate gives 2 plus 5, which fits the length check.
				String newnumber =carnumber.substring(2);
				String shorName =carnumber.substring(0, 2);
				short_city.setText(shorName);////车牌号
				edit_carnumber.setText(newnumber);
			}

			if(StringUtil.isNotEmpty(bundle.getString("carcode"))){////车架号
				edit_carcode.setText(bundle.getString("carcode"));
			}
			if(StringUtil.isNotEmpty(bundle.getString("cardrivernumber"))){/////发动机号
				edit_enginenumber.setText(bundle.getString("cardrivernumber"));
			}
		}
	}

	/******** *******发动机号 车架号 api***********************/
	private void ReqHaoCarCondition(final String carnumber, final String carcode, final String cardrivenumber) {
		String city = short_city.getText().toString(); // 从界面上获取的城市汉字缩写或者缩写
		// 获取所有的汉字
		StringBuffer sb = new StringBuffer();
		// Keeps only characters that take more than one byte in the default charset, so ASCII
		// letters and digits are dropped. A prefix of one such character followed by "A" gives
		// just that character as the province name.
		for (int i = 0; i < city.length(); i++) {
			if((city.charAt(i)+"").getBytes().length>1){
				sb.append(city.charAt(i));
			}
		}

        // 汉字缩写匹配时换成对应的城市名
        Iterator iterator = cityDatas.iterator();
		// city becomes the name of the first server city whose prefix begins the button text; with
		// no match it keeps the button text. The reply is matched against this value.
		while (iterator.hasNext()) {
			IllegalconditionsResp itemVo = (IllegalconditionsResp) iterator
					.next();
			if (city.indexOf(itemVo.getCarNumberPrefix()) == 0) {
				city = itemVo.getName();
				break;
			}
		}

		HaoCarConditionReq haoCarConditionReq = new HaoCarConditionReq();
		haoCarConditionReq.setPname(sb.toString());
		haoCarConditionReq.setCname("");//仅查询省份，不需要查询该省的某个城市
		haoCarConditionReq.setToken(getApp().getAppDatas().getToken());
		haoCarConditionReq.setTimestamp(DateUtil.getTimestamp());//时间戳
		haoCarConditionReq.setAccessUrl(getApp().getAppDatas().getBaseinfo().getMobileUrl());
        // Final copy so the anonymous listener can read it.
        final String cityName = city;
		ReqService reqService = new ReqService(haoCarConditionReq,
				HttpCmd.haoCarCondition.getValue(), IllegalQueryPage.this,
				null);
		reqService
				.setOnCallBackListener(new ReqService.CallBackListener() {
					@Override
					public void onSuccessCallBack(List datas) {
						String citycode = null ;
						// citycode stays null when the list is empty or no entry has this exact
						// city name; the vehicle is then not added.
						if(datas.size()>0){
						List<HaoCarConditionResp> resps = datas;
						for (int i = 0; i < resps.size(); i++) {
							// Needs an exact name match, and the first match is used.
							if(resps.get(i).getCityname().equals(cityName)){
								HaoCarConditionResp item = resps.get(i);
								citycode = resps.get(i).getCitycode();
								break;
							}
						}

						}
						// The code must contain "_" because cxyBindAccount takes the piece after
						// the first "_" as the province id.
						if (citycode == null || !citycode.contains("_")) {
							showToolTipText("对不起，" + cityName + "暂不支持违章查询！");
							// Puts the label back so the user can try again; the failure callbacks
							// below do the same.
							btnAdd.setText("添    加");
							return;
						}
						cxyBindAccount(carnumber,carcode,cardrivenumber,citycode);
					}

					@Override
					public void notHttp200Callback(Context context,
												   LoadingProgressBar progressDialog) {
						super.notHttp200Callback(context, progressDialog);
						btnAdd.setText("添    加");
					}

					@Override
					public void notXml200Callback(List datas, Context context,
												  LoadingProgressBar progressDialog, int status) {
						super.notXml200Callback(datas, context, progressDialog, status);
						btnAdd.setText("添    加");
					}
				});
	}
	/**
	 *添加车辆 绑定账号
	 */
	public void cxyBindAccount(final String carnumber,final String carcode,final String cardrivenumber,String citycode){
		if(StringUtil.isNotEmpty(primarykey)){
			btnAdd.setText("正在更新车辆信息");
		}else{
			btnAdd.setText("正在添加车辆信息...");
		}

		CxyBindAccountReq cxyBindAccountReq =new CxyBindAccountReq();

		cxyBindAccountReq.setCarnumber(carnumber);
		cxyBindAccountReq
				.setCarcode(carcode);
		cxyBindAccountReq.setCardrivenumber(cardrivenumber);
		cxyBindAccountReq.setCityid(citycode);
		// Second piece of the split: for "ab_12" the province id is "12".
		String provinceId =citycode.split("_")[1];
		cxyBindAccountReq.setProvinceid(provinceId);
		// The key is sent only in update mode; without it the request adds a vehicle.
		if(StringUtil.isNotEmpty(primarykey)){
			cxyBindAccountReq.setPrimarykey(primarykey);
		}
		ReqService reqService = new ReqService(
				cxyBindAccountReq,
				HttpCmd.callBackInfo.getValue(), IllegalQueryPage.this,
				null);
		reqService
				.setOnCallBackListener(new ReqService.CallBackListener() {
					@Override
					public void onSuccessCallBack(List datas) {
						Intent intent = new Intent();
						// The caller gets RESULT_OK with an empty intent.
						IllegalQueryPage.this.setResult(RESULT_OK, intent);
						// Removes every locally stored QueryCxyByAccountResp row through LitePal
						// before closing.
						DataSupport.deleteAll(QueryCxyByAccountResp.class);
						IllegalQueryPage.this.finish();
					}

					@Override
					public void notHttp200Callback(Context context,
												   LoadingProgressBar progressDialog) {
						super.notHttp200Callback(context, progressDialog);
						btnAdd.setText("添    加");
					}

					@Override
					public void notXml200Callback(List datas, Context context,
												  LoadingProgressBar progressDialog, int status) {
						super.notXml200Callback(datas, context, progressDialog, status);
						btnAdd.setText("添    加");
					}
				});
	}

	/**
	 * getConditions:获取可查询违章的城市信息.
	 */
	public void getConditions() {
		// The dialog stays up until the handler below runs.
		progressDialog.setMessage("正在获取相关信息");
		progressDialog.show();
		// 注册一个， illegalconditions请求结果回调函数。
		MessageHandler messageHandler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				super.handleMessage(msg);

				// Replaces the city list with the reply data.
				cityDatas = getDatas();
				// regListener runs each time this handler fires, and it must come before
				// getInputInfo, which reads short_city.
				regListener();//获取成功后，再启用点击事件。
				getInputInfo(); // 获取车牌相关信息

				progressDialog.dismiss();
			}
		};
		Task task = new Task();
		task.setCmd(HttpCmd.illegalconditions.getValue());
		IllegalconditionsReq illconditionreq = new IllegalconditionsReq();
		illconditionreq.setToken(getApp().getAppDatas().getToken());
		illconditionreq
				.setAccessUrl(getApp().getAppDatas().getBaseinfo().getMobileUrl());
		task.setReqVo(illconditionreq);
		task.setHttpClient(HttpClient.getInstance());
		task.setHandler(messageHandler);
		// The task goes on the shared HttpServices queue, and the reply comes back through
		// messageHandler.
		HttpServices.getInstance().tasksQueues.put(task);
	}

	public void getInputInfo() {
		// short_city must already be bound, which regListener does.
		carNumberPrefix = short_city.getText().toString();
		CardrivenumberinfoRep societyRep = new CardrivenumberinfoRep();
		societyRep.setCarnumber(carNumberPrefix);
		ReqService reqService = new ReqService(societyRep,
				HttpCmd.cardrivenumberinfo.getValue(), this, null);
		reqService
				.setOnCallBackListener(new ReqService.CallBackListener() {
					public void onSuccessCallBack(List datas) {

						// An empty reply leaves both lengths and the hints as they were.
						if(datas.size() > 0) {

							CardrivenumberinfoResp itemVo = (CardrivenumberinfoResp) datas
									.get(0);

							// An empty field keeps the previous length instead of resetting it to
							// 0.
							if (StringUtil.isNotEmpty(itemVo.getCarEngineLen())) {
								CarEngineLen = Integer.parseInt(itemVo
										.getCarEngineLen());
							}

							if (StringUtil.isNotEmpty(itemVo.getCarCodeLen())) {
								carCodeLen = Integer.parseInt(itemVo
										.getCarCodeLen());
							}

							// 99 asks for the full number, 1 to 98 asks for the last N characters,
							// and any other value shows that no entry is needed.
							if (CarEngineLen == 99) {
								edit_enginenumber.setHint("请输入完整的发动机号");
								inputType[0] = "enginenumber";
							} else if (CarEngineLen > 0 && CarEngineLen<=98) {

								edit_enginenumber.setHint("请输入发动机号的后"
										+ CarEngineLen + "位");
								inputType[0] = "enginenumber";
							} else {

								edit_enginenumber.setHint("无需输入发动机号");
							}

							if (carCodeLen == 99) {
								edit_carcode.setHint("请输入完整的车架号");
								inputType[1] = "enginenumber";
							} else if (carCodeLen > 0 && carCodeLen<=98) {

								edit_carcode.setHint("请输入车架号的后"
										+ carCodeLen + "位");
								inputType[1] = "enginenumber";
							} else {

								edit_carcode.setHint("无需输入车架号");
							}
						}
					}
				});
	}


}
