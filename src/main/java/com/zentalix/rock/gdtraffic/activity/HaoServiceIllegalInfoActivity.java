/*
 * Shows the details of one violation record, which the list screen passes in under the "bunble1"
 * extra, and copies each of its fields into its own TextView.
 */
package com.zentalix.rock.gdtraffic.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.http.vo.HaoCarViolateResp;

import java.util.Arrays;
import java.util.List;

public class HaoServiceIllegalInfoActivity extends SuperTopTitleActivity {

	private HaoCarViolateResp resp;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_activity_haoservice_violate_info);
		
		super.initConfig("违章详情", true, false, "");
		
		// If no record is found under the key, initView does nothing and the layout keeps its
		// default text.
		resp = (HaoCarViolateResp)this.getIntent().getExtras().getSerializable("bunble1");
		
		initView();
	}

	public void initView() {
		
		if (resp != null) {
			
			// The two arrays are parallel: entry i of itemValue goes into the view with id
			// idText[i], so both must keep the same length and order. The numeric points value
			// becomes text by appending an empty string.
			String[] itemValue = new String[] { resp.getDate(), resp.getArea(),
					resp.getCode(), resp.getFen() + "", resp.getMoney(),
					resp.getHandled(), resp.getPayNo(), resp.getAct() };
			
			Integer[] idText = new Integer[] { R.id.text_date, R.id.text_area,
					R.id.text_code, R.id.text_fen, R.id.text_money,
					R.id.text_handled, R.id.text_payNo, R.id.text_act };
			
			int flag = 0;
			
			for (Integer id : Arrays.asList(idText)) {

				TextView tv = (TextView) findViewById(id.intValue());
				
				tv.setText(itemValue[flag++]);
			}
		}
	}
	
	@Override
	public void topTitleClickHandler() {

	}

	@Override
	public void topRightClickHandler() {

	}

}
