/*
 * Shows the details of one traffic violation, or of a violation order, for a car and lets the user
 * pay for it. onCreate binds the views, then init reads the launching extras and turns them into
 * label/value rows. putInfoListItem binds those rows to the detail list, and initListener wires
 * the hotline and order buttons. For the "checkOrders" type, the order button opens the order's
 * existing payment URL in ShowWebPage. For other types, it queues an illegalorder HTTP task whose
 * handler builds a payment URL from the returned ids and opens that page.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.ShowWebPage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.IllegalinfoResp;
import com.zentalix.zb.http.vo.IllegalorderReq;
import com.zentalix.zb.http.vo.IllegalorderResp;
import com.zentalix.zb.http.vo.OrderinfoResp;
import com.zentalix.zb.http.vo.OrderstatusResp;
import com.zentalix.zb.http.vo.PricedetailResp;
import com.zentalix.zb.http.vo.QueryCxyByAccountResp;
import com.zentalix.zb.util.DateUtil;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IllegalInfo extends SuperTopTitleActivity {
	/**
	 * Filled only on the "checkIllegal" path; the order request reads its record.
	 */
	private IllegalinfoResp illresp; //每条违章记录的实体
	TextView numberName;
	TextView orderNumber;
	TextView texCarnumber;
	TextView number;
	Button btn_order;
	TextView number_illegal;
	ListView detail_illegal;
	TextView text_engine;
	 Button customerService; //客服电话
	private String carnumber;
	private String carcode;
	private String cardrivernumber;
	private SimpleAdapter illegalAdapter;
    /**
     * Each map holds a "leftinfo" label and a "rightinfo" value, which putInfoListItem maps onto
     * the row layout's two views.
     */
    public List<HashMap<String, Object>> illegalInfoDatas = new ArrayList<HashMap<String, Object>>();
	private Bundle bundle ;
	/**
	 * Chooses which rows init loads and what the order button does; the shown code handles
	 * "checkOrders" and "checkIllegal".
	 */
	String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_checkorder_info_d);
		super.initConfig("详细信息",true,false,"");
		texCarnumber = (TextView) findViewById(R.id.carnumber_illegal);//车牌号显示框
		number = (TextView) findViewById(R.id.temp_illegal);//车架号显示框
		btn_order = (Button) findViewById(R.id.btn_order);//立即下单
		number_illegal = (TextView) findViewById(R.id.number_illegal);//记录显示框
		detail_illegal = (ListView) findViewById(R.id.detail_illegal);//详细信息显示框
		text_engine = (TextView) findViewById(R.id.text_drivenumber);//发动机号
		numberName = (TextView) findViewById(R.id.numberName);
		orderNumber = (TextView) findViewById(R.id.orderNumber); //订单号
		customerService = (Button) findViewById(R.id.customerService);
		detail_illegal.setDivider(null);
		init();
		putInfoListItem();
		initListener();
	}

	@Override
	public void init() {
		//初始化参数
		bundle = this.getIntent().getExtras();
		// The extras must contain a QueryCxyByAccountResp under "bunble1" and a "type" string,
		// because type.equals is called without a null check.
		QueryCxyByAccountResp resp = (QueryCxyByAccountResp) bundle.getSerializable("bunble1");
		texCarnumber.setText(resp.getCarnumber());
		carnumber = resp.getCarnumber();
		carcode = resp.getCarcode();
		cardrivernumber = resp.getCardrivenumber();
		type= bundle.getString("type");
		// The frame and engine numbers are shown only when they are non-null and non-empty;
		// otherwise the layout's text stays.
		if(carcode!=null&&!carcode.equals("")){
			number.setText(carcode);
		}
		if(cardrivernumber!=null&&!cardrivernumber.equals("")){
			text_engine.setText(cardrivernumber);
		}
		// The order path reveals the order number views and builds three rows from the "Orderinfo"
		// and "Pricedetail" extras.
		if(type.equals("checkOrders")){//type为checkOrders设置订单编号值，设置订单记录
			String cxy_orderid= bundle.getString("cxy_orderid");
			numberName.setVisibility(View.VISIBLE);
			orderNumber.setVisibility(View.VISIBLE);
			orderNumber.setText(cxy_orderid);
			OrderinfoResp orderinfo = new OrderinfoResp();
			PricedetailResp pricedetail = new PricedetailResp();
			orderinfo = (OrderinfoResp) bundle.getSerializable("Orderinfo");
			pricedetail = (PricedetailResp) bundle.getSerializable("Pricedetail");
			loadIteminfos("违章地点:", orderinfo.getLocation());
			loadIteminfos("违章原因:",orderinfo.getReason());
			loadIteminfos("违章罚款:",pricedetail.getFine()+"元");
			
		}else if(type.equals("checkIllegal")){//type为checkIllegal设置违章记录
			 illresp = (IllegalinfoResp) bundle.getSerializable("resp");
			loadIteminfos("违章地点:", illresp.getLocation());
			loadIteminfos("违章时间:",illresp.getTime());
			loadIteminfos("违章原因 :",illresp.getReason());
			// A fine of exactly zero is written as "0元"; any other value is concatenated with "元"
			// in Java's default formatting.
			if(illresp.getFine()==0.d){
				loadIteminfos("违章罚款 :","0元");
			}else{
				loadIteminfos("违章罚款:",illresp.getFine()+"元");
			}
			
			// Only status 1 counts as handled; every other value is shown as unhandled.
			if(illresp.getStatus()==1){//status为1为已处理0为未处理
				loadIteminfos("违章是否已经处理:","以处理");
			}else{
				loadIteminfos("违章是否已经处理:","未处理");
			}
			loadIteminfos("违章扣分:",""+illresp.getDegree());
			loadIteminfos("滞纳金:",""+illresp.getLatefine());
		}
		
	}
	
	/**
	 * Rows are added before putInfoListItem creates the adapter, so they appear without any notify
	 * call.
	 */
	public void loadIteminfos(String s1,String s2) {//添加详细信息列表的条目
		HashMap<String, Object> ilMap = new HashMap<String, Object>();
		ilMap.put("leftinfo", s1);
		ilMap.put("rightinfo",s2);
		illegalInfoDatas.add(ilMap);
	}

	private void putInfoListItem() {
		illegalAdapter = new SimpleAdapter(this, illegalInfoDatas, R.layout.a_activity_illegalinfo_item_r, new String[] { "leftinfo","rightinfo"},
				new int[] { R.id.leftinfo, R.id.rightinfo });
		detail_illegal.setAdapter(illegalAdapter);
	}
	public void initListener() {
		customerService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials the hotline with the CALL action, which starts the call directly and needs
				// the CALL_PHONE permission on Android.
				Intent phoneIntent = new Intent(
						"android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
				startActivity(phoneIntent);
			}
		});
		
		btn_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the app reports a default user, only a tip is shown and no order starts.
				boolean isTestUser = getApp().getAppDatas().isDefaultUser();
				if(isTestUser){
					showToolTipText("体验用户暂不支持支付功能，请先注册！");
				}else{
					if(type.equals("checkOrders")){//类型为checkOrder直接获取
						// Reuses the resubmit URL from the "Orderstatus" extra; this local bundle
						// shadows the field, which was read on the line before.
						OrderstatusResp order = (OrderstatusResp) bundle.getSerializable("Orderstatus");
						String uri = order.getResubmit();
						Bundle bundle = new Bundle();
						bundle.putString("SHOW_URL", uri);
						bundle.putString("SHOW_TEXT", "在线支付");
						bundle.putBoolean("WEBVIEW_BG", true);
						IntentUtil.switchIntent(IllegalInfo.this, ShowWebPage.class,
								bundle);
					}else{//类型不为checkOrder重新生成处理接口
						// On every other type, a new order is requested from the server, and the
						// handler below processes the reply.
						progressDialog.setMessage("正在提交数据.请稍候...");

						MessageHandler message = new MessageHandler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);

								// A status of 200 means success. The loop keeps the values of the
								// last response item, so when several items arrive, only the last
								// one's ids and URL are used.
								if (getXmlRespStatus() == 200) {
									List datas = getDatas();
									String cxy_orderId = "";
									String netviom_orderId = "";
									String submitwzfurl = "";
									String username = getApp().getAppDatas().getUsername();
									for (Iterator iterator = datas.iterator(); iterator
											.hasNext();) {
										IllegalorderResp resp = (IllegalorderResp) iterator.next();
										resp.getErrMessage();
										cxy_orderId = resp.getCxy_orderId();
										netviom_orderId = resp.getNetviom_orderId();
										submitwzfurl = resp.getSubmitwzfurl();
									}
									
									// A null id from the server means the order was refused, so
									// the dialog is closed and a tip is shown.
									if (cxy_orderId == null|| netviom_orderId == null) {
										showToolTipText("不符合办理规则，不允许下单");
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}

									} else {
										// 打开在线支付页面
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										// The payment URL is submitwzfurl plus query parameters:
										// the user name, both order ids, type 100, and a code
										// taken from DateUtil's current-time string.
										String uri = submitwzfurl+ "?from=MOBILE&account="+ username+ "&netviom_orderId="+ netviom_orderId+ "&cxy_orderId="
												+ cxy_orderId + "&type=100&code="+ DateUtil.getyyyyMMddHHmmssSSS()
												+ "&client=android";
										Bundle bundle = new Bundle();
										bundle.putString("SHOW_URL", uri);
										bundle.putString("SHOW_TEXT", "在线支付");
										bundle.putBoolean("WEBVIEW_BG", true);
										IntentUtil.switchIntent(IllegalInfo.this, ShowWebPage.class,bundle);
									}

								} else {
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									showToolTipText("生成订单失败，请重试！");
								}
							}
						};

						// The task bundles the command, the request and the reply handler, and it
						// is put on HttpServices' shared task queue.
						Task task = new Task();
						task.setCmd(HttpCmd.illegalorder.getValue());
						IllegalorderReq vo = new IllegalorderReq();
						vo.setToken(getApp().getAppDatas().getToken());
						vo.setAccessUrl(getApp().getAppDatas().getBaseinfo().getMobileUrl());
						vo.setCarnumber(carnumber);//车牌
						vo.setCardrivenumber(cardrivernumber);//发动机
						vo.setCarcode(carcode); //车架号
						// The record comes from the violation that init loaded on the
						// "checkIllegal" path.
						vo.setRecord(illresp.getRecord());

						task.setReqVo(vo);
						task.setHttpClient(HttpClient.getInstance());
						task.setHandler(message);
						HttpServices.getInstance().tasksQueues.put(task);
						// The dialog is shown after queuing, and every branch of the handler
						// dismisses it.
						progressDialog.show();
					}
				}
			}
		});
	}

	@Override
	public void topTitleClickHandler() {

	}

	// 点击返回按钮响应
	@Override
	public void topLeftClickHandler() {
		finish();
	}

	@Override
	public void topRightClickHandler() {

	}

	// 点击返回键,关闭当前页面
	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
			// The Back key closes any open progress dialog and then finishes through
			// topLeftClickHandler, returning true to stop default handling; other keys go to the
			// superclass.
			switch (kCode) {
			case KeyEvent.KEYCODE_BACK:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				topLeftClickHandler();
				return true;
			}
			return super.onKeyDown(kCode, kEvent);
	}
}
