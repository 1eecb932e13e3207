/*
 * Shows the violation summary for up to four of the account's cars in a list, and fills any empty
 * slots with placeholder rows. onCreate binds the adapter to appList and starts initDatas, whose
 * callback stores the response in list and lets initListView turn it into rows. Tapping a
 * placeholder opens IllegalQueryPage for a result, and a RESULT_OK return clears appList and
 * reloads through queryCxyAccount. Tapping a filled row forwards its response object to
 * HaoServiceIllegalListActivity.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.QueryCxyByAccountAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.QueryCxyByAccountAdapterBean;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.constant.XmlStatus;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.DatasServices;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.QueryCxyByAccountReq;
import com.zentalix.zb.http.vo.QueryCxyByAccountResp;
import com.zentalix.zb.util.DateUtil;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆违章查询
 */
public class QueryCxyByAccountActivity extends SuperTopTitleActivity {

    private LoadingProgressBar loadTips;
    /**
     * Raw response from the last query, holding QueryCxyByAccountResp items; initListView reads
     * it, so it must be set before that call.
     */
    private List list;
    /**
     * Backing list shared with the adapter; it is changed in place and then followed by
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private List<QueryCxyByAccountAdapterBean> appList = new ArrayList<QueryCxyByAccountAdapterBean>();
    private ListView listCxyAccount;
    private QueryCxyByAccountAdapter adapter;
    /**
     * Also the exact number of rows that each initListView call appends, counting both real and
     * placeholder rows.
     */
    private final int limitCarNumber=4; //定义最多可以显示几辆汽车的违章信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_cxy_by_account);
        initConfig("违章查询", true,
                false, "");
        loadTips = (LoadingProgressBar) this.findViewById(R.id.tex_tips);

        listCxyAccount = (ListView) this.findViewById(R.id.list_cxy_account);
        adapter = new QueryCxyByAccountAdapter(this, appList);
        listCxyAccount.setAdapter(adapter);
        initDatas();
        initListener();
    }

    @Override
    public void topTitleClickHandler() {
        finish();
    }

    @Override
    public void topRightClickHandler() {
    }


    /**
     * 列表开始显示数据
     */
    public void initDatas() {
        // The loader stays up until the callback, which dismisses it first and, on a non-200
        // status, reopens it with an error text instead of building rows.
        loadTips.show();
        DatasServices services = new DatasServices(this);
        services.setDoHandler(new DatasServices.DoHandler() {
            @Override
            public void doNext(List datas, int status) {
                loadTips.dismiss();
                if (status == XmlStatus.V200.getValue()) {
                    list = datas;
                    initListView();
                } else {
                    loadTips.dismissPro("未获取到数据！");
                }
            }
        });
        // The start date is the saved lastInfoCheckTime preference, falling back to
        // DateUtil.getDateDefore(-7) when none is stored; queryCxyAccount uses the same rule.
        String lastCheckTime = settings.getString("lastInfoCheckTime", DateUtil.getDateDefore(-7));
        services.queryCxyAccount(lastCheckTime);
    }

    public void initListView() {
        // Each index i below list.size() copies the i-th response, and the remaining slots become
        // nodata placeholders; e.g. 2 responses give 2 car rows plus 2 placeholders, while 6
        // responses show only the first 4. Rows are appended, not replaced, so a reload must clear
        // appList first.
        for (int i = 0; i < limitCarNumber; i++) {
            if(i<list.size()) {
                QueryCxyByAccountResp resp = (QueryCxyByAccountResp) list.get(i);
                QueryCxyByAccountAdapterBean bean = new QueryCxyByAccountAdapterBean();
                bean.setCarcode(resp.getCarcode());
                bean.setCarnumber(resp.getCarnumber());
                bean.setCardrivenumber(resp.getCardrivenumber());
                bean.setNewAccount(resp.getNewaccount());
                bean.setPrimarykey(resp.getPrimarykey());
                // The whole response is kept so that a click can forward it without another
                // request.
                bean.setResp(resp);
                appList.add(bean);
            }else{
                QueryCxyByAccountAdapterBean bean=new QueryCxyByAccountAdapterBean();
                bean.setNodata(true);
                appList.add(bean);
            }

        }
        adapter.notifyDataSetChanged();
    }

    public void initListener() {
        listCxyAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                QueryCxyByAccountAdapterBean bean = appList.get(position);
                // Placeholder rows are the way in to the query page; users for whom
                // isDefaultUser() is true only get a notice.
                if (bean.isNodata()) {
                    if(getApp().getAppDatas().isDefaultUser()){
                        showToolTipText("体验用户暂不能查看违章！");
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(QueryCxyByAccountActivity.this, IllegalQueryPage.class);
                        // onActivityResult does not check request code 1, so any RESULT_OK return
                        // triggers the reload.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // The response is passed serialized under the key "bunble1", and a reader must
                    // use that exact spelling.
                    bundle.putSerializable("bunble1", bean.getResp());
                    IntentUtil.switchIntent(QueryCxyByAccountActivity.this,
                            HaoServiceIllegalListActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 获取违章列表
     */
    public void queryCxyAccount() {
        QueryCxyByAccountReq vo = new QueryCxyByAccountReq();
        String lastCheckTime = settings.getString("lastInfoCheckTime", DateUtil.getDateDefore(-7));
        vo.setStartdate(lastCheckTime);

        // Only the success callback is overridden here; on a failure the service ends the loader
        // with its message. This path fills the list the same way as initDatas.
        ReqService service = new ReqService(vo, HttpCmd.queryCxyByAccount.getValue(), QueryCxyByAccountActivity.this, loadTips);
        service.setOnCallBackListener(new ReqService.CallBackListener() {
            @Override
            public void onSuccessCallBack(List datas) {
                loadTips.dismiss();
                list = datas;
                initListView();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info("RESULT_OK:" + RESULT_OK);
        // The list is emptied and the adapter notified before the request, so the rows rebuilt by
        // initListView replace the old ones instead of stacking on them.
        if (resultCode == RESULT_OK) {
            loadTips.show();
            appList.clear();
            adapter.notifyDataSetChanged();
            queryCxyAccount();
        }
    }

}
