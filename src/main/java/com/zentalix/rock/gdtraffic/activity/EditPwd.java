/*
 * Changes the password of an account on the server. regLoginListener reads the caller from the
 * "from" extra, fills in the account, and locks fields that are already known. For ConfigPage and
 * LoginActivity the stored app credentials are used; for FindPwd, both account and old password
 * come from the extras. The submit button checks the inputs in a fixed order, then editPwd sends
 * an EditPwdReq. On success the new password is written to memory for the current user and to the
 * stored User rows through LitePal.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.EditPwdReq;
import com.zentalix.zb.http.vo.User;
import com.zentalix.zb.util.DateUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 修改密码页面
 */
public class EditPwd extends SuperTopTitleActivity {
    Button login_submit;
    EditText edtt_account, edtt_old_pwd, edtt_new_pwd, edtt_new_pwd2;

    /**
     * This is set only by the ConfigPage, LoginActivity or FindPwd branches below, so with any
     * other caller it stays null.
     */
    private String username;
    /**
     * The old password typed on screen must equal this value before a request is sent.
     */
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info("****************************onCreate****************************");
        setContentView(R.layout.a_activity_edit_pwd_r);
        super.initConfig("修改密码", true, false, "");
        regLoginListener();
    }

    public void regLoginListener() {
        login_submit = (Button) this.findViewById(R.id.login_submit);
        edtt_account = (EditText) this.findViewById(R.id.edtt_account);
        edtt_old_pwd = (EditText) this.findViewById(R.id.edtt_old_pwd);
        edtt_new_pwd = (EditText) this.findViewById(R.id.edtt_new_pwd);
        edtt_new_pwd2 = (EditText) this.findViewById(R.id.edtt_new_pwd2);
        // Without extras neither branch runs, and the account field stays editable.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String from = "";
            if (bundle.getString("from") == null) {
                from = "";
            } else {
                from = bundle.getString("from");
            }
            // The account is taken from the logged-in session and locked; the old password is left
            // for the user to type.
            if (ConfigPage.class.getName().equals(from) || LoginActivity.class.getName().equals(from)) {
                username = getApp().getAppDatas().getUsername();
                password = getApp().getAppDatas().getPassword();
                edtt_account.setText(getApp().getAppDatas().getUsername());
                edtt_account.setCursorVisible(false);
                edtt_account.setFocusable(false);
                edtt_account.setFocusableInTouchMode(false);
            } else if (FindPwd.class.getName().equals(from)) {
                // FindPwd supplies both values, so the old password is filled in and locked and
                // only the new one is typed.
                username = bundle.getString("USERNAME");
                password = bundle.getString("PASSWORD");

                edtt_account.setText(username);
                edtt_account.setCursorVisible(false);
                edtt_account.setFocusable(false);
                edtt_account.setFocusableInTouchMode(false);
                edtt_old_pwd.setText(password);
                edtt_old_pwd.setCursorVisible(false);
                edtt_old_pwd.setFocusable(false);
                edtt_old_pwd.setFocusableInTouchMode(false);
            }
        }

        login_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getApp().getAppDatas().isDefaultUser()) {
                    showToolTipText("体验用户不能修改密码！");
                    return;
                }
                String oldpassword = edtt_old_pwd.getText().toString();
                String newpassword = edtt_new_pwd.getText().toString();
                String newpassword2 = edtt_new_pwd2.getText().toString();
                if (getApp().getAppDatas().isDefaultUser()) {
                    showToolTipText("体验用户不能修改密码！");
                } else if (oldpassword == null || oldpassword.equals("")) {
                    showToolTipText("原密码不能为空!");
                } else if (!oldpassword.equals(password)) {
                    showToolTipText("原密码输入错误!");
                } else if (newpassword == null || newpassword.equals("")) {
                    showToolTipText("新密码不能为空!");
                } else if (newpassword2 == null || newpassword2.equals("")) {
                    showToolTipText("重复新密码不能为空!");
                } else if (newpassword.equals(oldpassword)) {
                    showToolTipText("原密码跟新密码不能一致！");
                } else if (!newpassword.equals(newpassword2)) {
                    showToolTipText("新密码跟重复密码不一致！");
                } else {
                    editPwd(newpassword);
                }
            }

        });
    }

    /**
     * 修改密码
     */
    private void editPwd(final String newpwd) {
        // The button text doubles as the progress indicator, and each callback sets it back to
        // "修改密码".
        login_submit.setText("正在修改密码...");
        EditPwdReq vo = new EditPwdReq();
        vo.setNewpassword(newpwd);
        vo.setAccount(username);

        ReqService service = new ReqService(vo,
                HttpCmd.editpwd.getValue(), this, null);

        service.setOnCallBackListener(new ReqService.CallBackListener() {

            @Override
            public void onSuccessCallBack(List datas) {
                login_submit.setText("修改密码");
                //修改当前内存中的密码
                if (getApp().getAppDatas().getUsername().equals(username)) {
                    getApp().getAppDatas().setPassword(newpwd);
                }
                //修改数据库中的密码
                ContentValues values = new ContentValues();
                // updateAll changes every User row whose username matches, storing the new
                // password and setting lastLoginTime to the current time.
                values.put("lastLoginTime", DateUtil
                        .getLongDate());
                values.put("password", newpwd);
                DataSupport.updateAll(User.class, values, "username=?",
                        username);
                showToolTipText("密码修改成功，下次登录请使用新密码登录！");
            }

            @Override
            public void notXml200Callback(List datas, Context context, LoadingProgressBar loading, int status) {
                // After the base class handling, the button label is restored so the user can try
                // again.
                super.notXml200Callback(datas, context, loading, status);
                login_submit.setText("修改密码");
            }

            @Override
            public void notHttp200Callback(Context context, LoadingProgressBar loading) {
                super.notHttp200Callback(context, loading);
                login_submit.setText("修改密码");
            }

        });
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

}
