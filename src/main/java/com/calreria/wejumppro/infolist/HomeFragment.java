/*
 * Hosts the home screen: a pager of job-category tabs, a full-screen search dialog that looks up a
 * resume by a six-digit code, and a six-tap shortcut on the title. Tabs come from a cached config
 * read by reloadTabs, which runs on first setup and again when ConfigReceiver hears a config
 * update; JobTabAdapter turns each category into an InfoListFragment. Page changes are tracked in
 * curPage and prevPage, and once scrolling settles the old page leaves edit mode and the new one
 * enters it. The search path runs from VerifyCodeWatcher's request to onSuccess or onError, which
 * fill the result card that ResumeWebListener opens. Bound events are posted to the handler and
 * acted on in handleMessage.
 */
package com.calreria.wejumppro.infolist;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calreria.libs.crypto.Md5Digest;
import com.calreria.libs.viewpagerindicator.BottomLineTabPageIndicator;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.activity.EntFeedBackActivity;
import com.calreria.wejumppro.activity.ResumeRssActivity;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.entity.ConfigEntity;
import com.calreria.wejumppro.entity.JobCategoryEntity;
import com.calreria.wejumppro.entity.ResumeListRspEntity;
import com.calreria.wejumppro.util.Logger;
import com.calreria.wejumppro.widget.CustomView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the toolbar and the search dialog, as page listener through the tab
 * indicator, and as the response callback of the resume search request.
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	ViewPager viewPager;
	/**
	 * Read by reloadTabs, onPageScrollStateChanged and handleMessage; JobTabAdapter keeps a
	 * reference back to this fragment to read curPage.
	 */
	JobTabAdapter tabAdapter;
	private ImageView iconView;
	private TextView titleText;
	private View searchEntry;
	private ProgressBar progressBar;

	@Override
	protected int getLayoutId() {
		return R.layout.home_frag;
	}

	@Override
	protected void onSetupViews(boolean reused) {
		// Views are looked up and wired only on the first setup; when reused is true the existing
		// views and adapter are kept.
		if (!reused) {
			iconView = (ImageView) getRootView().findViewById(R.id.indicMenu);
			iconView.setImageResource(R.drawable.indic_app_logo);
			titleText = (TextView) getRootView().findViewById(R.id.indicSubTitle);
			searchEntry = getRootView().findViewById(R.id.rightMenu);
			searchEntry.setOnClickListener(this);
			View rightView = getRootView().findViewById(R.id.rightMenu2);
			rightView.setOnClickListener(this);
			TextView tv = (TextView) getRootView().findViewById(R.id.indicTitle);
			tv.setText(getString(R.string.match_jobs));
			tv.setOnClickListener(this);
			progressBar = (ProgressBar) getRootView().findViewById(R.id.pull_progress);
			tabAdapter = new JobTabAdapter(this, getFragmentManager());
			viewPager = (ViewPager) getRootView().findViewById(R.id.mainViewPager);
			viewPager.setAdapter(tabAdapter);
			BottomLineTabPageIndicator tabIndicator = (BottomLineTabPageIndicator) getRootView()
					.findViewById(R.id.tab_indicator);
			// Page changes reach this fragment through the indicator, which is given this as its
			// listener instead of the pager.
			tabIndicator.setViewPager(viewPager);
			tabIndicator.setOnPageChangeListener(this);

			// Fills the tabs from the cached config right away; if nothing is cached the adapter's
			// list stays empty, so the pager shows no pages until a config-updated broadcast
			// arrives.
			reloadTabs();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				dialog.cancel();
				break;
		case R.id.rightMenu:
			// Each tap on the search entry builds a new dialog and a new search view, so dialog,
			// codeInput, card and the other search fields are reassigned to the newest one.
			dialog = new Dialog(getActivity(),R.style.MyDialog);
		
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();  // 得到dialog的窗口对象
			// Removes the decor padding and stretches the window to fill the screen; the keyboard
			// is asked to show so the code can be typed at once.
			window.getDecorView().setPadding(0, 0, 0, 0);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			dialog.setContentView(createSearchView());

			dialog.show();
			break;
		case R.id.indicTitle:
			onTitleClick((TextView)v);
			break;
		case R.id.rightMenu2:
			startActivity(new Intent(getActivity(),ResumeRssActivity.class));
			break;
		}
		
	}
	
	/**
	 * Search-dialog state shared with VerifyCodeWatcher and ResumeWebListener: codeInput is
	 * watched for a full code, card shows the hit, latestInfo holds the first result for the
	 * click-through, and dialog is cancelled after it.
	 */
	EditText codeInput;
	View card;
	private LinearLayout searchPanel;
	private TextView cancelButton;
	private TextView emptyHint;
	Info latestInfo;
	Dialog dialog;
	/**
	 * Inflates the search layout and keeps its parts in fields because onSuccess and onError
	 * update them later; the cancel button is routed back through onClick.
	 */
	private View createSearchView(){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.resume_search, null);
		searchPanel = (LinearLayout) view.findViewById(R.id.searchPanel);
		emptyHint = (TextView) view.findViewById(R.id.emptyHint);
		card = view.findViewById(R.id.menu_search_infolistcard);
		codeInput = (EditText) view.findViewById(R.id.menu_search);
		codeInput.addTextChangedListener(new VerifyCodeWatcher(this));
		cancelButton = (TextView) view.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		return view;
	}

	/**
	 * firstTapTime is the uptime of the first tap in a run and tapCount the number of taps counted
	 * so far.
	 */
	long firstTapTime = 0;
	int tapCount = 0;
	/**
	 * Six taps within 3000 ms open EntFeedBackActivity. Traced: tap one sets tapCount to 1 and
	 * stamps firstTapTime; taps two to five raise it to 5; on tap six tapCount is above 4, so the
	 * elapsed time is checked, the activity opens if under 3000 ms, and the count restarts. Either
	 * way tapCount ends at 1 and firstTapTime is stamped again, so a slow sixth tap starts a new
	 * run.
	 */
	public void onTitleClick(TextView v) {
		final int duration = 3000;
		if (tapCount>4&&firstTapTime>0) {
			if (SystemClock.uptimeMillis() - firstTapTime < duration) {
				startActivity(new Intent(getActivity(), EntFeedBackActivity.class));
			}
			else
				firstTapTime=0;
			tapCount = 0;
		}
		tapCount++;
		if (tapCount == 1) {
			firstTapTime = SystemClock.uptimeMillis();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private CustomView widget = null;

	/**
	 * Rebuilds the tabs from the ConfigEntity cached under the MD5 of the user id; with no cache
	 * entry nothing changes. Categories keep the order of job_category and are kept only when
	 * their id is in job_categorys_sel, behind a leading tab with id -1. Example: ids 3, 7, 9 with
	 * selection 9, 3 give tabs -1, 3, 9. An empty job_category gives no tabs at all.
	 */
	final void reloadTabs() {
		ConfigEntity entity = (ConfigEntity) ConfigEntity.getCacheData(
				ConfigEntity.class, Md5Digest.md5(WeJumpProApp.getUid()));
		if (entity != null) {
			List list = new ArrayList();
			int s = entity.job_category.size();
			if (s > 0) {
				JobCategoryEntity e = new JobCategoryEntity();
				e.id = -1;
				e.name = "订阅职位";
				list.add(e);
			}
			for (int i = 0; i < s; i++) {
				for (Integer id : (List<Integer>) entity.job_categorys_sel) {
					if (((JobCategoryEntity) entity.job_category.get(i)).id == id) {
						list.add(entity.job_category.get(i));
						break;
					}
				}
			}
			// The position map is cleared first so getFragment does not return a fragment recorded
			// for the old list; since getItemPosition reports POSITION_NONE, the notify that
			// follows makes the pager rebuild each page.
			tabAdapter.clearFragments();
			tabAdapter.setCategories(list);
			tabAdapter.notifyDataSetChanged();
			((BottomLineTabPageIndicator) getRootView().findViewById(
					R.id.tab_indicator)).reset();
			curPage = DEFAULT_CATEGORY_INDEX;
			viewPager.setCurrentItem(curPage, true);
		}
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		BroadcastReceiver receiver = new ConfigReceiver(this);
		IntentFilter filter = new IntentFilter("intent_action.config.updated");
		getActivity().registerReceiver(receiver, filter);
		return receiver;
	}

	/**
	 * Pager positions, with -1 meaning none; pageChanged marks a selection not yet applied to the
	 * fragments' edit mode.
	 */
	int curPage = 0;
	private int prevPage = -1;
	private boolean pageChanged = false;

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (this.pageChanged) {// 有滑动
				if (prevPage > INVALIDATE_PAGE_INDEX) {
					InfoListFragment fragment = tabAdapter.getFragment(prevPage);
					if (fragment != null) {
						fragment.setEditModeAndRefresh(false);
					}
				}
				if (curPage > INVALIDATE_PAGE_INDEX) {
					InfoListFragment fragment = tabAdapter.getFragment(curPage);
					if (fragment != null) {
						fragment.setEditModeAndRefresh(true);
					}
				}
				this.pageChanged = false;
			}
		}

	}

	private static final int INVALIDATE_PAGE_INDEX = -1;
	private static final int DEFAULT_CATEGORY_INDEX = 0;

	@Override
	public void onPageSelected(int position) {
		this.prevPage = this.curPage;
		this.curPage = position;
		this.pageChanged = (prevPage != curPage);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	static final int ACTION_RELOAD_INFOS_NOW = 9997, ACTION_RELOAD_INFOS_HIDE = 9998;
	private static final int ACTION_MOVE_TOP = 9123;
	/**
	 * Codes bound in createEventList and dispatched in onEvent.
	 */
	private static final int EVENT_CODE_PUSH = 100014, EVENT_CODE_BACK_TO_MAIN = 100023;


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ACTION_RELOAD_INFOS_NOW:
			// Shows the progress bar for about one second: the hide message is queued 1000 ms
			// later on this same handler.
			progressBar.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(ACTION_RELOAD_INFOS_HIDE, 1000);
			break;
		case ACTION_RELOAD_INFOS_HIDE:
			progressBar.setVisibility(View.GONE);
			break;
		case ACTION_MOVE_TOP:
			// Jumps to the first tab and applies the edit-mode switch at once by setting the page
			// state and calling the idle callback directly. If the first tab was already current,
			// prevPage becomes -1, so only page 0 is put into edit mode and nothing is switched
			// off.
			viewPager.setCurrentItem(DEFAULT_CATEGORY_INDEX);
			if (curPage > 0) {
				prevPage = curPage;
			} else {
				prevPage = -1;
			}
			curPage = 0;
			pageChanged = true;
			onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
			break;
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void onEditModeChanged(boolean editMode) {

	}

	private DisplayImageOptions imageOptions = null;

	@Override
	public void onSuccess(BaseResponse response) {
		Logger.log("alice", "homeFragment 成功");
		searchPanel.setBackgroundColor(getResources().getColor(R.color.bg_color_7));
		card.setVisibility(View.VISIBLE);
		emptyHint.setVisibility(View.GONE);
		if (response != null && response instanceof ResumeListRspEntity) {
			ResumeListRspEntity resp = (ResumeListRspEntity)response;
			if(resp.list.size() == 0){
				card.setVisibility(View.GONE);
				searchPanel.setBackgroundColor(getResources().getColor(R.color.bg_color_7));
				emptyHint.setVisibility(View.VISIBLE);
			}else{
				latestInfo = resp.list.get(0);
				TextView nameView = (TextView) card.findViewById(R.id.item_title);
				TextView infoView1 = (TextView) card.findViewById(R.id.textView0);
				TextView infoView2 = (TextView) card.findViewById(R.id.textView1);
				TextView infoView3 = (TextView) card.findViewById(R.id.textView2);
				TextView infoView4 = (TextView) card.findViewById(R.id.textView3);
				TextView tagView1 = (TextView) card.findViewById(R.id.tag1);
				TextView tagView3 = (TextView) card.findViewById(R.id.tag3);
				TextView tagView2 = (TextView) card.findViewById(R.id.tag2);
				TextView timeView = (TextView) card.findViewById(R.id.item_time);
				ImageView avatarView = (ImageView) card.findViewById(R.id.item_pic);

				Date msgdate = latestInfo.getDate();
				Date now = new Date();
				// timeDiff is the age in hours, and minutes holds the age in minutes. Examples: 30
				// s gives "刚刚", 30 min gives "30分钟前", and 90 min gives timeDiff 1.5, shown as
				// "1小时前". From 24 h on, the month and day are shown. A date in the future also
				// gives "刚刚".
				float timeDiff = (float) ((now.getTime() - msgdate.getTime()) / (60 * 60 * 1000.0));
				float minutes = timeDiff * 60;
				if (timeDiff < 1 && minutes < 1) {
					timeView.setText("刚刚");
				} else if (timeDiff < 1&&minutes >= 1) {

					String minuteText =  (int) minutes+"";
					timeView.setText(minuteText+"分钟前");
				} else if (timeDiff >= 1 && timeDiff < 24) {

					String Hour = (int) timeDiff +"";
					timeView.setText(Hour+"小时前");
				} else {

					SimpleDateFormat sdf = new SimpleDateFormat("M");
					SimpleDateFormat sdf2 = new SimpleDateFormat("d");
					String Month = sdf.format(msgdate);
					String Day = sdf2.format(msgdate);
					timeView.setText("" + Month + "月" + Day + "日");
				}

				// The card click opens latestInfo in a web view, so latestInfo is set just above,
				// before this listener can fire.
				card.setOnClickListener(new ResumeWebListener(this));
				loadImage(avatarView,latestInfo.getExtraStr5());

				nameView.setText(latestInfo.getTitle());
				// content is a JSON array of strings; the first four fill the four info lines and
				// every slot left empty is hidden, so a two-element array shows two lines and
				// hides two. A parse error is only logged, leaving the unread slots empty.
				String cs[] = {"","","",""};
				String jsdata = latestInfo.getContent();
				if (!TextUtils.isEmpty(jsdata)) {
					try {
						JSONArray jarray;
						jarray = new JSONArray(jsdata);
						int len = jarray.length();
						len = len>4?4:len;
						for(int i=0;i<len;i++){
							cs[i] = jarray.getString(i);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				TextView infoViews[] = {infoView1,infoView2,infoView3,infoView4};
				for(int i=0;i<4;i++){
					if(cs[i].length() == 0){
						infoViews[i].setVisibility(View.GONE);
					}else{
						infoViews[i].setText(cs[i]);
						infoViews[i].setVisibility(View.VISIBLE);
					}
				}
				// Tags are cleared first, then filled from a JSON array of objects: tagType 0 goes
				// to tagView3 with the 年 suffix, 1 to tagView1, 5 to tagView2, and any other is
				// ignored; a later tag of the same type overwrites an earlier one.
				tagView1.setText("");
				tagView2.setText("");
				tagView3.setText("");
				if(!TextUtils.isEmpty(latestInfo.getTag())){
					try {

						JSONArray tagarray = new JSONArray(latestInfo.getTag());
						int l = tagarray.length();
						for (int i = 0; i < l; i++) {
							JSONObject tagobj = tagarray.getJSONObject(i);
							int tid = tagobj.optInt("tagType");
							String value = tagobj.optString("value");
							if (tid == 0)
							{
								tagView3.setText(value+"年");
							} else if (tid == 1) {
								tagView1.setText(value);
							} else if (tid == 5) {
								tagView2.setText(value);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			hideProgress();
			codeInput.setEnabled(true);
		}
	}

	@Override
	public void onError(String errorMsg, int code, int seqNo) {
		hideProgress();
		codeInput.setEnabled(true);
		Logger.log("alice", "homeFragment 失败");
		searchPanel.setBackgroundColor(getResources()
				.getColor(R.color.bg_color_7));
		emptyHint.setVisibility(View.VISIBLE);
	}

	/**
	 * Hands the URL to the app's shared image loader with imageOptions, which stays null here; a
	 * null view is skipped.
	 */
	private void loadImage(ImageView avatarView, String url) {
		if(avatarView!=null){
			WeJumpProApp.getImageLoader().displayImage(url, avatarView, imageOptions);
		}
	}



	@Override
	public int handleCode(Object... obj){
		return 0;
	}

	@Override
	protected List createEventList() {
		List _bindEvents = super.createEventList();
		Event mEvent;
		mEvent = new Event(EVENT_CODE_PUSH);
		mEvent.key = "PUSH";
		mEvent.tag = this.instanceTag;
		_bindEvents.add(mEvent);

		mEvent = new Event();
		mEvent.tag = this.instanceTag;
		mEvent.key = "back2main";
		mEvent.code = EVENT_CODE_BACK_TO_MAIN;
		_bindEvents.add(mEvent);
		return _bindEvents;
	}

	@Override
	public void onEvent(Event e) {
		if (e == null
				|| e.tag.equals(this.instanceTag) == false)
			return;
		switch (e.code) {
		case EVENT_CODE_PUSH:
			handler.sendEmptyMessage(ACTION_RELOAD_INFOS_NOW);
			break;
		case EVENT_CODE_BACK_TO_MAIN:
			handler.sendEmptyMessage(ACTION_MOVE_TOP);
			break;
		default:
			break;
		}
	}

}
