/*
 * Stands in for the contacts provider with a static list of canned contacts. query() chooses its
 * answer from the URI path: /contacts gives ids and names, /data/phones gives one row per contact
 * sorted by sort key, and any other path is treated as a data-row lookup for the contact id in
 * args[0]. delete() removes a contact by the last path segment. The list is static and is shared
 * across tests, so reset() has to run before each test.
 */
package com.zentalix.rock.gdtraffic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts for the tests: the part of the contacts provider the app reads (contacts,
 * their data rows and the phone numbers) and deletes from.
 */
public class PhoneContacts extends ContentProvider {
	/** id, name, sort key, phone type, number, e-mail, then any further numbers of that type */
	static final List<String[]> contacts = new ArrayList<>();

	/**
	 * Clears the list and refills it with three contacts. A test may then replace or extend a row,
	 * for example by adding numbers from index 6 on.
	 */
	static void reset() {
		contacts.clear();
		contacts.add(new String[] { "1", "王五", "WANG WU", "2", "13911112222", "wang@example.com" });
		contacts.add(new String[] { "2", "张三", "ZHANG SAN", "1", "045184600000", "" });
		contacts.add(new String[] { "3", "Alice", "ALICE", "2", "13733334444", "" });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String path = uri.getPath();
		if (path.equals("/contacts")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name" });
			for (String[] c : contacts) {
				cursor.addRow(new Object[] { c[0], c[1] });
			}
			return cursor;
		}
		if (path.equals("/data/phones")) {
			// The caller's projection is used as the column list, so each row below must give
			// exactly as many values as that projection has columns, in the same order.
			// MatrixCursor rejects a row of any other length.
			MatrixCursor cursor = new MatrixCursor(projection);
			List<String[]> sorted = new ArrayList<>(contacts);
			// Rows are sorted by the Latin sort key at index 2, so "ALICE" comes before "WANG WU",
			// which comes before "ZHANG SAN".
			sorted.sort((a, b) -> a[2].compareTo(b[2]));
			for (String[] c : sorted) {
				cursor.addRow(new Object[] { c[0], c[1], c[4], c[2], Integer.valueOf(c[0]), 0L, "key" + c[0] });
			}
			return cursor;
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { "data1", "data2", "data4" });
		for (String[] c : contacts) {
			// With null args nothing matches and the cursor comes back empty. Otherwise only the
			// contact whose id equals args[0] is used.
			if (args == null || !c[0].equals(args[0])) {
				continue;
			}
			// The kind of row is chosen by finding the MIME type as a substring of the selection.
			// Phone rows are the main number plus any extra numbers, all with the type taken from
			// index 3. An e-mail row is added only when the address is not empty.
			if (selection.contains(Phone.CONTENT_ITEM_TYPE)) {
				cursor.addRow(new Object[] { c[4], Integer.valueOf(c[3]), null });
				for (int i = 6; i < c.length; i++) {
					cursor.addRow(new Object[] { c[i], Integer.valueOf(c[3]), null });
				}
			} else if (selection.contains(Email.CONTENT_ITEM_TYPE) && !c[5].isEmpty()) {
				cursor.addRow(new Object[] { c[5], null, null });
			}
		}
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String id = uri.getLastPathSegment();
		// Any number of removed rows is reported as 1, and an id that matches nothing gives 0.
		return contacts.removeIf(c -> c[0].equals(id)) ? 1 : 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insert returns null and update returns 0, so only delete changes the list.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
