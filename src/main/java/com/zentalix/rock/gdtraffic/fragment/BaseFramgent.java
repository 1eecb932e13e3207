/*
 * Gives fragments shared helpers: short and long toasts, a confirm dialog with a single positive
 * button, and access to the application singleton.
 */
package com.zentalix.rock.gdtraffic.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zentalix.zb.defaulted.vo.RockApplication;

public class BaseFramgent extends Fragment {
	public AlertDialog.Builder alertDialogBuilder;
	public AlertDialog dialog;

	public BaseFramgent() {
		super();
	}

	public void showToolTipText(String message) {
		Toast toast = Toast.makeText(getActivity(), message,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	public void showLongTipText(String message) {
		Toast toast = Toast.makeText(getActivity(), message,
				Toast.LENGTH_LONG);
		toast.show();
	}

	public void showAlertDialog(String msg,
			DialogInterface.OnClickListener listener) {
		// The builder is created once and reused, so each call replaces the message and positive
		// listener, and dialog holds the latest dialog built.
		if (alertDialogBuilder == null) {
			alertDialogBuilder = new AlertDialog.Builder(getActivity());
		}
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton("确定", listener);
		dialog = alertDialogBuilder.create();
		// Any exception thrown by show is caught and only printed, so the caller gets no sign that
		// the dialog failed to appear.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public RockApplication getApp() {
		return RockApplication.getInstance();
	}

}
