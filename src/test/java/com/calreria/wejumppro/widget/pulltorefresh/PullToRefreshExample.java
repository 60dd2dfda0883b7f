package com.calreria.wejumppro.widget.pulltorefresh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * README example (not part of the test suite): a screen with the old family's list and scroll
 * view, run in Robolectric. Run: mvn -B -q test -Dtest=PullToRefreshExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshExample {

	/** The screen: loads rows when pulled or scrolled to the end, as a list screen does. */
	public static class ExampleActivity extends Activity {
		final Handler handler = new Handler(Looper.getMainLooper());
		final ArrayList<String> rows = new ArrayList<>();
		ArrayAdapter<String> adapter;
		TuiKorPullToRefreshListView list;
		PullToRefreshScrollView scroll;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			for (int i = 0; i < 20; i++)
				rows.add("row " + i);
			adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
			list = new TuiKorPullToRefreshListView(this);
			((ListView) list.getRefreshableView()).setAdapter(adapter);
			list.setRefreshListener(() -> handler.postDelayed(() -> {
				rows.add(0, "new row");
				adapter.notifyDataSetChanged();
				list.setRefreshComplete(true);
			}, 500));
			list.setOnLoadMoreListener(new LoadMoreListener() {
				public boolean shouldLoadMore(TuiKorPullToRefreshListView v, TuiKorPullToRefreshListView.EventSource s) {
					handler.postDelayed(() -> {
						for (int i = 0; i < 10; i++)
							rows.add("more " + i);
						adapter.notifyDataSetChanged();
						list.finishLoadMore(rows.size() < 40, null);
					}, 500);
					return true;
				}

				public void onLoadMoreFinished(TuiKorPullToRefreshListView v) {
				}
			});
			scroll = new PullToRefreshScrollView(this, null);
			TextView text = new TextView(this);
			text.setText("Some content to pull down");
			((ScrollView) scroll.getRefreshableView()).addView(text);
			scroll.setRefreshListener(() -> handler.postDelayed(() -> scroll.setRefreshComplete(true), 500));
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			root.addView(list, new LinearLayout.LayoutParams(-1, 0, 2f));
			root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
			setContentView(root);
		}
	}

	private static String label(PullToRefreshBase view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void report(ExampleActivity a, String step) {
		TextView footer = (TextView) a.list.getLoadMoreLayout().findViewById(com.calreria.wejumppro.R.id.load_more_text);
		System.out.printf("%-26s list: %d rows, refreshing=%b, header \"%s\", footer \"%s\" | scroll: refreshing=%b, \"%s\"%n",
				step, a.rows.size(), a.list.isRefreshing(), label(a.list, com.calreria.wejumppro.R.id.ptrp_label),
				footer.isShown() ? footer.getText() : "", a.scroll.isRefreshing(), label(a.scroll, com.calreria.wejumppro.R.id.ptrp_time));
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void run() {
		ExampleActivity a = Robolectric.setupActivity(ExampleActivity.class);
		settle();
		report(a, "started");
		PullToRefreshTest.drag(a.list, 50, 350);
		report(a, "list pulled down");
		settle();
		report(a, "list refreshed");
		PullToRefreshTest.drag(a.scroll, 20, 300);
		report(a, "scroll view pulled down");
		settle();
		report(a, "scroll view refreshed");
		ListView listView = (ListView) a.list.getRefreshableView();
		for (int i = 0; i < 3; i++) {
			listView.setSelection(listView.getCount() - 1);
			settle();
			PullToRefreshTest.drag(a.list, 300, 200);
			report(a, "list scrolled to the end");
			settle();
			report(a, "more rows loaded");
		}
	}
}
