/*
 * Lets the user filter a list and returns the chosen item's position in the unfiltered list. The
 * list comes from the static adapter field, which the caller must set before starting; onCreate
 * uses it directly, and it is cleared only when the activity is finishing, not when it is
 * destroyed for recreation. The KEY_SEARCH extra pre-fills the search box. The result stays
 * RESULT_CANCELED with the launching intent until a row is tapped, which returns RESULT_OK with
 * KEY_INDEX.
 */
package com.beltebex.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

public class HOSSearchActivity extends HOSBaseActivity implements SearchView.OnQueryTextListener, BaseActivity.RecycleListItemClickListener
{
	public static final String KEY_INDEX = "index";
	public static final String KEY_SEARCH = "search";

	private RecyclerView listView;
	private String search;

	public static BaseRecycleFilterAdapter adapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recycler_list);
		listView = findViewById(R.id.listView);
		listView.setLayoutManager(new LinearLayoutManager(this));
		adapter.setOnClickListener(this);
		listView.setAdapter(adapter);

		this.search = getIntent().getStringExtra(KEY_SEARCH);

		setResult(Activity.RESULT_CANCELED, getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_search, menu);

		SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setOnQueryTextListener(this);
		// With a preset query the search view opens expanded, showing the text, but without focus.
		if(!Utilities.isNullOrEmpty(search))
		{
			searchView.setQuery(search, false);
			searchView.setIconified(false);
			searchView.clearFocus();
		}
		return true;
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
		if (isFinishing()) adapter = null;
    }

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filtering happens on every keystroke; submit returns false and leaves handling to the
		// SearchView.
		adapter.setFilter(newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String newText) {
		return false;
	}

	@Override
	public void onListItemClick(int index, RecyclerView list, BaseRecyclerAdapter generalAdapter) {
    	Object obj = (Object) generalAdapter.getItem(index);
    	// Turns a position in the filtered list into a position in getItems() by indexOf. For
    	// example, items [A, B, C] filtered down to [C] make a tap at index 0 return 2. indexOf
    	// uses equals, so among duplicates the first match wins.
    	int origIndex = generalAdapter.getItems().indexOf(obj);

    	Intent intent = getIntent();
    	intent.putExtra(KEY_INDEX, origIndex);
    	setResult(Activity.RESULT_OK, intent);
    	finish();
	}

	// CUSTOM ADAPTERS

	/**
	 * Extension of the basic adapter for list of things that can be filtered
	 */
	public static abstract class BaseRecycleFilterAdapter<T, Vh extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, Vh>
	{
		/**
		 * Filtered view of items, held as a separate copy so that clearing it never touches items.
		 */
		protected List<T> displayedItems;
		protected String filter;

		public BaseRecycleFilterAdapter(List<T> items, int listItemLayout)
		{
			super(items, listItemLayout);

			this.displayedItems = new ArrayList<>(items);
		}

		@Override
		public int getItemCount() {
			return displayedItems.size();
		}

		@Override
		public T getItem(int position)
		{
			return displayedItems.get(position);
		}

		/**
		 * Called once per item while a filter is active; it must add any match to displayedItems
		 * itself, because setFilter only clears that list.
		 */
		public abstract void applyFilter(T obj);

		public void setFilter(String filter)
		{
			// The filter must be non-null. It is upper-cased for subclasses to compare against,
			// and an empty filter restores all items.
			this.filter = filter.toUpperCase();
			displayedItems.clear();

			if(!Utilities.isNullOrEmpty(this.filter)) {
				for(int i = 0; i < items.size(); i++) {
					applyFilter(items.get(i));
				}
			}
			else {
				displayedItems.addAll(items);
			}
			notifyDataSetChanged();
		}
	}
}
