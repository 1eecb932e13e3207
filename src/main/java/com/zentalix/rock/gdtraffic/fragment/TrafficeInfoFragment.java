/*
 * Traffic information list screen. On creation it looks up the locally stored MobileclientcfgResp
 * titled 交通信息 to get typeId, then loads entries: with an empty date range it shows cached
 * TrafficinfoResp rows if there are any, otherwise it requests them through ReqService and saves
 * the reply as the new cache; a date range first deletes the cache and always requests.
 * initInfosCommon turns responses into adapter beans, flags some as checked by comparing publish
 * time with the saved last check time, then stores the current time as that check time. Tapping a
 * row marks it checked and opens ShowTrafficinfo with its response object.
 */
package com.zentalix.rock.gdtraffic.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.activity.business.ShowTrafficinfo;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.TrafficeInfoAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.TrafficeInfoAdapterBean;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.MobileclientcfgResp;
import com.zentalix.zb.http.vo.TrafficinfoReq;
import com.zentalix.zb.http.vo.TrafficinfoResp;
import com.zentalix.zb.util.DateUtil;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.StringUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TrafficeInfoFragment extends BaseFramgent {

	private ListView infos_common_list;

	private TrafficeInfoAdapter commonAdapter;

	/**
	 * Backing list of the adapter; it is cleared and refilled in place so the adapter keeps the
	 * same reference.
	 */
	public List<TrafficeInfoAdapterBean> notifyCommonDatas = new ArrayList<TrafficeInfoAdapterBean>();

	private LoadingProgressBar bar;

	private String currentId;

	private Integer typeId;

	/**
	 * Rows from the local cache, kept between calls so a later ranged load can clear them.
	 */
	private List list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_rel, container, false);
		infos_common_list = (ListView) view.findViewById(R.id.infos_common_list);
		commonAdapter = new TrafficeInfoAdapter(getActivity(), notifyCommonDatas);
		infos_common_list.setAdapter(commonAdapter);
		bar = (LoadingProgressBar) view.findViewById(R.id.loadingProgressBar1);
		initView();
		return view;
	}
	
	public void initView() {
		List<MobileclientcfgResp> list = DataSupport.findAll(MobileclientcfgResp.class);
		for (MobileclientcfgResp item: list) {
			// If no stored config row has this title, typeId stays null, no load runs and only the
			// click listener is attached.
			if ("交通信息".equals(item.getTitle())) {
				typeId = item.getTypeid(); // 设置交通信息的typeId
				initsInfosCommonDatas("", "");
				break;
			}
		}
		initListener();
	}

	public void initsInfosCommonDatas(String start, String end) {
		// Clearing the shown rows first makes each load replace the list instead of appending to
		// it.
		notifyCommonDatas.clear();
		commonAdapter.notifyDataSetChanged();
		LogUtil.info("start：" + start + ",end:" + end);
		// 如果为网络请求,则不从本地取数据
		if (StringUtil.isEmpty(start) && StringUtil.isEmpty(end)) {
			// An empty start and end mean the local cache is tried first.
			list = DataSupport.findAll(TrafficinfoResp.class);
		} else {
			LogUtil.info("删除本地数据");
			// A date range discards every cached row, so the reply below becomes the whole cache.
			DataSupport.deleteAll(TrafficinfoResp.class);
			if (list != null) {
				list.clear();
			}
		}
		// Cached rows are shown without a request; a missing or empty cache falls through to the
		// network.
		if ((list != null ? list.size() : 0) > 0) {
			initInfosCommon(list);
		} else {
			bar.show();
			TrafficinfoReq vo = new TrafficinfoReq();
			currentId = getString(R.string.default_app_id);
			// Example: an app id of "ab-cd" is sent as "APPID_ab_cd".
			String appid = currentId.replace("-", "_");
			vo.setAppid("APPID_" + appid);
			vo.setEnddate(end);
			vo.setStartdate(start);
			vo.setTypeid(typeId);
			ReqService service = new ReqService(vo,
					HttpCmd.trafficinfo.getValue(), getActivity(), bar);
			service.setOnCallBackListener(new ReqService.CallBackListener() {
				
				@Override
				public void onSuccessCallBack(List datas) {
					if (datas == null || datas.isEmpty()) {
						bar.dismissPro("未获取到数据！");
					} else {
						bar.dismiss();
						initInfosCommon(datas);
					}
					// Runs whether or not datas had rows, storing the reply as the new local
					// cache.
					DataSupport.saveAll(datas);
					commonAdapter.notifyDataSetChanged();
				}
			});
			
		}
	}

	/**
	 * 更新最后查询时间,并保存到本地.
	 */
	public void updateCheckTime() {
		SharedPreferences.Editor editor = getApp().getSettings().edit();
		editor.putString("lastInfoCheckTime", DateUtil.getyyyy_MM_dd_HH_mm_ss());
		editor.commit();
	}

	/**
	 * 初始化缓存数据或者从网络请求回数据
	 * 
	 * @param datas
	 */
	public void initInfosCommon(List datas) {
		SharedPreferences sp = getApp().getSettings();
		// With no saved check time, the value from DateUtil.getDateDefore(-7) is used instead.
		String lastCheckTime = sp.getString("lastInfoCheckTime",
				DateUtil.getDateDefore(-7));
		LogUtil.info("lastCheckTime:" + lastCheckTime);
		TrafficeInfoAdapterBean bean;
		for (Object item : datas) {
			TrafficinfoResp vo = (TrafficinfoResp) item;
			bean = new TrafficeInfoAdapterBean();
			bean.setName(vo.getTitle());
			bean.setPublishTime(vo.getPublishtime());
			bean.setVo(vo);
			try {
				// A positive comparison of last check time against publish time marks the row
				// checked; a ParseException leaves it unchecked but the row is still added.
				int c = DateUtil.compareDateyyyyMMddHHmmss(lastCheckTime, vo.getPublishtime());
				if (c > 0) {
					bean.setChecked(true);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			notifyCommonDatas.add(bean);
		}
		commonAdapter.notifyDataSetChanged();
		// Saving the time after building the rows means the next load compares publish times
		// against this moment.
		updateCheckTime();
	}

	public void initListener() {
		infos_common_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TrafficeInfoAdapterBean bean = notifyCommonDatas.get(position);
				// The tapped row is marked checked and the list redrawn before the detail screen
				// opens.
				notifyCommonDatas.get(position).setChecked(true); // 设置当前选择的Item为不加粗显示
				commonAdapter.notifyDataSetChanged();
				Bundle bundle = new Bundle();
				bundle.putSerializable("resp", bean.getVo());
				IntentUtil.switchIntent(getActivity(), ShowTrafficinfo.class, bundle);
			}

		});
	}
}
