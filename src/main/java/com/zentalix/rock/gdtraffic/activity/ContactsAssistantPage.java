/*
 * Shows a four-row contacts menu and routes each tap: open the contact list screen, open the
 * system insert-contact editor, back up the phone's contacts to a server, or open the SMS screen
 * once a backup is on record. Backup runs in a fixed order. A confirm dialog shows the progress
 * dialog and creates a Handler on the UI thread. A worker thread then fills the shared `mobiles`
 * list through getLocalLinkInfos and posts GET_CONTACT_OK, and only then does sycLinkmanByBop send
 * that list with ReqService. A successful upload sets HAS_BACK_UP in the inherited `settings`
 * preferences, and row 3 checks that flag before it lets the user in.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.zentalix.rock.gdtraffic.abs.HomePageModule;
import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.business.ContactsListPage;
import com.zentalix.rock.gdtraffic.activity.business.SendSms;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.Backup_abReq;
import com.zentalix.zb.util.IntentUtil;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.util.PhoneUtil;
import com.zentalix.zb.util.UUIDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:通讯助手页面
 */
public class ContactsAssistantPage extends SuperTopTitleActivity {
    /**
     * Rows come from initsListDatas, and the tapped row's position selects the action in
     * myregListener.
     */
    private ListView contacts_list;
    List<HomePageModule> actionList = new ArrayList(4);
    String from ="";
    /**
     * The worker thread sends this code once contacts are read; the Handler acts on no other
     * value.
     */
    private final int GET_CONTACT_OK = 0x111;

    /**
     * A new Handler is built on each confirmed backup inside the dialog's click callback, so its
     * handleMessage, and with it sycLinkmanByBop, runs on the UI thread.
     */
    private Handler myHandler;
    /**
     * The worker thread fills this list and sycLinkmanByBop sends it, so it must be complete
     * before GET_CONTACT_OK is posted.
     */
    private List<Backup_abReq.LocalLinkInfo> mobiles = new ArrayList<Backup_abReq.LocalLinkInfo>();
    /**
     * This key is written true only by the upload's success callback and read before opening
     * SendSms.
     */
    private final String HAS_BACK_UP = "HAS_BACK_UP";
    private SimpleAdapter adapter;
    /**
     * Backs the adapter; the insertion order of its maps fixes row positions 0 to 3.
     */
    private List list = new ArrayList();
    final List<GestureDetector> detectors = new ArrayList<GestureDetector>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_contacts_assistant_page_r);
        AppStaticData.curClassName = ContactsAssistantPage.class.getName();
        super.initConfig("通讯助手", true, false, "");
        // initsView must run before myregListener, because the listener is attached to the list
        // view that initsView looks up.
        initsView();
        myregListener();
        from = getIntent().getExtras().getString("from");

    }

    private void myregListener() {
        contacts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the map order in initsListDatas: 0 all contacts, 1 new contact,
                // 2 backup, 3 cloud messages.
                if (position == 0){
                    Bundle bundle = new Bundle();
                    // The target screen gets this class name under "from".
                    bundle.putString("from", ContactsAssistantPage.class.getName());
                    IntentUtil.switchIntent(ContactsAssistantPage.this, ContactsListPage.class, bundle);
                }else if (position == 1){
                    Uri uri = ContactsContract.Contacts.CONTENT_URI;
                    Intent intent = new Intent(Intent.ACTION_INSERT, uri);
                    // Opens the system contacts editor in insert mode; request code 1008 tags the
                    // result.
                    startActivityForResult(intent, 1008);
                }else if (position == 2 ){
                        // Default (trial) users get a toast and return before any dialog is shown,
                        // so no read or upload happens.
                        if(getApp().getAppDatas().isDefaultUser()){
                            showToolTipText("体验用户暂时没有开放此功能!");
                            return ;
                        }
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The dialog is shown before the read starts. getLocalLinkInfos
                                // later changes its text through runOnUiThread, and each upload
                                // callback dismisses it.
                                progressDialog.setMessage("正在提交信息,请稍候……");
                                progressDialog.setCancelable(true);
                                progressDialog.show();
                                myHandler = new Handler() {
                                    public void handleMessage(
                                            android.os.Message msg) {
                                        if (msg.what == GET_CONTACT_OK) {
                                            sycLinkmanByBop();
                                        }
                                    };
                                };
                                // Provider queries run off the UI thread; each contact costs three
                                // extra queries, so large address books take a while.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The list is filled before the message is built, so the
                                        // Handler always sees the full result.
                                        getLocalLinkInfos(mobiles);
                                        Message msg = new Message();
                                        msg.what = GET_CONTACT_OK;
                                        myHandler.sendMessage(msg);
                                    }
                                }).start();



                            } catch (Exception e) {
                            }
                        }
                    };
                    // Nothing is read or uploaded unless the user confirms this dialog.
                    showConfirmDialog("备份通讯录", "你确定要备份通讯录程序吗?", listener);

                }else if ( position == 3){
                    if(getApp().getAppDatas().isDefaultUser()){
                        showToolTipText("体验用户暂时没有开放此功能");
                        return ;
                    }
                    // This is false on a device whose backup has never succeeded, which leads to
                    // the alert below.
                    Boolean hasBackUp = settings.getBoolean(HAS_BACK_UP,false);
                    if(hasBackUp ){
                        Bundle bundle = new Bundle();
                        bundle.putString("from", ContactsAssistantPage.class.getName());
                        IntentUtil.switchIntent(ContactsAssistantPage.this, SendSms.class, bundle);

                    }else{
                        showAlertDialog("本手机首次使用此功能，暂未备份，请先更新通讯录备份！");
                    }
                }
            }
        });
    }
    /**
     * Builds a Backup_abReq with the server address from the app's base info, source type
     * "TRAFFIC", a client id and the collected contacts, then sends it as the backup_ab command;
     * each callback dismisses the progress dialog if it is still up.
     */
    public void sycLinkmanByBop(){
        Backup_abReq vo = new Backup_abReq();
        vo.setAccessUrl(getApp().getAppDatas().getBaseinfo().getBopIp());
        vo.setSource_type("TRAFFIC");
        // The client id is the IMSI when available. When it is null or empty, a UUID stored under
        // "IMSI_NUMBER" in "SETTING_Infos" is used instead; it is generated on first need and
        // reused afterwards, so the device keeps one id across backups.
        String imsi = PhoneUtil.getPhoneImsiWillNull(this);
        if(imsi ==null || imsi.equals("")){
            // This local preferences object exists only inside the if block; the success callback
            // below writes HAS_BACK_UP to the inherited settings field.
            SharedPreferences settings = getSharedPreferences(
                    "SETTING_Infos", MODE_PRIVATE);
            //判断是否存在UUID
            String setuuid = settings.getString("IMSI_NUMBER", "");
            if(setuuid==null||setuuid.equals("")){
                setuuid = UUIDUtil.uuid_Format();
                settings.edit().putString("IMSI_NUMBER", setuuid).commit();

            }
            imsi = setuuid;
        }
        vo.setClientid(imsi);
        vo.setMobiles(mobiles);
        ReqService service = new ReqService(vo,
                HttpCmd.backup_ab.getValue(), this, null);
        service.setOnCallBackListener(new ReqService.CallBackListener() {
            @Override
            public void onSuccessCallBack(List datas) {
               // The dialog is cancelable, so it may already be gone when the callback arrives.
               if (progressDialog.isShowing()) progressDialog.dismiss();
               showToolTipText("设置同步成功！");
               settings.edit().putBoolean(HAS_BACK_UP, true).commit();

            }

            @Override
            public void notHttp200Callback(Context context, LoadingProgressBar loading) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // After dismissing, this path falls back to the base class handling; the non-200
                // XML path below only dismisses.
                super.notHttp200Callback(context, loading);
            }

            @Override
            public void notXml200Callback(List datas, Context context, LoadingProgressBar loading, int status) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });

    }

    /**
     * Runs on the worker thread. For each contact it creates one LocalLinkInfo holding the id and
     * display name, then queries the Data table by CONTACT_ID and MIME type three times.
     * Organization supplies company and job from the first row only, each email becomes a type 3
     * entry, and each phone becomes a type 1 or type 0 entry. Example: a contact with one email,
     * one mobile and one home number ends up with three entries, the email first, then the phones
     * in cursor order.
     */
    public void getLocalLinkInfos(List<Backup_abReq.LocalLinkInfo> mobiles) {
        // 同步联系人过程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage("正在备份到云端……");
            }
        });
        // Clearing first keeps a repeated backup from appending to the previous run's contacts.
        mobiles.clear();
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, null);
        if (cur.getCount() > 0) {
            while (cur.moveToNext() ) {
                String id = cur
                        .getString(cur
                                .getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur
                        .getString(cur
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // 缓存手机通讯录信息
                Backup_abReq.LocalLinkInfo linkinfo = new Backup_abReq.LocalLinkInfo();
                // The object is added before its fields are set; because the list holds this same
                // instance, the later setters still land in it.
                mobiles.add(linkinfo);
                linkinfo.setRecordid(id);
                // 姓名
                linkinfo.setName(name);
                Log.d("my_tag", "ContactsAssistantPage---name"+name);
                // 根据联系人的ID获取此人的公司信息
                String orgWhere = ContactsContract.Data.CONTACT_ID
                        + " = ?"
                        + " AND "
                        + ContactsContract.Data.MIMETYPE
                        + "='"
                        + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                        + "'";
                Cursor orgCur = cr.query(  ContactsContract.Data.CONTENT_URI, null,
                        orgWhere,
                        new String[] { id }, null);
                // Only the first organization row is read: DATA is the company column and DATA4
                // the title column.
                if(orgCur.moveToFirst()) {
                    // 获取公司信息
                    String orgName = orgCur
                            .getString(orgCur
                                    .getColumnIndex( ContactsContract.CommonDataKinds.Organization.DATA));
                    // 职位信息
                    String job = orgCur
                            .getString(orgCur
                                    .getColumnIndex( ContactsContract.CommonDataKinds.Organization.DATA4));
                    linkinfo.setCompany(orgName);
                    linkinfo.setJob(job);
                    Log.d("my_tag", "ContactsAssistantPage---orgName"+orgName);
                }
                orgCur.close();
                // 根据聯系人的ID獲取此人的電郵地址
                String emailWhere = ContactsContract.Data.CONTACT_ID
                        + " = ?"
                        + " AND "
                        + ContactsContract.Data.MIMETYPE
                        + "='"
                        + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                        + "'";
                Cursor emailCur = cr.query(  ContactsContract.Data.CONTENT_URI, null,
                        emailWhere,
                        new String[] { id }, null);
                while(emailCur.moveToNext()) {
                    // 号码类型
                    Backup_abReq.LocalLinkInfoNumber emailNumber = new Backup_abReq.LocalLinkInfoNumber();
                    emailNumber.setNote("邮件地址");
                    // Every email is sent as type 3 with a fixed note.
                    emailNumber.setType(3);

                    // 获取电子邮件地址 。
                    emailNumber
                            .setValue(emailCur
                                    .getString(emailCur
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
                    linkinfo.getLocalLinkInfoNumbers().add(emailNumber);
                }
                emailCur.close();
                // 获取通讯录联系人的电话号码信息
                String phoneWhere = ContactsContract.Data.CONTACT_ID
                        + " = ?"
                        + " AND "
                        + ContactsContract.Data.MIMETYPE
                        + "='"
                        + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        + "'";
                // 查询电话号码 。
                Cursor phoneCur = cr.query(   ContactsContract.Data.CONTENT_URI, null,
                        phoneWhere,
                        new String[] { id }, null);
                while(phoneCur.moveToNext()){
                    //号码类型
                    Backup_abReq.LocalLinkInfoNumber phoneNumber = new Backup_abReq.LocalLinkInfoNumber();
                    int phoneType = phoneCur
                            .getInt(phoneCur
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    // Type 2 is ContactsContract's mobile type and maps to server type 1. Every
                    // other phone type, such as work or fax, maps to type 0 with the home-phone
                    // note.
                    if(phoneType == 2){
                        phoneNumber.setNote("移动电话");
                        phoneNumber.setType(1);
                        //获取电话信息
                        phoneNumber
                                .setValue(phoneCur
                                        .getString(phoneCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    }else {
                        phoneNumber.setNote("住宅电话");
                        phoneNumber.setType(0);

                        //获取电话信息
                        phoneNumber
                                .setValue(phoneCur
                                        .getString(phoneCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    }
                    linkinfo.getLocalLinkInfoNumbers().add(phoneNumber);

                }
                phoneCur.close();


            }
        }
        // The per-contact cursors are already closed inside the loop; this closes the outer
        // contacts cursor.
        cur.close();
    }
    public void initsView(){
        contacts_list = (ListView) findViewById(R.id.contacts_list);
        initsListDatas();
    }
    /**
     * Builds four rows. SimpleAdapter binds "image" to contacts_image and "text" to contacts_text
     * in each contacts_assistant_item view.
     */
    public void initsListDatas(){
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("image", R.drawable.icon_first_green);
        map1.put("text", "全部联系人");
        list.add(map1);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("image", R.drawable.icon_first_green);
        map2.put("text", "新建联系人");
        list.add(map2);
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("image", R.drawable.icon_first_blue);
        map3.put("text", "备份还原");
        list.add(map3);
        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("image", R.drawable.icon_first_blue);
        map4.put("text", "云端消息");
        list.add(map4);
        adapter = new SimpleAdapter(ContactsAssistantPage.this, list,
                R.layout.contacts_assistant_item, new String[] { "image", "text" },
                new int[] { R.id.contacts_image, R.id.contacts_text });
        contacts_list.setAdapter(adapter);
    }
    @Override
    public void topLeftClickHandler() {
        // The top-left button closes this screen.
        finish();
    }

    @Override
    public void topTitleClickHandler() {

    }

    @Override
    public void topRightClickHandler() {
    }

    /**
     * Wraps one HomePageModule. A disabled module runs disableAction instead of its click action,
     * and the parent RelativeLayout of the module button has its pressed state cleared afterwards.
     */
    class MyHomePageOnClickListener implements View.OnClickListener, View.OnLongClickListener {
        HomePageModule action;

        MyHomePageOnClickListener(HomePageModule action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (action.isDisableModuleOpera()) {
                LogUtil.info(getClass(), "onClick isDisableModuleOpera:");
                action.disableAction();
                RelativeLayout aa = (RelativeLayout) action.getModuleButton().getParent();
                aa.setPressed(false);
                return;
            } else if (action != null) {
                action.doClickAction();
                RelativeLayout aa = (RelativeLayout) action.getModuleButton().getParent();
                aa.setPressed(false);
                return;
            }
            return;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true when a disabled module is handled, otherwise whatever doLongClickAction
            // returns; the pressed state is cleared only when the long click is consumed.
            boolean flag = false;
            if (action.isDisableModuleOpera()) {
                action.disableAction();
                LogUtil.info(getClass(), "onLongClick isDisableModuleOpera:");
                flag = true;
                RelativeLayout aa = (RelativeLayout) action.getModuleButton().getParent();
                aa.setPressed(false);
            } else if (action != null) {
                LogUtil.info(getClass(), "onLongClick action is not null:");
                flag = action.doLongClickAction();
                if (flag) {

                    RelativeLayout aa = (RelativeLayout) action.getModuleButton().getParent();
                    aa.setPressed(false);
                }
            }
            return flag;
        }
    }
}
