/*
 * Tests the taxi company list and the contacts assistant against the PhoneContacts provider and
 * the backend. The @Before step resets the contacts, registers the provider under the contacts
 * authority, and clears the static selections that SendSms keeps. The tests cover calling and
 * viewing a taxi company, backing up contacts before a group text, the contact list with its
 * letter headers and its delete, and the refusals shown to a trial account.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.activity.ContactsAssistantPage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.activity.business.CallTaxiInfoList;
import com.zentalix.rock.gdtraffic.activity.business.ContactsListPage;
import com.zentalix.rock.gdtraffic.activity.business.SelectContactsListPage;
import com.zentalix.rock.gdtraffic.activity.business.SendSms;
import com.zentalix.rock.gdtraffic.activity.business.ShowCallTaxiInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TaxiContactsTest extends AppTest {

	@Before
	public void phoneContacts() {
		// reset() runs before the provider is registered, so every test starts with the same three
		// contacts.
		PhoneContacts.reset();
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		// SendSms keeps its people and its selected items in static collections, so without
		// clearing them one test's picks would carry into the next.
		SendSms.getLinkMans().clear();
		SendSms.getItemSelected().clear();
	}

	private static ContactsAssistantPage assistant() {
		Bundle extras = new Bundle();
		extras.putString("from", "test");
		return launch(ContactsAssistantPage.class, extras);
	}

	private static void backUp(ContactsAssistantPage page) {
		// Row 2 of the assistant's menu starts the backup and the positive button confirms it. The
		// wait needs both the progress dialog closed and the success toast shown.
		tapItem((ListView) page.findViewById(R.id.contacts_list), 2);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor("the backup and its dialog closing", () -> !page.progressDialog.isShowing() && "设置同步成功！".equals(toast()));
	}

	@Test
	public void taxiCompaniesAreListedAndCalled() {
		logIn("13800000001", "123456");
		CallTaxiInfoList list = launch(CallTaxiInfoList.class);
		ListView companies = (ListView) list.findViewById(R.id.my_gas_list);
		waitFor("the companies", () -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
		assertEquals("龙运出租汽车公司\n0451-84611111\n冰城出租车调度中心\n0451-84633333\n", rows(companies));
		tapItem(companies, 0);
		// The positive button on a company's dialog starts an ACTION_CALL intent, while the
		// neutral button opens that company's detail screen.
		press(DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0451-84611111", call.getDataString());
		tapItem(companies, 1);
		press(DialogInterface.BUTTON_NEUTRAL);
		ShowCallTaxiInfo detail = next(list, ShowCallTaxiInfo.class);
		assertTrue(screen(detail).contains("冰城出租车调度中心\n") && screen(detail).contains("0451-84644444"));
		waitFor("the image", () -> ((ImageView) detail.findViewById(R.id.img_taxi_info)).getDrawable() != null);
		tap(detail, R.id.btn_tousu_phone);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:0451-84644444", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void theBackedUpContactsGetAGroupText() {
		logIn("13800000001", "123456");
		ContactsAssistantPage page = assistant();
		assertEquals("全部联系人\n新建联系人\n备份还原\n云端消息\n", rows((ListView) page.findViewById(R.id.contacts_list)));
		tapItem((ListView) page.findViewById(R.id.contacts_list), 1);
		assertEquals(Intent.ACTION_INSERT, shadowOf(page).getNextStartedActivity().getAction());
		tapItem((ListView) page.findViewById(R.id.contacts_list), 3);
		// Before any backup has been made, the cloud-messages entry only shows this message.
		assertEquals("本手机首次使用此功能，暂未备份，请先更新通讯录备份！", shadowOf(dialog()).getMessage().toString());
		// Contact 1 gets a second number at index 6, so the backup carries four numbers from three
		// contacts, which is the count the picker waits for.
		PhoneContacts.contacts.set(0, new String[] { "1", "王五", "WANG WU", "2", "13911112222", "wang@example.com", "13955556666" });
		backUp(page);
		// The backup is done twice, and the picker must still list four entries, not eight.
		backUp(page);

		tapItem((ListView) page.findViewById(R.id.contacts_list), 3);
		SendSms sms = next(page, SendSms.class);
		tap(sms, R.id.Button_sendsms);
		// The send button first complains that no recipient is chosen, and after recipients are
		// picked it complains that the message text is empty.
		assertEquals("发送信息用户不能为空!", toast());
		tap(sms, R.id.ImageButton_selectUserlink);
		SelectContactsListPage pick = next(sms, SelectContactsListPage.class);
		ListView cloud = (ListView) pick.findViewById(R.id.acbuwa_list);
		waitFor("the backed-up contacts", () -> cloud.getAdapter().getCount() == 4);
		assertEquals("王五\n13911112222\n王五\n13955556666\n张三\n045184600000\nAlice\n13733334444\n", rows(cloud));
		// Rows 0 and 3 pick the first number of the first contact and the number of the last
		// contact. The summary field then names the first pick followed by the count 2.
		tapItem(cloud, 0);
		tapItem(cloud, 3);
		pick.topRightClickHandler();
		comeBack(sms);
		assertEquals("王五等2位用户", ((android.widget.EditText) sms.findViewById(R.id.EditText_userlinkinfo)).getText().toString());
		tap(sms, R.id.Button_sendsms);
		assertEquals("发送信息内容不能为空!", toast());
		type(sms, R.id.EditText_smsinfo, "今晚聚餐");
		tap(sms, R.id.Button_sendsms);
		waitFor("the texts", () -> "发送短信成功".equals(toast()));
		// Each of the two picked numbers must have received the typed text as its first message.
		assertEquals("今晚聚餐", backend.sms().textsTo("13911112222").get(0));
		assertEquals("今晚聚餐", backend.sms().textsTo("13733334444").get(0));
	}

	@Test
	public void theContactListJumpsByLetterAndDeletes() {
		logIn("13800000001", "123456");
		ContactsAssistantPage page = assistant();
		tapItem((ListView) page.findViewById(R.id.contacts_list), 0);
		ContactsListPage list = next(page, ContactsListPage.class);
		ListView people = (ListView) list.findViewById(R.id.acbuwa_list);
		waitFor("the contacts", () -> people.getAdapter() != null && people.getAdapter().getCount() == 3);
		// The header letters appear in the row texts, but the adapter holds only three items, so
		// each header is part of a contact's row view and not an item of its own.
		assertEquals("A\nAlice\n13733334444\nW\n王五\n13911112222\nZ\n张三\n045184600000\n", rows(people));

		tapItem(people, 1);
		assertEquals("王五", shadowOf(dialog()).getTitle().toString());
		// Item 1 of the contact's dialog starts an smsto: intent, and item 2 asks for a group
		// text, which needs a backup first.
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("smsto:13911112222", shadowOf(list).getNextStartedActivity().getDataString());
		tapItem(people, 1);
		shadowOf(dialog()).clickOnItem(2);
		assertEquals("本手机首次使用此功能，暂未备份，请先返回更新通讯录备份！", shadowOf(dialog()).getMessage().toString());

		backUp(page);
		tapItem(people, 1);
		shadowOf(dialog()).clickOnItem(2);
		// After the backup, the same choice opens SendSms with just this contact, shown as a count
		// of 1.
		SendSms sms = next(list, SendSms.class);
		assertEquals("王五等1位用户", ((android.widget.EditText) sms.findViewById(R.id.EditText_userlinkinfo)).getText().toString());

		// Position 2 is the third contact in sort-key order. Item 4 deletes it after confirmation,
		// removing it from both the provider and the list.
		tapItem(people, 2);
		shadowOf(dialog()).clickOnItem(4);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("该联系人已经被删除.", toast());
		assertEquals(2, people.getAdapter().getCount());
		assertEquals(2, PhoneContacts.contacts.size());
	}

	@Test
	public void trialUsersNeitherBackUpNorSend() {
		// The trial login gets a toast instead of a backup or of cloud messages; the two texts
		// differ only in the trailing "!".
		logIn("test", "test");
		ContactsAssistantPage page = assistant();
		tapItem((ListView) page.findViewById(R.id.contacts_list), 2);
		assertEquals("体验用户暂时没有开放此功能!", toast());
		tapItem((ListView) page.findViewById(R.id.contacts_list), 3);
		assertEquals("体验用户暂时没有开放此功能", toast());
	}
}
