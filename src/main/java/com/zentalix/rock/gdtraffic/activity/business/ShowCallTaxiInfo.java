/*
 * Shows one taxi dispatch company passed in under "bunble1": its name, last update time, hot
 * count, dispatch line and complaint line. Each line has a call button that is hidden when the
 * number is missing or empty. When pressed, the button places the call only after a confirm
 * dialog. getImage downloads the company image on a worker thread and hands it to the main thread
 * through handler, which puts it in imgTaxiInfo.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.http.vo.CalltaxiinfoResp;
import com.zentalix.zb.util.PictureUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowCallTaxiInfo extends SuperTopTitleActivity {
	private CalltaxiinfoResp vo;
	public Context mContex;
	private Button btn_dianzhao_phone;
	private Button btn_tousu_phone;
	private String dianzhao_phone;
	private String tousu_phone;
	private Bitmap bt;
	private ImageView imgTaxiInfo;
	String[] note;
	String[] content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_show_calltaxiinfo_r);
		super.initConfig("详情", true, false, "");
		mContex = this;
		vo = (CalltaxiinfoResp) getIntent().getExtras().getSerializable(
				"bunble1");
		dianzhao_phone = vo.getPhone();
		tousu_phone = vo.getBringcomplaintstel();
		((TextView) findViewById(R.id.text_title)).setText(vo.getCompanyname());
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date updatetime = vo.getUpdatetime();
		String tempTime = formatter.format(updatetime);
		((TextView) findViewById(R.id.text_time)).setText(tempTime);
		((TextView) findViewById(R.id.text_count)).setText(vo.getHotcount());
		((TextView) findViewById(R.id.dianzhao_phone)).setText(vo.getPhone());
		((TextView) findViewById(R.id.tousu_phone)).setText(vo.getBringcomplaintstel());
		imgTaxiInfo = (ImageView) findViewById(R.id.img_taxi_info);

		// The note is split on ">", and every piece not starting with "<" is split on "<". Each
		// split overwrites content, so only the last such piece remains. Example: "<p>Hi</p>"
		// gives "<p" and "Hi</p", and the second yields content ["Hi", "/p"]. If no piece
		// qualifies, content stays null.
		note = vo.getNote().split(">");
		for (int i = 0; i < note.length; i++) {
			if (!note[i].startsWith("<")) {
				content = note[i].split("<");
			}
		}

		btn_dianzhao_phone = (Button) findViewById(R.id.btn_dianzhao_phone);
		// A missing or empty number hides the button.
		if (dianzhao_phone == null || "".equals(dianzhao_phone)) {
			btn_dianzhao_phone.setVisibility(View.INVISIBLE);
		}
		btn_dianzhao_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener listenerCall = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final Uri uri = Uri.parse("tel:" + dianzhao_phone);
						Intent it = new Intent(Intent.ACTION_CALL, uri);
						startActivity(it);
					}
				};
				showConfirmDialog("温馨提示", "是否呼叫电招(" + dianzhao_phone
						+ ")?", listenerCall);
			}
		});
		btn_tousu_phone = (Button) findViewById(R.id.btn_tousu_phone);
		if (tousu_phone == null || "".equals(tousu_phone)) {
			btn_tousu_phone.setVisibility(View.INVISIBLE);
		}
		btn_tousu_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener listenerCall = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final Uri uri = Uri.parse("tel:" + tousu_phone);
						Intent it = new Intent(Intent.ACTION_CALL, uri);
						startActivity(it);
					}
				};
				showConfirmDialog("温馨提示", "是否呼叫投诉电话(" + tousu_phone
						+ ")?", listenerCall);
			}
		});
		getImage();
	}

	public void getImage() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Runs off the main thread because the download blocks. A null result or an
					// IOException leaves the image view unchanged.
					byte[] b = PictureUtil.getNetImage(vo.getImageurl());
					if (b != null) {
						// decodeByteArray returns null for bytes it cannot decode, which
						// handleMessage checks.
						bt = BitmapFactory.decodeByteArray(b, 0, b.length);
						// The message carries no data; the bitmap travels through the bt field.
						Message message = handler.obtainMessage();
						handler.sendMessage(message);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Created in a field initializer on the main thread, so it is bound to that thread's looper
	 * and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (bt != null) {
				imgTaxiInfo.setImageBitmap(bt);
			}
		}
	};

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
}
