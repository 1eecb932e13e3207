/*
 * Hosts two tabs in one container: an illegal-info fragment shown first, and an order fragment
 * created on the first tap of its tab. Each tap resets both button backgrounds, highlights the
 * tapped one, and in one transaction hides every existing fragment and shows the chosen one. The
 * record passed in the intent extras is held in resp, readable through getResp and replaceable
 * through setResp.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.fragment.CxyOrderFragment;
import com.zentalix.rock.gdtraffic.fragment.IllegalInfoFragment;
import com.zentalix.zb.http.vo.QueryCxyByAccountResp;

public class IllegalListActivity extends SuperTopTitleActivity {

	private FragmentManager mamager;
	private IllegalInfoFragment illegalfra;
	private Button btnIlleaglInfo, btnCxyOrder;
	private CxyOrderFragment orderFra;
	private QueryCxyByAccountResp resp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_list);
		initConfig("违章查询", true, false, "");
		btnIlleaglInfo = (Button) findViewById(R.id.btn_illegal_info);
		btnCxyOrder = (Button) findViewById(R.id.btn_order_info);
		mamager = getFragmentManager();
		// These tags must match the ones passed to add, or restored fragments would be added a
		// second time.
		illegalfra = (IllegalInfoFragment) mamager.findFragmentByTag("illegal");
		orderFra = (CxyOrderFragment) mamager.findFragmentByTag("order");
		// Requires the launching intent to carry extras that hold a QueryCxyByAccountResp under
		// "bunble1".
		resp = (QueryCxyByAccountResp) getIntent().getExtras().getSerializable(
				"bunble1");
		FragmentTransaction transaction = mamager.beginTransaction();
		// The info fragment is added here, so it is already present when its tab is first shown.
		// After a recreation the fragments the system restored are used again.
		if (illegalfra == null) {
			illegalfra = new IllegalInfoFragment();
			transaction.add(R.id.fra_illegal_list, illegalfra, "illegal");
		}
		transaction.commit();
		initListener();
	}

	public void setResp(QueryCxyByAccountResp resp) {
		this.resp = resp;
	}

	public void initListener() {
		btnIlleaglInfo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				initBg();
				btnIlleaglInfo.setBackgroundResource(R.drawable.menu2_focus);
				FragmentTransaction transaction = mamager.beginTransaction();
				hideFragment(transaction);
				transaction.show(illegalfra);
				transaction.commit();
			}
		});
		btnCxyOrder.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				initBg();
				btnCxyOrder.setBackgroundResource(R.drawable.menu2_focus);
				FragmentTransaction transaction = mamager.beginTransaction();
				hideFragment(transaction);
				// Created on the first tap of the order tab; later taps only show it again after
				// hideFragment has hidden it.
				if (orderFra == null) {
					orderFra = new CxyOrderFragment();
					transaction.add(R.id.fra_illegal_list, orderFra, "order");
				} else
					transaction.show(orderFra);
				transaction.commit();
			}
		});
	}

	public QueryCxyByAccountResp getResp() {
		return resp;
	}

	/**
	 * Resets both buttons, so only the one the caller highlights afterwards stands out.
	 */
	public void initBg() {
		btnIlleaglInfo.setBackgroundResource(R.drawable.menu2);
		btnCxyOrder.setBackgroundResource(R.drawable.menu2);
	}

	/**
	 * Null checks cover the order fragment, which does not exist until its tab is first tapped.
	 */
	public void hideFragment(FragmentTransaction transaction) {
		if (illegalfra != null)
			transaction.hide(illegalfra);
		if (orderFra != null)
			transaction.hide(orderFra);
	}

	@Override
	public void topTitleClickHandler() {

	}

	@Override
	public void topRightClickHandler() {

	}

}
