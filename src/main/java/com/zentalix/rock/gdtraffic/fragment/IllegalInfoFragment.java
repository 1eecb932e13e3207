/*
 * Lists the traffic violations for the vehicle held in the host IllegalListActivity's account
 * reply. On creation it sends one illegalinfo request with the plate, code and engine fields. A
 * non-empty reply becomes rows titled by location. Tapping a row opens IllegalInfo with that
 * violation and the account reply.
 */
package com.zentalix.rock.gdtraffic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.activity.IllegalListActivity;
import com.zentalix.rock.gdtraffic.activity.business.IllegalInfo;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.IllegalInfoAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.IllegalInfoAdapterBean;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.IllegalinfoReq;
import com.zentalix.zb.http.vo.IllegalinfoResp;
import com.zentalix.zb.http.vo.QueryCxyByAccountResp;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class IllegalInfoFragment extends BaseFramgent{
	private ListView listview;
	private List<IllegalInfoAdapterBean> list=new ArrayList<IllegalInfoAdapterBean>() ;
	private IllegalInfoAdapter adapter;
	private LoadingProgressBar bar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_activity_illegal_listview,container,false);
		listview=(ListView) view.findViewById(R.id.illegalinfo);
		bar=(LoadingProgressBar)view.findViewById(R.id.loadingProgressBar1);
		adapter=new IllegalInfoAdapter(getActivity(), list);
		listview.setAdapter(adapter);
		// The click listener is set before the request, so rows can be tapped as soon as they
		// appear.
		initListener();
		QueryCxyByAccountResp resp = ((IllegalListActivity)getActivity()).getResp();
		//调用违章查询接口，展现列表
		illegalQuery(resp.getCarnumber(),resp.getCarcode(),resp.getCardrivenumber());
		return view;
	}
	
	/**
	 * Appends to list without clearing, and is reached once per query here. Every entry is cast to
	 * IllegalinfoResp, and type 0 marks violation rows.
	 */
	public void initList(List<Resp> datas){
		for(Resp r:datas){
			IllegalinfoResp resp=(IllegalinfoResp)r;
			IllegalInfoAdapterBean bean=new IllegalInfoAdapterBean();
			bean.setType(0);
			bean.setTitle(resp.getLocation());
			bean.setResp(resp);
			list.add(bean);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes list directly because list backs the adapter.
				IllegalinfoResp resp=list.get(position).getResp();
				bundle.putString("type", "checkIllegal");
				bundle.putSerializable("resp", resp);  
				bundle.putSerializable("bunble1", ((IllegalListActivity)getActivity()).getResp()); 
				IntentUtil.switchIntent(getActivity(), IllegalInfo.class, bundle);
			}
		});
	}
	private void illegalQuery(String carnumber,String carcode,String enginenumber){
		bar.show();
		IllegalinfoReq vo=new IllegalinfoReq();
		vo.setCarnumber(carnumber);
		vo.setEnginenumber(enginenumber);
		vo.setCarcode(carcode);
		// Unlike CxyOrderFragment, bar is also handed to the service here.
		ReqService service=new ReqService(vo, HttpCmd.illegalinfo.getValue(), getActivity(), bar);
		service.setOnCallBackListener(new ReqService.CallBackListener() {
			@Override
			public void onSuccessCallBack(List datas) {
				// Rows are added and the bar hidden only when the reply has at least one entry.
				if(datas.size()>0){
					initList(datas);
					bar.dismiss();
				}
			}
			@Override
			public void callBackMessage(String message) {
				// A message from the service replaces the progress display through dismissPro.
				bar.dismissPro(message);
			}
		});
	}

}
