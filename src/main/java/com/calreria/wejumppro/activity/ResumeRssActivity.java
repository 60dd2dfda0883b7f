/*
 * Lets the user pick job categories and positions for a résumé subscription, then submit them. The
 * lists and saved choices are read from the per-user ConfigEntity cache. When that cache is empty,
 * the app is asked to fetch it, and the result comes back as event 100016. onEvent passes it on as
 * handler message 100, and handleMessage either reloads from the new cache or shows a retry
 * dialog. A successful SetTermsRequest writes the selections back into the cache, lowers the
 * remaining count, broadcasts a config update and closes the screen. Back navigation is held back
 * while the cache records no saved subscription.
 */
package com.calreria.wejumppro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calreria.libs.util.codec.KeyEncoder;
import com.calreria.wejumppro.BaseTitleActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.SetTermsRequest;
import com.calreria.wejumppro.entity.ConfigEntity;
import com.calreria.wejumppro.entity.JobCategoryEntity;
import com.calreria.wejumppro.entity.SetTermsEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResumeRssActivity extends BaseTitleActivity implements
		View.OnClickListener {
	/**
	 * These are the full lists offered to the user, taken from the cached config. Casts in
	 * refreshConfig treat categories as JobCategoryEntity items and positions as strings.
	 */
	List jobCategories = null;
	List positions = null;

	/**
	 * Current choices, with category ids stored as Integer and position names as String.
	 * loadCachedConfig assigns the cached config's own list objects here without copying them.
	 */
	List selectedCategories = null;
	List selectedPositions = null;
	GridView positionGrid, categoryGrid;
	TextView countView;
	/**
	 * Set while a config fetch started by this screen is pending, so refreshConfig knows to
	 * dismiss the progress indicator this screen showed.
	 */
	private boolean configMissing = false;
	private Dialog loadingDialog;
	/**
	 * Category cap taken from the config. It stays -1 until a config has been loaded.
	 */
	int maxCategoryNums = -1;
	BaseAdapter positionAdapter = new ResumeRssAdapter(this);
	BaseAdapter categoryAdapter = new JobCategoryAdapter(this);
	AdapterView.OnItemClickListener positionClickListener = new RssItemClickListener(this);
	AdapterView.OnItemClickListener categoryClickListener = new JobCategoryClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_rss);
		setTitleRes(R.string.cancel);
		positionGrid = (GridView) findViewById(R.id.resume_rss_category);
		positionGrid.setAdapter(positionAdapter);
		categoryGrid = (GridView) findViewById(R.id.resume_rss_jobs);
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener(categoryClickListener);
		positionGrid.setOnItemClickListener(positionClickListener);
		countView = (TextView) findViewById(R.id.resume_rss_cur_count);
		findViewById(R.id.resume_rss_submit_btn).setOnClickListener(this);
		// The title shows the category limit and the remaining subscription count. A negative
		// count is shown as 0.
		ConfigEntity cf = (ConfigEntity) ConfigEntity.getCacheData(
				ConfigEntity.class, KeyEncoder.encode(WeJumpProApp.getUid()));
		if (cf != null) {
			((TextView) findViewById(R.id.resume_rss_title)).setText(String
					.format(getString(R.string.resume_subsription_desc),
							cf.maxCateNums,
							cf.leftTimes >= 0 ? cf.leftTimes : 0));
		}

		// Must run before the count label below, because it fills selectedCategories from the
		// cache. With no cache it starts a fetch, and the label is left as it is.
		loadCachedConfig();
		if (cf != null) {
			// The label reads "(selected/max)"; for example, 2 categories chosen out of 5 gives
			// "(2/5)".
			if (selectedCategories != null) {
				countView.setText("(" + selectedCategories.size() + "/"
						+ cf.maxCateNums + ")");
			} else {
				countView.setText("(0/" + cf.maxCateNums + ")");
			}
		}
	}

	@Override
	protected List createEvents() {
		// Subscribes to event 100016 under key "UPDATE_CONFIG", tagged with this screen's
		// sessionTag so that onEvent can match it.
		List result = super.createEvents();
		Event event = new Event(100016);
		event.key = "UPDATE_CONFIG";
		event.tag = sessionTag;
		result.add(event);
		return result;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 200 is posted 600 ms after event 100020 arrives, and it closes the screen.
		case 200:
			finish();
			return true;
		// Message 100 carries the fetch result as (success, error text). On success the retry
		// dialog closes and the lists reload from the cache. On failure the error is shown and the
		// retry dialog is offered.
		case 100:
			Pair<Boolean, String> pair = (Pair<Boolean, String>) msg.obj;
			if (pair.first) {
				dismissLoadingDialog();
				refreshConfig();
			} else {
				dismissProgress();
				showToast(pair.second);
				showLoadingDialog();
			}
			return true;
		default:
			return super.handleMessage(msg);
		}
	}

	private void loadCachedConfig() {
		setProgressCancelable(false);
		ConfigEntity cf = (ConfigEntity) ConfigEntity.getCacheData(
				ConfigEntity.class, KeyEncoder.encode(WeJumpProApp.getUid()));
		if (cf == null) {
			// No cached config yet: ask the app to fetch it
			configMissing = true;
			showProgress(getString(R.string.load_indicator));
			WeJumpProApp.instance.requestConfig();
			return;
		}
		// Assigns the cached lists by reference; no copy is made here.
		positions = cf.positions;
		jobCategories = cf.job_category;
		this.selectedPositions = cf.job_positions_sel;
		this.selectedCategories = cf.job_categorys_sel;
		this.maxCategoryNums = cf.maxCateNums;
	}

	/**
	 * Compares strings one by one. Null or empty selections, or a null pos, give false.
	 */
	boolean containsPosition(String pos) {
		if (selectedPositions == null || selectedPositions.size() <= 0
				|| pos == null)
			return false;
		for (Object o : selectedPositions) {
			if (((String) o).equals(pos))
				return true;
		}
		return false;
	}

	/**
	 * Returns where the category's id sits in selectedCategories, or -1 when it is absent or an
	 * input is null or empty. For example, selections [7, 3] and cate.id 3 give 1.
	 */
	int indexOfCategory(JobCategoryEntity cate) {
		if (selectedCategories == null || selectedCategories.size() <= 0
				|| cate == null)
			return -1;

		for (Object object : selectedCategories) {
			Integer i = (Integer) object;
			if (i.intValue() == cate.id)
				return selectedCategories.indexOf(i);
		}

		return -1;
	}

	@Override
	public int handleCode(Object... args) {
		return 0;
	}

	@Override
	public void onError(String msg, int code, int requestType) {
		dismissProgress();
		showToast(msg);
	}

	@Override
	public void onLeftButtonClick(View v) {
		if (!validateSelection())
			finish();
	}

	@Override
	public void onRightButtonClick(View v) {

	}

	@Override
	public void onEvent(Event event) {
		// Acts only on events tagged with this screen's sessionTag.
		if (event != null && event.tag.equals(sessionTag)) {
			Message msg;
			switch (event.code) {
			// Passes the event data through the handler unchanged; handleMessage casts it to
			// Pair<Boolean, String>.
			case 100016:
				msg = Message.obtain();
				msg.obj = event.data;
				msg.what = 100;
				handler.sendMessage(msg);
				break;
			case 100020:
				handler.sendEmptyMessageDelayed(200, 600);
			default:
				break;
			}
		}
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.resume_rss_title);
	}

	@Override
	public void onBindTextView(TextView tv) {

	}

	@Override
	public void onSuccess(BaseResponse response) {
		// The response is cast without a check, so only SetTermsEntity responses are expected
		// here.
		saveTerms((SetTermsEntity) response);
	}

	/**
	 * Reads the cache, decrements leftTimes, stores both selection lists and saves. It then
	 * updates the title, broadcasts "intent_action.config.updated" and closes the screen. If the
	 * cache is gone, it throws IllegalStateException.
	 */
	public void saveTerms(SetTermsEntity r) {
		dismissProgress();
		ConfigEntity cf = (ConfigEntity) ConfigEntity.getCacheData(
				ConfigEntity.class, KeyEncoder.encode(WeJumpProApp.getUid()));
		if (cf == null) {
			throw new IllegalStateException("订阅成功，but configEntity Cache is null!");
		}
		showToast("订阅成功!");
		// For example, leftTimes 3 becomes 2. A result below zero is shown as 0 in the title.
		--cf.leftTimes;
		cf.job_categorys_sel = selectedCategories;
		cf.job_positions_sel = selectedPositions;
		cf.saveCacheData();
		((TextView) findViewById(R.id.resume_rss_title)).setText(String
				.format(getString(R.string.resume_subsription_desc),
						cf.maxCateNums, cf.leftTimes < 0 ? 0 : cf.leftTimes));
		sendBroadcast(new Intent("intent_action.config.updated"));
		finish();

	}

	/**
	 * Runs after a successful fetch. It reloads from the cache and drops any selections that the
	 * new lists no longer contain.
	 */
	private void refreshConfig() {
		// Dismisses only the progress indicator this screen raised, either in loadCachedConfig or
		// through the retry button.
		if (configMissing) {
			dismissProgress();
		}
		configMissing = false;
		ConfigEntity cf = (ConfigEntity) ConfigEntity.getCacheData(
				ConfigEntity.class, KeyEncoder.encode(WeJumpProApp.getUid()));
		if (cf != null) {
			((TextView) findViewById(R.id.resume_rss_title)).setText(String
					.format(getString(R.string.resume_subsription_desc),
							cf.maxCateNums,
							cf.leftTimes >= 0 ? cf.leftTimes : 0));
			maxCategoryNums = cf.maxCateNums;
			// If the new config has a null list, the previous list is kept.
			if (cf.positions != null)
				positions = cf.positions;
			if (cf.job_category != null)
				jobCategories = cf.job_category;
			// Selections already made on screen take precedence over the cached ones.
			if (selectedCategories == null)
				selectedCategories = cf.job_categorys_sel;
			// Keep only selected categories that still exist, up to the limit
			if (selectedCategories != null && jobCategories != null
					&& jobCategories.size() > 0) {
				List kept = new ArrayList();
				// The inner break moves on to the next selected id, and break outer stops once the
				// cap is reached. For example, selected [4, 9, 2], known ids {2, 4} and cap 1 keep
				// [4]. When maxCategoryNums is -1 or 0 the size never equals it, so no cap
				// applies.
				outer:
				for (Object object : selectedCategories) {
					Integer id = (Integer) object;
					for (Iterator iterator = jobCategories.iterator(); iterator
							.hasNext();) {
						JobCategoryEntity category = (JobCategoryEntity) iterator
								.next();
						if (category.id == id.intValue()) {
							kept.add(id);
							if (kept.size() == maxCategoryNums)
								break outer;
							break;
						}
					}

				}
				selectedCategories.clear();
				selectedCategories = kept;
			}
			if (selectedPositions == null)
				selectedPositions = cf.job_positions_sel;
			// Keep only selected positions that still exist
			if (selectedPositions != null && positions != null
					&& positions.size() > 0) {
				List kept = new ArrayList();
				// Kept names follow the order of selectedPositions. For example, selected ["A",
				// "Z"] with known ["A", "B"] keeps ["A"].
				for (Iterator iterator = selectedPositions.iterator(); iterator
						.hasNext();) {
					String position = (String) iterator.next();
					for (Iterator iterator2 = positions.iterator(); iterator2
							.hasNext();) {
						String known = (String) iterator2.next();
						if (position.equals(known)) {
							kept.add(position);
							break;
						}
					}

				}
				selectedPositions.clear();
				selectedPositions = kept;
			}
			// Redraws both grids so they show the new lists and selections.
			categoryAdapter.notifyDataSetChanged();
			positionAdapter.notifyDataSetChanged();
			showToastById(R.string.refresh_success);
		}
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onBackPressed() {
		// While a progress indicator or the retry dialog is up, back always works. Otherwise back
		// is blocked, with a warning, until a subscription has been saved.
		if (isProgressShowing() || loadingDialog != null
				&& loadingDialog.isShowing()) {
			super.onBackPressed();
			return;
		}
		if (!validateSelection())
			super.onBackPressed();
	}

	private void showLoadingDialog() {
		// Builds a new dialog only when none is showing, so repeated failures do not stack
		// dialogs.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = new Dialog(this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setCanceledOnTouchOutside(false);
			// The dialog cannot be cancelled; it closes through its retry button or after a
			// successful fetch.
			loadingDialog.setCancelable(false);
			loadingDialog.setContentView(createLoadingView());
			loadingDialog.show();
		}
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	private View createLoadingView() {
		View root = LayoutInflater.from(this).inflate(
				R.layout.poppup_load_config_layout, null);
		root.findViewById(R.id.dialog_retry_btn).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry repeats the fetch made in loadCachedConfig. It sets configMissing so that
		// refreshConfig clears the progress indicator.
		case R.id.dialog_retry_btn:
			dismissLoadingDialog();
			configMissing = true;
			showProgress(getString(R.string.load_indicator));
			WeJumpProApp.instance.requestConfig();
			break;
		case R.id.resume_rss_submit_btn:
			submitSelection();
			break;
		}
	}

	/**
	 * Checks run in order: remaining times, at least one category, at least one position. The
	 * first check that fails shows its toast, and nothing is sent. A missing cache skips the times
	 * check.
	 */
	private void submitSelection() {
		ConfigEntity cf = (ConfigEntity) ConfigEntity.getCacheData(
				ConfigEntity.class, KeyEncoder.encode(WeJumpProApp.getUid()));
		if (cf != null && cf.leftTimes <= 0) {
			showToast(getString(R.string.err_no_times));
			return;
		}
		if (selectedCategories == null || selectedCategories.size() == 0) {
			showToast(getString(R.string.err_no_category));
			return;
		}
		if (selectedPositions == null || selectedPositions.size() == 0) {
			showToast(getString(R.string.err_no_position));
			return;
		}
		// The progress indicator stays until saveTerms or onError dismisses it.
		showProgress(getString(R.string.add_term_tip_msg));
		sendRequest(new SetTermsRequest(this, selectedPositions,
				selectedCategories));
	}

	// Returns true (and warns) when no subscription has been saved yet
	private boolean validateSelection() {
		ConfigEntity cf = (ConfigEntity) ConfigEntity.getCacheData(
				ConfigEntity.class, KeyEncoder.encode(WeJumpProApp.getUid()));
		if (cf == null) {
			showToast(getString(R.string.err_no_subscribe_term));
			return true;
		}
		// Only when both stored lists are null or empty does this count as no subscription; one
		// non-empty list is enough.
		if ((cf.job_categorys_sel == null || cf.job_categorys_sel.size() == 0)
				&& (cf.job_positions_sel == null || cf.job_positions_sel
						.size() == 0)) {
			showToast(getString(R.string.err_no_subscribe_term));
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
