/*
 * Robolectric tests of the pull-to-refresh widgets. Each test builds a widget in a bare activity,
 * attaches it with show, and drives it with drag's synthetic touch stream. It then checks the
 * listener calls recorded in calls, the refresh state, and the header and footer text. Both show
 * and drag idle the main looper after their work, so posted layout and callbacks have run before
 * the asserts. The custom-list test relies on that order by asserting the listener has not run yet
 * before it idles the looper itself.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calreria.wejumppro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * JUnit makes a new instance per test method, so every test starts with an empty calls list
	 * and a fresh activity.
	 */
	private final List<String> calls = new ArrayList<>();

	/**
	 * Wrapping the view in a new FrameLayout gives it a parent and a layout pass, and idling runs
	 * whatever was posted while it was attached. A second call replaces the previous root, as the
	 * empty-view test does with two lists in turn.
	 */
	private <V extends View> V show(V view) {
		FrameLayout root = new FrameLayout(activity);
		root.addView(view);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private static ArrayAdapter<String> rows(Activity activity) {
		List<String> rows = new ArrayList<>();
		// Forty rows, so the tests that jump to the last item have a list to scroll.
		for (int i = 0; i < 40; i++)
			rows.add("row " + i);
		return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
	}

	/** A finger from fromY to toY in ten slow steps, then lifted. */
	static void drag(View view, float fromY, float toY) {
		// All events share the same downTime. The ten moves are 100 ms apart and evenly spaced, so
		// a drag from 100 to 400 moves 30 px per step. The up comes 1100 ms after the down, at
		// toY, and x stays at 40 throughout.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, fromY, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, 40,
					fromY + (toY - fromY) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 40, toY, 0));
		// Runs anything the widget posted when the finger lifted, such as a refresh listener call
		// or a reset.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TuiKorPullToRefreshListView tuiKorList() {
		TuiKorPullToRefreshListView list = new TuiKorPullToRefreshListView(activity);
		((ListView) list.getRefreshableView()).setAdapter(rows(activity));
		list.setRefreshListener(() -> calls.add("refresh"));
		list.setOnLoadMoreListener(new LoadMoreListener() {
			public boolean shouldLoadMore(TuiKorPullToRefreshListView v, TuiKorPullToRefreshListView.EventSource s) {
				calls.add("load " + s);
				return true;
			}

			public void onLoadMoreFinished(TuiKorPullToRefreshListView v) {
			}
		});
		return show(list);
	}

	@Test
	public void pullPastTheHeaderRefreshesAndAShortPullDoesNot() {
		TuiKorPullToRefreshListView list = tuiKorList();
		// A 40 px pull must not refresh and a 300 px pull must, so the trigger distance is pinned
		// between the two.
		drag(list, 100, 140);
		assertEquals(List.of(), calls);
		assertTrue(!list.isRefreshing());
		drag(list, 100, 400);
		assertEquals(List.of("refresh"), calls);
		assertTrue(list.isRefreshing());
		list.setRefreshComplete(true);
		assertTrue(!list.isRefreshing());
	}

	@Test
	public void loadMoreAtTheEndCallsTheListenerOnceAndNoMoreStopsIt() {
		TuiKorPullToRefreshListView list = tuiKorList();
		// The list is refreshed and completed first so the load-more drags start from the idle
		// state. Clearing calls then drops the refresh entry.
		drag(list, 100, 400);
		list.setRefreshComplete(true);
		calls.clear();
		ListView listView = (ListView) list.getRefreshableView();
		listView.setSelection(listView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Two upward drags at the end record a single AUTO load, because the second comes while
		// the first is still unfinished. After finishLoadMore(false, null), a third drag records
		// nothing.
		drag(list, 300, 200);
		drag(list, 300, 200);
		assertEquals(List.of("load AUTO"), calls);
		list.finishLoadMore(false, null);
		drag(list, 300, 200);
		assertEquals(List.of("load AUTO"), calls);
	}

	@Test
	public void scrollViewRefreshLabelShowsTheLastUpdatedTime() {
		PullToRefreshScrollView scroll = new PullToRefreshScrollView(activity, null);
		TextView content = new TextView(activity);
		content.setText("content");
		((ScrollView) scroll.getRefreshableView()).addView(content);
		show(scroll);
		drag(scroll, 100, 400);
		String label = ((TextView) scroll.findViewById(R.id.ptrp_time)).getText().toString();
		// The pattern allows one- or two-digit hours, so the assert holds whatever time of day the
		// test runs.
		assertTrue(label, label.matches("最后更新：今天 \\d{1,2}:\\d\\d"));
	}

	@Test
	@Config(application = com.calreria.wejumppro.app.WeJumpProApp.class) // its header space is in dp
	public void tuikorScrollViewRefreshLabelShowsTheLastUpdatedTime() {
		TuikorPullToRefreshScrollView scroll = new TuikorPullToRefreshScrollView(activity, null);
		((ScrollView) scroll.getRefreshableView()).addView(new TextView(activity));
		show(scroll);
		drag(scroll, 100, 400);
		String label = ((TextView) scroll.findViewById(R.id.ptrp_time)).getText().toString();
		assertTrue(label, label.matches("最后更新：今天 \\d{1,2}:\\d\\d"));
	}

	@Test
	public void anEmptyViewFetchedBeforeTheListIsShownIsPutInPlace() {
		CustomTuiKorPullToRefreshListView list = new CustomTuiKorPullToRefreshListView(activity);
		// The empty view is fetched before the list has a parent. The asserts then check that show
		// places it beside the list and sets it as the inner list's empty view, for both the
		// custom and the old list.
		TuiKeEmptyView empty = list.getEmptyView();
		show(list);
		assertSame(list.getParent(), empty.getParent());
		assertSame(empty, list.getRefreshableView().getEmptyView());

		TuiKorPullToRefreshListView oldList = new TuiKorPullToRefreshListView(activity);
		empty = oldList.getEmptyView();
		show(oldList);
		assertSame(oldList.getParent(), empty.getParent());
		assertSame(empty, ((ListView) oldList.getRefreshableView()).getEmptyView());
	}

	@Test
	public void customListRefreshesOnSetRefreshingAndItsFooterFollowsCompletion() {
		CustomTuiKorPullToRefreshListView list = new CustomTuiKorPullToRefreshListView(activity);
		list.getRefreshableView().setAdapter(rows(activity));
		// These ids are looked up through the inner list, so the header parts must sit inside its
		// view hierarchy.
		assertNotNull(list.getRefreshableView().findViewById(R.id.ptrp_loading));
		assertNotNull(list.getRefreshableView().findViewById(R.id.ptrp_extra_info));
		assertNotNull(list.getRefreshableView().findViewById(R.id.noprivates));
		list.setOnRefreshListener(new OnRefreshListener() {
			public void onPullDownToRefresh(CustomPullToRefreshBase v) {
				calls.add("down");
			}

			public void onPullUpToRefresh(CustomPullToRefreshBase v) {
				calls.add("up");
			}

			public void onPullReset(CustomPullToRefreshBase v) {
				calls.add("reset");
			}
		});
		list.setOnLoadMoreListener(new OnLoadMoreListener() {
			public boolean onLoadMore(CustomTuiKorPullToRefreshListView v, CustomTuiKorPullToRefreshListView.EventSource s) {
				calls.add("load " + s);
				return true;
			}

			public void onLoadMoreFinished(CustomTuiKorPullToRefreshListView v) {
				calls.add("finished");
			}
		});
		show(list);
		TextView footerText = (TextView) list.getLoadMoreLayout().findViewById(R.id.load_more_text);

		list.setRefreshing(true);
		assertTrue(list.isRefreshing());
		assertEquals(List.of(), calls); // the listener follows, outside the caller's frame
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("down"), calls);
		list.setPullLabel("刷新成功");
		// Unlike setRefreshing's posted call, onPullReset is recorded at once. The label set just
		// before is the text the header shows afterwards.
		list.setRefreshComplete(true);
		assertEquals(List.of("down", "reset"), calls);
		assertEquals("刷新成功", ((TextView) list.getRefreshableView().findViewById(R.id.ptrp_label)).getText().toString());
		assertEquals("加载更多", footerText.getText().toString());

		((View) list.getLoadMoreLayout().getParent()).performClick();
		assertEquals("正在加载…", footerText.getText().toString());
		list.finishLoadMore(false, null);
		assertEquals(List.of("down", "reset", "load MANUAL", "finished"), calls);
		assertEquals("没有更多了", footerText.getText().toString());

		// a list that has everything ends from "load more" too
		list.setHasMore(true);
		assertEquals("加载更多", footerText.getText().toString());
		list.finishLoadMore(false, null);
		assertEquals("没有更多了", footerText.getText().toString());

		// a refresh that ends with a message over a filled list tells it in a toast
		list.finishRefresh(true, "刷新失败");
		// ShadowToast keeps the text of the last toast shown, so the assert can read it without
		// any window.
		assertEquals("刷新失败", ShadowToast.getTextOfLatestToast());
	}
}
