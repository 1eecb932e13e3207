/*
 * Feedback screen that composes an email: the subject joins the app name and version strings, the
 * recipient is the text shown in tex_address, and the body is the typed advice, handed to the
 * system through a mailto intent.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.utils.StringUtil;

/**依照模版显示头部标题*/
public class AdviceActivity  extends SuperTopTitleActivity {

	private Button btnSubmit;
	private TextView texAdress,texTheme;
	private EditText ediAdvice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice);
		initConfig("意见反馈", true, false, "");
		texAdress = (TextView) findViewById(R.id.tex_address);
		texTheme = (TextView) findViewById(R.id.tex_theme);
		ediAdvice = (EditText) findViewById(R.id.edi_advice);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		// Name and version are concatenated with no separator between them.
		texTheme.setText("关于”"+getResources().getString(R.string.default_app_name)+getResources().getString(R.string.version)+"“的建议");
		initListener();
	}
	@Override
	public void topTitleClickHandler() {}

	@Override
	public void topRightClickHandler() {}

	public void initListener(){
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String advice = ediAdvice.getText().toString() ;
				// Empty input only shows a toast; no intent is sent.
				if(StringUtil.isEmpty(advice)){
					showToolTipText("请输入您想要提的建议！") ;
				}else{
					String theme = texTheme.getText().toString();
					String address = texAdress.getText().toString();
					// ACTION_SENDTO with a mailto URI is matched by email apps; the address is
					// whatever text the layout's tex_address view displays.
					Intent data=new Intent(Intent.ACTION_SENDTO);
					data.setData(Uri.parse("mailto:"+address));
					data.putExtra(Intent.EXTRA_SUBJECT,theme);
					data.putExtra(Intent.EXTRA_TEXT,advice);
					startActivity(data);
				}
			}
		});
	}
}
