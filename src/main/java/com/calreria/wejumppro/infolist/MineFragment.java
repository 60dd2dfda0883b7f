package com.calreria.wejumppro.infolist;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.wejumppro.R;
import com.calreria.wejumppro.activity.AuthInfoActivity;
import com.calreria.wejumppro.activity.ResumeCenterActivity;
import com.calreria.wejumppro.activity.SettingActivity;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.EntInfoRequest;
import com.calreria.wejumppro.component.protocol.request.ResetMsgNumRequest;
import com.calreria.wejumppro.component.protocol.request.ResumeMsgNumRequest;
import com.calreria.wejumppro.entity.CommonEntity;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.entity.ResumeRedNumEntity;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The "mine" page. The header shows cached enterprise info, and four tabs drive a ViewPager of
 * InfoListFragmentInMine. Only the current page's fragment is put in edit mode.
 */
public class MineFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private int currentPage = 0;
	private int previousPage = -1;
	private boolean pageChanged = false;

	@Override
	public void onEvent(Event e) {
		// Events reach every subscriber, so only those carrying this instance's tag are handled.
		if (e == null || !e.tag.equals(this.instanceTag)) {
			return;
		}
		switch (e.code) {
		case 100018:{// 打开已通过/未通过列表：服务端清零该类未读数
			RequestManager.getInstance().sendRequest(new ResetMsgNumRequest(this, (Integer) e.data));
		}break;
		case 100019:{// 刷新简历数量
			refreshResumeCounts();
		}break;
		case 100021:{// 推送点击：选中推送的列表
			int page = Arrays.asList(pagerAdapter.tabTitles).indexOf(((Map) e.data).get("tab"));
			if (page > -1) {
				pager.setCurrentItem(page, false);
				// No scroll runs, so the idle step that switches pages on is taken here.
				onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
			}
		}break;

		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_mine;
	}

	ViewPager pager;

	@Override
	protected void onSetupViews(boolean reused) {
		// A reused root keeps its bound views and listeners, so setup runs only once.
		if(reused){
			return;
		}
		getRootView().findViewById(R.id.layout_search).setVisibility(View.GONE);
		
		settingsButton = getRootView().findViewById(R.id.btn_settings);
		settingsButton.setVisibility(View.VISIBLE);
		settingsButton.setOnClickListener(this);
		settingsIcon = (ImageView) getRootView().findViewById(R.id.settings);
		settingsIcon.setVisibility(View.VISIBLE);
		settingsIcon.setImageResource(R.drawable.setting);

		getRootView().findViewById(R.id.tv_title).setVisibility(View.GONE);
		
		nameText = (TextView) getRootView().findViewById(R.id.item_my_name);
		phoneText = (TextView) getRootView().findViewById(R.id.item_my_phone);
		contactText = (TextView) getRootView().findViewById(R.id.tv_is_user);
		
		authBadge = (ImageView) getRootView().findViewById(R.id.img_is_user);
		authBadge.setOnClickListener(this);
		refreshEntInfo();
		tabAll = getRootView().findViewById(R.id.item_all);
		tabAll.setSelected(true);
		tabSecond = getRootView().findViewById(R.id.item_scan);
		tabThird = getRootView().findViewById(R.id.item_interview);
		tabFourth = getRootView().findViewById(R.id.item_enroll);

		tabAll.setOnClickListener(this);
		tabSecond.setOnClickListener(this);
		tabThird.setOnClickListener(this);
		tabFourth.setOnClickListener(this);

		approvedCountText = (TextView) getRootView().findViewById(R.id.number_scanned);
		approvedCountText.setOnClickListener(this);
		rejectedCountText = (TextView) getRootView().findViewById(R.id.number_interviewed);
		
		pagerAdapter = new MinePagerAdapter(this, getFragmentManager());
		pager = (ViewPager) getRootView().findViewById(R.id.mine_pager);
		// With four pages, a limit of 3 keeps every page alive from any position.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// The order must match pager positions 0 to 3, because onPageSelected indexes this array
		// by position.
		tabs = new View[] { tabAll, tabSecond, tabThird, tabFourth };
		refreshResumeCounts();

	}

	ImageView settingsIcon;
	TextView nameText;
	TextView phoneText;
	TextView contactText;
	ImageView authBadge;
	View tabAll;
	View tabSecond;
	TextView approvedCountText;
	View tabThird;
	TextView rejectedCountText;
	View tabFourth;
	View[] tabs = null;
	MinePagerAdapter pagerAdapter;
	List dataList = new ArrayList();

	@Override
	public void onResume() {
		super.onResume();
		// Enterprise info is requested on each resume. EntInfoCallback caches the result and posts
		// 9122 to redraw.
		RequestManager.getInstance().sendRequest(
				new EntInfoRequest(entInfoCallback));
		RequestManager.getInstance().sendRequest(new ResumeMsgNumRequest(this));
		Logger.debug("asmith", "minefragment onresume");
		// With no previous page and pageChanged set, the idle handler switches on edit mode for
		// the current page only.
		previousPage = -1;
		pageChanged = true;
		onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_is_user:
			startActivity(new Intent(getActivity(), AuthInfoActivity.class));
			break;
		case R.id.item_all:
			pager.setCurrentItem(0, true);
			break;
		case R.id.item_scan:
			pager.setCurrentItem(1, true);
			// Opening tab 1 or tab 2 clears its count badge.
			showApprovedCount(0);
			break;
		case R.id.item_interview:
			pager.setCurrentItem(2, true);
			showRejectedCount(0);
			break;
		case R.id.item_enroll:
			pager.setCurrentItem(3, true);
			break;
		case R.id.btn_settings:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.number_scanned:
			startActivity(new Intent(getActivity(), ResumeCenterActivity.class));
			break;
		}
	}

	/**
	 * Kept as a field so onDestroy can disable it.
	 */
	private EntInfoCallback entInfoCallback = new EntInfoCallback(this);

	public void onEntInfoLoaded(EntInfoEntity entity) {
	}

	private void refreshResumeCounts() {
		int approvedNum = 0;
		int rejectedNum = 0;
		// Counts are read from a cache keyed by the hashed uid. With no cache, both are 0 and the
		// badges are hidden.
		ResumeRedNumEntity entity = (ResumeRedNumEntity) ResumeRedNumEntity
				.getCacheData(ResumeRedNumEntity.class, WeJumpProApp.getHashedUid());
		if (null != entity) {
			approvedNum = entity.approvedNum;
			rejectedNum = entity.rejectedNum;
		}
		showApprovedCount(approvedNum);
		showRejectedCount(rejectedNum);
	}

	private void showApprovedCount(int num) {
		// A zero or negative count hides the badge.
		if (num <= 0) {
			if (approvedCountText.getVisibility() != View.GONE) {
				approvedCountText.setVisibility(View.GONE);
			}
		} else {
			approvedCountText.setText(num + "");
			approvedCountText.setVisibility(View.VISIBLE);
		}
	}

	private void showRejectedCount(int num) {
		if (num <= 0) {
			if (rejectedCountText.getVisibility() != View.GONE) {
				rejectedCountText.setVisibility(View.GONE);
			}
		} else {
			rejectedCountText.setText(num + "");
			rejectedCountText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Edit mode is switched only once scrolling settles: the previous page is turned off
		// first, then the current page is turned on.
		if (state == ViewPager.SCROLL_STATE_IDLE && pageChanged) {
			if (previousPage > -1) {
				InfoListFragmentInMine fragment = pagerAdapter
						.getFragment(previousPage);
				if (null != fragment) {
					fragment.setEditModeAndRefresh(false);
				}
			}

			if (currentPage > -1) {
				InfoListFragmentInMine fragment = pagerAdapter
						.getFragment(currentPage);
				if (null != fragment) {
					fragment.setEditModeAndRefresh(true);
				}
			}
			pageChanged = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Relies on each tab's child order: child 2 is the selection marker and child 1 is the
		// count text, which is cleared for tabs 1 and 2.
		previousPage = currentPage;
		currentPage = position;
		pageChanged = previousPage != currentPage;
		if (pageChanged) {
			if (previousPage > -1 ) {
				tabs[previousPage].setSelected(false);
				((ViewGroup)tabs[previousPage]).getChildAt(2).setVisibility(View.GONE);
			}
			tabs[currentPage].setSelected(true);
			((ViewGroup)tabs[currentPage]).getChildAt(2).setVisibility(View.VISIBLE);
			if(currentPage ==1 || currentPage ==2){
				TextView tv = (TextView)((ViewGroup)tabs[currentPage]).getChildAt(1);
				tv.setText("");
				tv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Posted by EntInfoCallback after caching. The message still goes on to super, which
		// ignores codes it does not know.
		case 9122:{// 企业信息已缓存，刷新显示
			refreshEntInfo();
		}break;
		}
		return super.handleMessage(msg);
	}
    private View settingsButton;
	/**
	 * With no cached entity, the header is left unchanged.
	 */
	private void refreshEntInfo() {
		EntInfoEntity e = (EntInfoEntity) EntInfoEntity
				.getCacheData(EntInfoEntity.class, WeJumpProApp.getHashedUid());
		if(e!=null){
			int authStatus = e.authStatus;
			String cpEmail = e.auth.cpEmail;
			boolean showContact = false;
			// Status 0 with an empty email shows only the phone in contactText. Every other case
			// shows name and phone, with a badge chosen by status.
			if (authStatus == 0 && cpEmail.length() == 0) {
				showContact = true;
				contactText.setVisibility(View.VISIBLE);
				contactText.setText(e.phone);
				nameText.setVisibility(View.GONE);
				phoneText.setVisibility(View.GONE);
				authBadge.setImageResource(R.drawable.btn_user_not_audit);
			} else if (authStatus == 0 && cpEmail.length() != 0) {
				nameText.setText(e.auth.name);
				phoneText.setText(e.phone);
				authBadge.setImageResource(R.drawable.btn_user_not_audit);
				nameText.setText(e.auth.name);
				phoneText.setText(e.phone);
			} else if (authStatus == 1) {
				nameText.setText(e.auth.name);
				phoneText.setText(e.phone);
				authBadge.setImageResource(R.drawable.user_wait);
			} else if (authStatus == 2) {
				nameText.setText(e.auth.name);
				phoneText.setText(e.phone);
				authBadge.setImageResource(R.drawable.user_yes);
			} else {
				nameText.setText(e.auth.name);
				phoneText.setText(e.phone);
				authBadge.setImageResource(R.drawable.user_fail);
			}
			if(showContact){
				contactText.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.GONE);
				phoneText.setVisibility(View.GONE);
			}else{
				phoneText.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.VISIBLE);
				contactText.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	protected BroadcastReceiver createReceiver() {
		return null;
	}
	@Override
	protected void onEditModeChanged(boolean isEditMode) {
		
	}
	
	@Override
	public void onDestroy() {
		// Disabled before super.onDestroy nulls the handler. The callback also checks the handler
		// for null.
		entInfoCallback.callbackEnabled = false;
		super.onDestroy();
	}
	@Override
	public void onSuccess(BaseResponse response) {
		if (response instanceof ResumeRedNumEntity) {// 未读数：缓存后通知刷新
			((ResumeRedNumEntity) response).saveCacheData();
			Event counts = new Event();
			counts.key = "REFRESH_MINE_NUM_VIEW";
			counts.code = 100019;
			WeJumpProApp.instance.postEvent(counts);
		} else if (response instanceof CommonEntity) {// 已清零：重新获取未读数
			RequestManager.getInstance().sendRequest(new ResumeMsgNumRequest(this));
		} else {
			onEntInfoLoaded((EntInfoEntity)response);
		}
	}
	@Override
	protected List createEventList() {
		// Extends the base list. 100019 is handled in onEvent, and every event carries this
		// instance's tag.
		List list = super.createEventList();
		Event refreshMine = new Event(100018, 100019);
		refreshMine.tag = this.instanceTag;
		refreshMine.key = "REFRESH_MINE_NUM_VIEW";
		refreshMine.code = 100019;
		list.add(refreshMine);
        Event back2main = new Event();
        back2main.tag = this.instanceTag;
        back2main.key = "back2main";
        back2main.code = 100021;
        list.add(back2main);
		return list;
	}
	@Override
	public void onError(String message, int code, int seqNo) {
		
	}
	@Override
	public int handleCode(Object... args) {
		return 0;
	}

}
