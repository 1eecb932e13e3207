/*
 * Sets the traffic_news layout and title, then adds a TrafficeInfoFragment into the
 * traffic_news_fra container; that fragment supplies the list, and both title-bar handlers do
 * nothing.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.fragment.TrafficeInfoFragment;

/**
 * 交通信息: hosts the traffic news list.
 */
public class TrafficInfoActivity extends SuperTopTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_news);
		initConfig("交通信息", true, false, "");
		// The fragment is attached only once this transaction is committed.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(R.id.traffic_news_fra, new TrafficeInfoFragment());
		transaction.commit();
	}

	@Override
	public void topTitleClickHandler() {
	}

	@Override
	public void topRightClickHandler() {
	}
}
