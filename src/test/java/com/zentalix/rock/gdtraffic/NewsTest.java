/*
 * Exercises the news screen by driving the app through the AppTest helpers and shaping the
 * backend's "news" rows. home() logs in and waits for the home page's tip list to get an adapter.
 * openNews taps the news button on that page and follows it to TrafficInfoActivity. bold() tells
 * unread rows from read ones by the typeface of each row's title. The tests cover opening and
 * sharing an article, the unread marking against the stored check time, reuse of the stored rows,
 * an empty answer, and an article body that cannot be fetched.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.TrafficInfoActivity;
import com.zentalix.rock.gdtraffic.activity.business.ShowTrafficinfo;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.http.vo.TrafficinfoResp;
import com.zentalix.zb.util.DateUtil;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;

public class NewsTest extends AppTest {

	private static HomePage home() {
		HomePage home = logIn("13800000001", "123456");
		// An adapter on the tip list is taken as the sign that the home page has finished loading;
		// settle(300) follows before the page is returned.
		waitFor("the home page", () -> ((ListView) home.findViewById(R.id.list_tips)).getAdapter() != null);
		settle(300);
		return home;
	}

	private static ListView openNews(HomePage home) {
		tap(home, R.id.home_btn2);
		TrafficInfoActivity news = next(home, TrafficInfoActivity.class);
		ListView list = (ListView) news.findViewById(R.id.infos_common_list);
		// Either condition ends the wait, so openNews returns for a filled answer and for an empty
		// one; anEmptyAnswerShowsThatNothingCame depends on the second case.
		waitFor("the news", () -> list.getAdapter().getCount() > 0 || screen(news).contains("未获取到数据！"));
		return list;
	}

	private static boolean bold(ListView list, int position) {
		// A fresh row view is built with a null convertView, so the typeface read here is the one
		// the adapter sets for this position now.
		TextView title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.ItemTitle);
		// A null typeface counts as not bold, and only a style exactly equal to BOLD counts, so
		// BOLD_ITALIC would read as false.
		return title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD;
	}

	@Test
	public void theNewsListOpensAnArticleWithItsBodyAndSharesIt() {
		HomePage home = home();
		ListView list = openNews(home);
		// Once the news screen has opened, the first child of the home page's news button is
		// expected to be hidden.
		assertEquals(View.INVISIBLE, ((android.view.ViewGroup) home.findViewById(R.id.home_btn2)).getChildAt(0).getVisibility());
		assertEquals(4, list.getAdapter().getCount());
		tapItem(list, 0);
		// The tapped item must no longer be bold, so opening an article marks it as read.
		assertTrue(!bold(list, 0));
		// The list's context is the news activity, which is the screen that started the article.
		ShowTrafficinfo article = next((android.app.Activity) list.getContext(), ShowTrafficinfo.class);
		assertEquals("中央大街周边道路今晚临时管制", ((TextView) article.findViewById(R.id.text_title)).getText().toString());
		assertEquals("交警支队", ((TextView) article.findViewById(R.id.text_publishman)).getText().toString());
		WebView image = (WebView) article.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals("http://127.0.0.1:18080/img/news101.png", shadowOf(image).getLastLoadedUrl());
		WebView body = (WebView) article.findViewById(R.id.webviewtrffictext);
		// The body's WebView only turns visible after its text arrives, so the test waits for that
		// instead of asserting at once.
		waitFor("the body", () -> body.getVisibility() == View.VISIBLE);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("今晚20时至24时"));

		// The top-right handler shares the article, and the text to be shared shows up as the
		// message of the latest dialog.
		article.topRightClickHandler();
		String shared = shadowOf(dialog()).getMessage().toString();
		assertTrue(shared, shared.startsWith("分享交通助手资讯【") && shared.contains("【中央大街周边道路今晚临时管制】")
				&& shared.endsWith("详情请下载【交通助手】应用。http://127.0.0.1:18080/download"));
	}

	@Test
	public void itemsAfterTheLastCheckAreUnreadAndTheStoredRowsServeTheNextVisit() {
		HomePage home = home();
		ListView list = openNews(home);
		// Items 0 and 2 are bold and item 3 is not, so the backend's rows straddle the stored
		// check time.
		assertTrue(bold(list, 0) && bold(list, 2));
		assertTrue(!bold(list, 3));
		String checked = home.settings.getString("lastInfoCheckTime", "");
		// This is a string comparison with the value DateUtil.getDateDefore(-1) returns, so it
		// only orders times when both strings share one fixed-width format.
		assertTrue(checked.compareTo(DateUtil.getDateDefore(-1)) > 0);
		assertEquals(4, DataSupport.findAll(TrafficinfoResp.class).size());

		// The backend now answers with no news, yet the list still shows four items, which must
		// come from the rows LitePal stored on the first visit. Item 0 is no longer bold because
		// the check time has moved forward.
		backend.setRows("news", new ArrayList<>());
		list = openNews(home);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(!bold(list, 0));
	}

	@Test
	public void anEmptyAnswerShowsThatNothingCame() {
		// The rows are emptied before login, so the very first fetch already returns nothing.
		backend.setRows("news", new ArrayList<>());
		ListView list = openNews(home());
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(screen((android.app.Activity) list.getContext()).contains("未获取到数据！"));
	}

	@Test
	public void aBodyThatCannotBeFetchedShowsTheRefusal() {
		ListView list = openNews(home());
		// The rows are emptied only after the list has loaded, so the list still has items while
		// the fetch of an article body finds nothing.
		backend.setRows("news", new ArrayList<>());
		tapItem(list, 1);
		ShowTrafficinfo article = next((android.app.Activity) list.getContext(), ShowTrafficinfo.class);
		waitFor("the refusal", () -> dialog() != null && dialog().isShowing());
		assertEquals("暂无相关数据", shadowOf(dialog()).getMessage().toString());
		// The body's WebView stays GONE when the fetch fails, which is why the test waits on the
		// dialog and not on the body.
		assertEquals(View.GONE, article.findViewById(R.id.webviewtrffictext).getVisibility());
	}
}
