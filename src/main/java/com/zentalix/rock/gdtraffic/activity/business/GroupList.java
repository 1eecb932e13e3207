/*
 * Serves as the base activity for the grouped list screens. onCreate inflates the shared layout,
 * binds the list view, loading bar and search box, and creates an empty row list. It then calls
 * initChildDatas so that each subclass can load its data and fill the rows.
 */
package com.zentalix.rock.gdtraffic.activity.business;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.zentalix.rock.gdtraffic.abs.SuperTopTitleActivity;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.rock.gdtraffic.adapter.GroupAdapter;
import com.zentalix.rock.gdtraffic.adapter.adaptermodel.GroupAdapterBean;
import com.zentalix.zb.definedwidget.LoadingProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract  class GroupList extends SuperTopTitleActivity {

	protected  ListView listView;
	protected  GroupAdapter adapter;
	protected  List<GroupAdapterBean> list ;
	protected  LoadingProgressBar bar;
	protected  EditText group_list_edit ;
	/**
	 * Area names that subclasses collect; this list is created with the object, while the row list
	 * is created in onCreate.
	 */
	protected List<String> groupList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_group_list_page_r);
		listView = (ListView) findViewById(R.id.listView_group);
		bar = (LoadingProgressBar) findViewById(R.id.loadingProgressBar1);
		group_list_edit = (EditText) findViewById(R.id.group_list_edit);
		list = new ArrayList<GroupAdapterBean>();
		// Called last so that subclasses find every view bound and the row list non-null.
		initChildDatas();//由 下面的抽象方法去 添加item
	}

	@Override
	public void topTitleClickHandler() {
		// A tap on the title closes the screen.
		finish();
	}

	@Override
	public void topRightClickHandler() {
	}

	public abstract void initChildDatas();


}
