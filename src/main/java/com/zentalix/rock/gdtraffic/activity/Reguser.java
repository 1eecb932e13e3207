/*
 * Collects a phone-number account, an SMS check code, a password entered twice and an optional
 * recommender phone, checks them, and submits a registration request. The submit button runs
 * regUser, which checks fields in a fixed order, stops at the first failure with a toast, and
 * copies the accepted values into fields. registerUser then sends those fields, so it relies on
 * regUser having run first. The check-code button asks LoginService for a code for the entered
 * number; the login link and a successful registration both switch to LoginActivity.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.utils.StringUtil;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.LoginService;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.ReguserReq;
import com.zentalix.zb.http.vo.RspResult;
import com.zentalix.zb.util.IntentUtil;

import java.util.List;

public class Reguser extends SuperTopTitleActivity implements View.OnClickListener {
    String appLabelRes;
    EditText edit_account;
    EditText edit_new_pwd;
    EditText edit_checkcode;
    EditText edit_new_pwd2;
    EditText recommend_phone;
    private Button login_submit;

    /**
     * Values accepted by regUser and read by registerUser; they persist between taps and are
     * overwritten on each submit that passes the checks.
     */
    String username;
    String password;
    String check_code;
    String re_phone;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_reguser_r);
        super.initConfig("注册用户", true, false, "");
        appLabelRes=getString( getApp().getApplicationInfo().labelRes);
        initsView();
    }

    public void initsView() {
        edit_account = (EditText) findViewById(R.id.edit_account);
        edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
        edit_checkcode = (EditText) findViewById(R.id.edit_checkcode);
        edit_new_pwd2 = (EditText) findViewById(R.id.edit_new_pwd2);
        login_submit = (Button) findViewById(R.id.login_submit);
        recommend_phone = (EditText) findViewById(R.id.et_recommend);

        login_submit.setOnClickListener(this);
        // 点击获取验证码
        this.findViewById(R.id.reguser_checkcode).setOnClickListener(this);
        // 点击去登录页面
        this.findViewById(R.id.btn_login).setOnClickListener(this);

    }




    /**
     * Requests a check code only for a non-empty account that StringUtil.isPhoneNumber accepts;
     * the trimmed account is also saved into username.
     */
    private void getvalidcode() {
        if (edit_account.getText().toString() == null
                || "".equals(edit_account.getText().toString())) {
            showToolTipText("帐号不能为空!");
        } else {
            username = edit_account.getText().toString().trim();
            boolean isPhone =  StringUtil.isPhoneNumber(username);
            if(!isPhone){
                showToolTipText("帐号只能为手机号!");
            }else {
                final LoginService service = new LoginService(Reguser.this);
                service.noRegisterAuthcode(username );
            }
        }
    }


    // 注册用户
    public void regUser() {
        if (edit_account.getText().toString() == null
                || "".equals(edit_account.getText().toString())) {
            showToolTipText("帐号不能为空!");
        } else {
            username = edit_account.getText().toString().trim();
            // The pattern accepts exactly 11 digits starting with 1: "13800000000" passes, while
            // "1380000000" (10 digits) or "23800000000" fail. The check runs on the trimmed text.
            boolean isRegular=username.matches("^1\\d{10}$");
            if(!isRegular) {
                showToolTipText("帐号只能为手机号!");
            }else if (edit_checkcode.getText().toString() == null
                    || "".equals(edit_checkcode.getText().toString())) {
                showToolTipText("验证码不能为空!");
            } else {
                // The password is not trimmed, so leading or trailing spaces count and must match
                // the confirmation exactly.
                password = edit_new_pwd.getText().toString();
                if (password == null || "".equals(password)) {
                    showToolTipText("密码不能为空!");
                }
                else if (edit_new_pwd2.getText().toString() == null
                        || "".equals(edit_new_pwd2.getText().toString())) {
                    showToolTipText("确认密码不能为空!");
                } else if (!password.equals(edit_new_pwd2.getText()
                        .toString())) {
                    showToolTipText("两次密码不一样!");
                }else {
                    re_phone=recommend_phone.getText().toString();
                    // An empty recommender field only shows a notice, and registration goes on
                    // with an empty share account; a non-empty value that fails the phone pattern
                    // stops with a toast.
                    if(!re_phone.matches("^1\\d{10}$")){
                        if(!re_phone.equals("")) {
                            showToolTipText("推荐人请填写手机号!");
                            return;
                        }else{
                            showToolTipText("默认没有推荐人");
                        }
                    }

                   check_code = edit_checkcode.getText().toString();
                    registerUser();
                }

            }
        }
    }

    /**
     * 开始注册
     */
    public void registerUser() {
        // The button label doubles as the progress indicator, so each callback below restores it;
        // no loading bar is passed to ReqService here.
        login_submit.setText("正在注册...");
        ReguserReq vo = new ReguserReq();
        vo.setAccount(username);
        vo.setPassword(password);
        vo.setCheckcode(check_code);
        vo.setShare_account(re_phone);
        ReqService service = new ReqService(vo, HttpCmd.reguser.getValue(), Reguser.this, null);
        service.setOnCallBackListener(new ReqService.CallBackListener() {
            @Override
            public void onSuccessCallBack(List datas) {
                login_submit.setText("注    册");
                showToolTipText("恭喜您，注册成功！");
                IntentUtil.switchIntent(Reguser.this, LoginActivity.class, true);
            }

            @Override
            public void notHttp200Callback(Context context, LoadingProgressBar loading) {
                login_submit.setText("注    册");
                // Calling super after resetting the label keeps the default error handling for the
                // failed request.
                super.notHttp200Callback(context, loading);
            }

            @Override
            public void notXml200Callback(List datas, Context context, LoadingProgressBar loading, RspResult status) {
                login_submit.setText("注    册");
                super.notXml200Callback(datas, context, loading, status);
            }
        });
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

    @Override
    public void onClick(View v) {
        // Dispatch on view id: submit checks the form and registers, the check-code view requests
        // a code, and the login link goes straight to LoginActivity.
        switch (v.getId()) {
            case R.id.login_submit:
                regUser();
                break;
            // 获取验证码
            case R.id.reguser_checkcode:
                getvalidcode();
                break;
            // 点击去登录页面
            case R.id.btn_login:
                IntentUtil.switchIntent(Reguser.this, LoginActivity.class, true);
                break;

            default:
                break;
        }

    }
}
