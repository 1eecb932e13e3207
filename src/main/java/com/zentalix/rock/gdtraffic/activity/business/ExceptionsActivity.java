/*
 * Shows the terms screen that the user must accept. The text link opens ProvisionActivity and
 * cancel finishes every activity. Agree stores the "provision" flag in settings and moves on to
 * Reguser.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.view.View;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.ProvisionActivity;
import com.zentalix.rock.gdtraffic.activity.Reguser;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.util.ActivityUtil;
import com.zentalix.zb.util.IntentUtil;

public class ExceptionsActivity extends SuperTopTitleActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exceptions);
		findViewById(R.id.tex_exceptions).setOnClickListener(this);
		findViewById(R.id.btn_agree).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

	}

	@Override
	public void topTitleClickHandler() {

	}

	@Override
	public void topRightClickHandler() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tex_exceptions:
			IntentUtil.switchIntent(this, ProvisionActivity.class);
			break;
		case R.id.btn_cancel:
			ActivityUtil.finishAll();
			break;
		case R.id.btn_agree:
			// The flag is written with commit before leaving, so it is already stored when Reguser
			// starts.
			settings.edit().putBoolean("provision", true).commit();
			IntentUtil.switchIntent(ExceptionsActivity.this, Reguser.class,
					true);
			break;
		}
	}
}
