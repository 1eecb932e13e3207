/*
 * Draws contacts in the order of a list shared with the caller and keeps the alphabet bar's
 * letter-to-position map in step with it, since the constructor and remove both rebuild the map.
 */
package com.zentalix.rock.gdtraffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.subview.QuickAlphabeticBar;
import com.zentalix.rock.gdtraffic.vo.ContactBean;

import java.util.HashMap;
import java.util.List;

/***
 * 联系人列表, sorted by sort key. The first contact of each letter shows the letter above it, and
 * the alphabet bar jumps to that row.
 */
public class ContactHomeAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<ContactBean> mAppList;
	private QuickAlphabeticBar alphabeticBar;

	public ContactHomeAdapter(Context c, List<ContactBean> mAppList, QuickAlphabeticBar alphabeticBar) {
		this.mAppList = mAppList;
		this.alphabeticBar = alphabeticBar;
		listContainer = LayoutInflater.from(c);
		indexLetters();
	}

	/** The letter a contact is filed under: the first letter of its sort key, or "#". */
	public static String letterOf(ContactBean bean) {
		// A null key counts as empty; trimming and upper-casing file " bob" under B, while a key
		// starting with a digit or a Chinese character files under "#".
		String key = bean.getSortKey() == null ? "" : bean.getSortKey().trim().toUpperCase();
		return key.length() > 0 && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? key.substring(0, 1) : "#";
	}

	private void indexLetters() {
		HashMap<String, Integer> indexer = new HashMap<String, Integer>();
		// Walking backwards lets the lowest index win for each letter: letters A, A, B at 0, 1, 2
		// give A→0 and B→2.
		for (int i = mAppList.size() - 1; i >= 0; i--) {
			indexer.put(letterOf(mAppList.get(i)), i);
		}
		alphabeticBar.setAlphaIndexer(indexer);
	}

	public void remove(int position) {
		mAppList.remove(position);
		// Without the rebuild the bar would jump to positions shifted by the removal.
		indexLetters();
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = listContainer.inflate(R.layout.a_contact_list_item_r, null);
		}
		ContactBean bean = mAppList.get(position);
		String letter = letterOf(bean);
		TextView alpha = (TextView) view.findViewById(R.id.alpha);
		alpha.setText(letter);
		// Row 0 always shows its letter and later rows show it only when the row above files
		// differently; visibility is set both ways because views are recycled.
		alpha.setVisibility(position == 0 || !letterOf(mAppList.get(position - 1)).equals(letter) ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.name)).setText(bean.getDisplayName());
		((TextView) view.findViewById(R.id.number)).setText(bean.getPhoneNum());
		return view;
	}
}
