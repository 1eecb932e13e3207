/*
 * Shows the orders for the vehicle held in the host IllegalListActivity's account reply, filtered
 * by a status chosen in a radio group. The fragment queries status 1 on creation, and the radio
 * buttons switch between 1, 3 and 5. Each query clears the list and sends a checkorder request,
 * and the callback turns the CheckorderResp replies into rows. Tapping a row opens IllegalInfo
 * with that order's details and the account reply.
 */
package com.zentalix.rock.gdtraffic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zentalix.rock.gdtraffic.activity.IllegalListActivity;
import com.zentalix.rock.gdtraffic.activity.business.IllegalInfo;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.IllegalInfoAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.IllegalInfoAdapterBean;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.CheckorderRep;
import com.zentalix.zb.http.vo.CheckorderResp;
import com.zentalix.zb.http.vo.QueryCxyByAccountResp;
import com.zentalix.zb.http.vo.Resp;
import com.zentalix.zb.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class CxyOrderFragment extends BaseFramgent{
	private ListView listview;
	private List<IllegalInfoAdapterBean> list=new ArrayList<IllegalInfoAdapterBean>() ;
	private IllegalInfoAdapter adapter;
	private LoadingProgressBar bar;
	private String carnumber;
	private String carcode;
	private String cardrivernumber; 
	private RadioGroup orderType;
	private RadioButton waitOrder;
	/**
	 * Status of the most recent initDatas call; the callback compares its own status against this
	 * before showing anything.
	 */
	private int shownStatus;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cxy_order,container,false);
		listview=(ListView) view.findViewById(R.id.illegalinfo);
		orderType=(RadioGroup) view.findViewById(R.id.orderType);
		waitOrder=(RadioButton) view.findViewById(R.id.waitOrder);
		bar=(LoadingProgressBar)view.findViewById(R.id.loadingProgressBar1);
		adapter=new IllegalInfoAdapter(getActivity(), list);
		listview.setAdapter(adapter);
		// The host must be an IllegalListActivity. Its account reply supplies the vehicle fields
		// sent with every status query.
		QueryCxyByAccountResp resp = ((IllegalListActivity)getActivity()).getResp();
		this.carnumber=resp.getCarnumber();
		this.carcode=resp.getCarcode();
		this.cardrivernumber=resp.getCardrivenumber();
		initDatas(1);//默认的查询类型是待处理
		initListener();
		return view;
	}
	
	/**
	 * The list is cleared before each request, and a reply to an earlier status is not shown, so
	 * switching status never mixes rows from two queries.
	 */
	public void initDatas(final int orderstatus) {
		shownStatus = orderstatus;
		bar.show();
		list.clear();
		adapter.notifyDataSetChanged();
		// Every request carries the same vehicle fields; only the order status differs between the
		// three radio choices.
		CheckorderRep vo=new CheckorderRep();
		vo.setCarnumber(carnumber);
		vo.setCarcode(carcode);
		vo.setCarengine(cardrivernumber);
		vo.setOrderstatus(orderstatus);
		// No progress bar is handed to the service; the callback below hides bar itself.
		ReqService service=new ReqService(vo, HttpCmd.checkorder.getValue(), getActivity(), null);
		service.setOnCallBackListener(new ReqService.CallBackListener() {
			@Override
			public void onSuccessCallBack(List datas) {
				// The query of the status picked since was held back while this one ran, so it
				// is sent now.
				if(orderstatus!=shownStatus){
					initDatas(shownStatus);
					return;
				}
				// An empty reply leaves the already-cleared list empty and shows the no-data
				// message.
				if(datas.size()<=0){
					bar.dismissPro("未获取到数据！");
				}else{
					bar.dismiss();
					initList(datas,orderstatus);
				}
			}
		});
	}
	
	/**
	 * Appends without clearing, since initDatas clears before each request. Every entry is cast to
	 * CheckorderResp, so any other Resp type throws ClassCastException.
	 */
	public void initList(List<Resp> datas,final int ordertype){
		for(Resp r:datas){
			CheckorderResp resp=(CheckorderResp)r;
			IllegalInfoAdapterBean bean=new IllegalInfoAdapterBean();
			bean.setTitle(resp.getOrderinfoResp().getOrder_title());
			// Type 1 marks order rows; IllegalInfoFragment builds its violation rows with type 0
			// on the same adapter class.
			bean.setType(1);
			// Keeps the status the row was queried under: 1, 3 or 5.
			bean.setOrdertype(ordertype);
			bean.setChResp(resp);
			bean.setCxyOrderid(resp.getOrderidinfoResp().getCxy_orderid());
			bean.setNvmOrderid(resp.getOrderidinfoResp().getNvm_orderid());
			list.add(bean);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void initListener() {
		orderType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio ids map to status codes: waiting 1, handled 3, all 5. Any other id starts
				// no query.
				if(checkedId==R.id.waitOrder){//待处理订单初始化
					initDatas(1);
				}else if(checkedId==R.id.ordered){//已处理订单初始化
					initDatas(3);
				}else if(checkedId==R.id.allOrder){//全部订单初始化
					initDatas(5);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The bean holds the full reply, so the detail page gets its order info, price
				// detail and status objects, plus the account reply and cxy_orderid.
				IllegalInfoAdapterBean bean=list.get(position);
				CheckorderResp resp=bean.getChResp();
				Bundle bundle = new Bundle();
				bundle.putSerializable("Orderinfo", resp.getOrderinfoResp());  
				bundle.putSerializable("Pricedetail", resp.getPricedetailResp());  
				bundle.putSerializable("Orderstatus", resp.getOrderstatusResp());
				bundle.putSerializable("bunble1", ((IllegalListActivity)getActivity()).getResp());  
				bundle.putString("type", "checkOrders");
				bundle.putString("cxy_orderid", bean.getCxyOrderid());
				IntentUtil.switchIntent(getActivity(), IllegalInfo.class, bundle);
			}
		});
	}
}
