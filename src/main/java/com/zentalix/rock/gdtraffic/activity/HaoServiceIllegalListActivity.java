/*
 * Lists the traffic violations for one vehicle. The vehicle record arrives as a
 * QueryCxyByAccountResp under the "bunble1" extra. initData builds a HaoCarViolateReq from its
 * city, car code, engine number and plate, shows the loading bar and hands the request to
 * ReqService. The success callback then fills the list through pushData. Tapping a row passes that
 * row's HaoCarViolateResp, again under "bunble1", to HaoServiceIllegalInfoActivity.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.HaoServicIllegalAdapter;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.HaoCarViolateReq;
import com.zentalix.zb.http.vo.HaoCarViolateResp;
import com.zentalix.zb.http.vo.QueryCxyByAccountResp;
import com.zentalix.zb.util.IntentUtil;

import java.util.List;

public class HaoServiceIllegalListActivity extends SuperTopTitleActivity {

	private LoadingProgressBar loadTips;
	
	private ListView mainListView;
	
	private QueryCxyByAccountResp resp;
	
	private HaoServicIllegalAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_haoservice_illegal_listview);
		initConfig("违章查询", true, false, "");
		
		resp =(QueryCxyByAccountResp)getIntent().getExtras().getSerializable("bunble1");
		
		loadTips = (LoadingProgressBar) findViewById(R.id.tex_tips);
		
		mainListView = (ListView)findViewById(R.id.mainListView);
		
		// The click listener is attached before the request goes out. It uses adapter, which is
		// set only once data arrives, but a list without an adapter has no rows to tap.
		initEvent();
		
		initData();
	}
	
	public void initEvent(){
		
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The tapped row is read back from the adapter's list by its position.
				HaoCarViolateResp bean = (HaoCarViolateResp)adapter.getmAppList().get(position);
				
				Bundle bunble = new Bundle();
				
				bunble.putSerializable("bunble1", bean);
				
				IntentUtil.switchIntent(HaoServiceIllegalListActivity.this, HaoServiceIllegalInfoActivity.class, bunble);	
			}
		});
		
	}
	
	public void initData() {

		HaoCarViolateReq  req = new HaoCarViolateReq();
		
		req.setCity(getResp().getCityid());
		
		req.setClassno(getResp().getCarcode());
		
		req.setEngineno(getResp().getCardrivenumber());
		
		req.setHphm(getResp().getCarnumber());
		
		// The plate type is fixed to "02" for every query instead of being taken from the vehicle
		// record.
		req.setHpzl("02");
		
		loadTips.show();
		
		ReqService request = new ReqService(req, HttpCmd.haoCarViolate.getValue(), this, loadTips);
		
		request.setOnCallBackListener(new ReqService.CallBackListener() {
			
			@Override
			public void onSuccessCallBack(List data) {
				
				pushData(data);
			}
		});
	}
	
	public void pushData(List data){
		
		// A null result leaves the list unchanged. Each non-null result replaces the adapter, and
		// with it the rows that later clicks read from.
		if (data != null) {

			adapter = new HaoServicIllegalAdapter(getApplicationContext(),data);
			mainListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	public QueryCxyByAccountResp getResp() {
		return resp;
	}

	public void setResp(QueryCxyByAccountResp resp) {
		this.resp = resp;
	}
	
	@Override
	public void topTitleClickHandler() {

	}

	@Override
	public void topRightClickHandler() {

	}

}
