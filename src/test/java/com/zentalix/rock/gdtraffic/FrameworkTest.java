/*
 * Runs requests through the app's shared request service against the local backend, and runs the
 * storage calls the screens make. Each request test sends a verification-code request and reads
 * which callback answered first. The storage test is one sequence, so each step depends on the
 * rows the earlier steps left behind.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.definedwidget.LoadingProgressBar;
import com.zentalix.zb.http.services.ReqService;
import com.zentalix.zb.http.vo.RspResult;
import com.zentalix.zb.http.vo.TrafficinfoResp;
import com.zentalix.zb.http.vo.User;
import com.zentalix.zb.http.vo.ValidcodeReq;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/** The request path every queued command takes, and the storage the screens share. */
public class FrameworkTest extends AppTest {

	/**
	 * Builds a verification-code request and registers a listener whose three callbacks each
	 * append one entry. It returns once the list is non-empty: "ok" on success, "http" when no
	 * HTTP 200 arrived, or the RspResult when the reply carries a failure status. Callers read
	 * only element 0.
	 */
	private static List<Object> send(String accessUrl, String account) {
		List<Object> outcome = new ArrayList<>();
		ValidcodeReq vo = new ValidcodeReq();
		vo.setAccount(account);
		vo.setAccessUrl(accessUrl);
		new ReqService(vo, HttpCmd.validcode.getValue(), RockApplication.getInstance(), null)
				.setOnCallBackListener(new ReqService.CallBackListener() {
					@Override
					public void onSuccessCallBack(List datas) {
						outcome.add("ok");
					}

					@Override
					public void notHttp200Callback(Context context, LoadingProgressBar loading) {
						outcome.add("http");
					}

					@Override
					public void notXml200Callback(List datas, Context context, LoadingProgressBar loading, RspResult status) {
						outcome.add(status);
					}
				});
		waitFor("the reply", () -> !outcome.isEmpty());
		return outcome;
	}

	@Test
	public void aRefusedRequestReportsTheServersStatusAndMessage() {
		// The backend refuses this account, so its status object arrives through the reply-failure
		// callback instead of a marker string.
		RspResult refused = (RspResult) send("http://127.0.0.1:18080/mobile", "19900000000").get(0);
		assertEquals(407, refused.getStatus());
		assertEquals("您输入的用户名有误", refused.getMessage());
		// A valid account sent right after the refusal still succeeds, so a refused reply does not
		// hold up later requests.
		assertEquals("ok", send("http://127.0.0.1:18080/mobile", "13800000001").get(0));
	}

	@Test
	public void anUnreachableServerIsReportedAndTheNextRequestIsSentAgain() {
		// The request to port 9 is expected to fail at the connection and report through the
		// HTTP-failure callback, and the next request must still go out and succeed.
		assertEquals("http", send("http://127.0.0.1:9/mobile", "13800000001").get(0));
		assertEquals("ok", send("http://127.0.0.1:18080/mobile", "13800000001").get(0));
		// A null address is reported the same way as a failed connection.
		assertEquals("http", send(null, "13800000001").get(0));
		assertEquals("ok", send("http://127.0.0.1:18080/mobile", "13800000001").get(0));
	}

	@Test
	public void storedRowsAreFoundUpdatedAndDeletedAsTheScreensDo() {
		User user = new User();
		user.setUsername("a");
		user.setPassword("1");
		user.setLastLoginTime(1);
		user.save();
		User newer = new User();
		newer.setUsername("b");
		newer.setPassword("2");
		newer.setLastLoginTime(2);
		newer.save();
		// Ordering by lastLoginTime descending puts "b" (time 2) ahead of "a" (time 1).
		assertEquals("b", DataSupport.order("lastLoginTime desc").find(User.class).get(0).getUsername());

		ContentValues values = new ContentValues();
		values.put("password", "9");
		values.put("lastLoginTime", 3L);
		// Moving "a" to time 3 puts it first in the same ordering.
		DataSupport.updateAll(User.class, values, "username=?", "a");
		User first = DataSupport.order("lastLoginTime desc").find(User.class).get(0);
		assertEquals("a", first.getUsername());
		assertEquals("9", first.getPassword());
		first.setPassword("8");
		// Saving a row that was loaded from storage updates it in place, so the count stays at 2
		// instead of growing to 3.
		first.save();
		assertEquals(2, DataSupport.findAll(User.class).size());
		// findFirst returns the earliest saved row, which is "a", now carrying the password from
		// that in-place save.
		assertEquals("8", DataSupport.findFirst(User.class).getPassword());

		assertEquals(1, DataSupport.where("username=?", "b").count(User.class));
		DataSupport.deleteAll(User.class, "username=?", "b");
		assertEquals(0, DataSupport.where("username=?", "b").count(User.class));
		DataSupport.deleteAll(User.class);
		assertNull(DataSupport.findFirst(User.class));

		// Saving a null collection must neither throw nor create traffic-info rows.
		DataSupport.saveAll(null);
		assertTrue(DataSupport.findAll(TrafficinfoResp.class).isEmpty());
	}
}
