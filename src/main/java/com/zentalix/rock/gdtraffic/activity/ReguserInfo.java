/*
 * Second registration step: adds a nickname, city and sex to the account, password and check code
 * passed in the launching intent's extras, then submits them. initsView fills the city spinner
 * from the citys array, and initsEvent wires listeners that record the chosen city and sex into
 * fields. regUser builds a ReguserReq, queues it as a Task on the shared HttpServices queue and
 * shows the progress dialog. The attached MessageHandler later dismisses the dialog and maps the
 * HTTP and XML status codes either to a toast or to LoginActivity.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.ReguserReq;
import com.zentalix.zb.util.IntentUtil;

public class ReguserInfo extends SuperTopTitleActivity{
	/**
	 * The spinner adapter uses this same array, so a spinner position indexes it directly.
	 */
	String[] jx_spinner1_cityList;
	private EditText edtt_username;
	private Spinner spinner_city;
	private RadioGroup sex_select_parent;
	private Button login_submit;
	/**
	 * Starts as male, so a form left untouched submits sex code "1".
	 */
	private String selectSex="男";
	private String selectCity;
	private String username, password, check_code ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_reguser_info_r);
		super.initConfig("注册用户",true,false,"" );
		jx_spinner1_cityList = getResources()
				.getStringArray(R.array.citys);
		initsView();
		initsEvent();
	}

	public void initsView(){
		edtt_username = (EditText) findViewById(R.id.edit_username);
		
		sex_select_parent=(RadioGroup) findViewById(R.id.sex_select_parent);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		login_submit = (Button) findViewById(R.id.login_submit);

		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> spinner1_cityAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, jx_spinner1_cityList);

		// 设置下拉列表的风格
		spinner1_cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将adapter 添加到spinner中
		spinner_city.setAdapter(spinner1_cityAdapter);
	}

	public void initsEvent(){
		AdapterView.OnItemSelectedListener cOnItemSelectedListener=new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int pos, long id) {
				// selectCity stays null until a selection is reported, and regUser refuses to
				// submit while it is null or empty.
				selectCity=jx_spinner1_cityList[pos];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		};
		spinner_city.setOnItemSelectedListener(cOnItemSelectedListener);

		RadioGroup.OnCheckedChangeListener cOnCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than sex_women counts as male.
				if (checkedId == R.id.sex_women) {
					selectSex = "女";
				} else {
					selectSex = "男";
				}

			}
		};
		sex_select_parent.setOnCheckedChangeListener(cOnCheckedChangeListener);
		login_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				regUser();
			}
		});
	}

    public void regUser(){
		// username, password and check_code are read from the intent extras under these keys, so
		// the previous screen must put them there.
		Bundle bundle=this.getIntent().getExtras();
		username=bundle.getString("username");
		password=bundle.getString("password");
		check_code=bundle.getString("check_code");
		Log.d("my_tag", "---ReguserInfo---"+username);
        if(selectCity==null||"".equals(selectCity)){
			showToolTipText("请选择城市");
		}
		else if(selectSex==null||"".equals(selectSex)){
			showToolTipText("请选择性别");
		}
		else {
			MessageHandler handler = new MessageHandler() {

				/**
				 * 数据交互后,根据http状态和Xml状态来给出弹出信息
				 */
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					try {
						// Dialog errors are ignored, so a failed dismiss does not skip the status
						// handling below.
						progressDialog.dismiss();
					} catch (Exception e) {
					}

					// The XML status is looked at only after HTTP 200: 200 means success and moves
					// to login, 411 and 412 get their own messages, and any other code gets a
					// generic failure. Any other HTTP status is reported as a network failure.
					switch (this.getHttpRespStatus()) {
						case 200:
							switch (this.getXmlRespStatus()) {
								case 200:
									showToolTipText("注册成功");
									IntentUtil.switchIntent(ReguserInfo.this, LoginActivity.class,true);
									break;				
								case 411:
									showToolTipText("验证码已过期");
									break;
								case 412:
									showToolTipText("用户名已存在.请更换用户名");
									break;
								default:
									showToolTipText("注册失败！");
									break;
							}
							break;
						default:
							showToolTipText("网络原因,提交失败");
							break;
					}

				}
			};
			Task task = new Task();
			task.setCmd(HttpCmd.reguser.getValue());
			ReguserReq vo = new ReguserReq();
			vo.setAccount(username);
			vo.setPassword(password);
			vo.setCheckcode(check_code);
			vo.setCity(selectCity);
			// Sex is sent as a code: "男" after trimming maps to "1", and anything else maps to
			// "0".
			vo.setSex(selectSex.trim().equals("男") ? "1" : "0");
			vo.setEmail("");
			vo.setUsername(edtt_username.getText().toString().trim());
			vo.setAccessUrl(super.getApp().getAppDatas().getBaseinfo().getMobileUrl());
			task.setReqVo(vo);
			task.setHttpClient(HttpClient.getInstance());
			task.setHandler(handler);
			// The task is only queued here; its result arrives later through handler.
			HttpServices.getInstance().tasksQueues.put(task);
			Log.d("my_tag", "---ReguserInfo---"+username+selectCity+edtt_username.getText().toString().trim()+selectSex);
			try {
				// The dialog is shown after queuing and dismissed by handler; errors from showing
				// it are ignored.
				progressDialog.setMessage("正在提交,请稍候...");
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}
    
	
	
	@Override
	public void topLeftClickHandler() {
		finish();
	}

	@Override
	public void topTitleClickHandler() {
	}

	@Override
	public void topRightClickHandler() {
	}

}
