/*
 * Shows a list of type-5 records for the current user, kept in the greenDAO Info table and paged
 * into the adapter 20 rows at a time. On setup, the fragment reads the cache and calls setupViews.
 * setupViews checks a stored timestamp and either sends a ResumeListRequest or only reloads the
 * local pages. A successful response replaces the cached rows, then doRefresh reloads page one.
 * Pull, load-more, push events and request results are turned into handler message codes that
 * handleMessage dispatches. A record found in the filter dialog opens a form parsed from its JSON;
 * after a successful submit, its list card flies off screen.
 */
package com.calreria.wejumppro.infolist;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.libs.util.DisplayUtils;
import com.calreria.libs.crypto.Md5Digest;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.activity.AuthInfoActivity;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.CommonRequest;
import com.calreria.wejumppro.component.protocol.request.ResumeListRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.dao.DaoSession;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.dao.InfoDao;
import com.calreria.wejumppro.entity.CategoryNode;
import com.calreria.wejumppro.entity.ConfigEntity;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.entity.FormEntity;
import com.calreria.wejumppro.entity.NameHolder;
import com.calreria.wejumppro.entity.ResumeListRspEntity;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;
import com.calreria.wejumppro.view.MyLayout;
import com.calreria.wejumppro.widget.pulltorefresh.CustomPullToRefreshBase;
import com.calreria.wejumppro.widget.pulltorefresh.CustomPullToRefreshBase.Direction;
import com.calreria.wejumppro.widget.pulltorefresh.CustomPullToRefreshBase.Mode;
import com.calreria.wejumppro.widget.pulltorefresh.CustomPullToRefreshBase.TextType;
import com.calreria.wejumppro.widget.pulltorefresh.CustomTuiKorPullToRefreshListView;
import com.calreria.wejumppro.widget.pulltorefresh.CustomTuiKorPullToRefreshListView.EventSource;
import com.calreria.wejumppro.widget.pulltorefresh.OnPullEventListener;
import com.calreria.wejumppro.widget.pulltorefresh.OnLoadMoreListener;
import com.calreria.wejumppro.widget.pulltorefresh.OnRefreshListener;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.WhereCondition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener, OnPullEventListener, OnLoadMoreListener {

	/**
	 * Parent view that receives the floating card during the success animation.
	 */
	ViewGroup contentContainer;
	private TextView titleView;
	private View closeButton;
	private ProgressBar loadingBar;
	private TextView emptyText;
	EditText messageInput;
	private LinearLayout detailLayout;
	private TextView detailCancelButton;
	private View listEmptyView;
	private LinearLayout tipsLayout;
	private View detailView;
	/**
	 * Full-screen dialog rebuilt on each title-bar click; its views are reassigned to the detail
	 * fields below each time.
	 */
	private Dialog filterDialog;
	private TextView detailEmptyText;
	ImageView headerIcon;
	/**
	 * Pull-to-refresh list whose inner ListView is bound to adapter; the header count of that
	 * ListView offsets every position used for scrolling.
	 */
	CustomTuiKorPullToRefreshListView pullToRefreshList;
	/**
	 * Loading layout, shown while a first network load runs and hidden again by updateEmptyState.
	 */
	View emptyLayout;
	/**
	 * Created by showFormDialog; submitForm reads its input views back from it.
	 */
	Dialog formDialog;
	/**
	 * 记录用户选择的简历
	 */
	Info selectedRecord;
	/**
	 * Found again on each showNewCountTip call, and reused by message 9888 to hide the tip.
	 */
	TextView tipView;
	View pullDownHint;
	View floatingCard;
	/**
	 * Every non-expired type-5 row for the user, newest first, with no page limit;
	 * showRecordDetail searches it, so locationNum is an index into this list. After a refresh it
	 * is replaced by the server list.
	 */
	List cachedRecords = new ArrayList();
	/**
	 * Rows currently shown; loadNextPage appends up to 20 rows per call and clears the list when
	 * its cursor is 0.
	 */
	List displayedRecords = new ArrayList();
	/**
	 * Date in milliseconds of the last row loaded; the next page asks for rows strictly older than
	 * this value, and 0 means start again from the newest row.
	 */
	public long loadCursor = 0L;
	private DisplayImageOptions imageOptions = null;
	private List tempList = null;
	/**
	 * Guards the end-of-list footer so it is added to the ListView at most once.
	 */
	private boolean footerAdded = false;
	private View endFooterView = null;
	FormEntity form = null;
	/**
	 * Callback passed to the form submission request; onDestroy disables it and drops the
	 * reference.
	 */
	InviteCallback inviteCallback = new InviteCallback(this);
	/**
	 * Index in cachedRecords of the record last matched in the detail view; the detail_view click
	 * scrolls to it.
	 */
	int locationNum = 0;
	int pointLocation = 0;
	/**
	 * Random tip chosen by showRandomTip, reused as the pull label each time a pull starts.
	 */
	String tipText = "";
	View pressedItemView = null;
	/**
	 * Screen offsets of the pressed item, captured by startFlyAnimation as start points for the
	 * translations in animateCardToTarget.
	 */
	int itemLeft = 0;
	int itemTop = 0;
	/**
	 * Notified by updateEmptyState after every change to displayedRecords.
	 */
	JobListAdapter adapter = new JobListAdapter(this);
	/**
	 * Counts onResume calls so the first one skips setupViews, which onSetupViews has already run;
	 * later resumes re-check the timeout.
	 */
	int resumeCount = 0;
	// 通知点击后待定位的简历
	String pendingMasterId = null;

	/**
	 * The cast holds because the only request in this class that passes this fragment as its
	 * callback is the ResumeListRequest from handleCode.
	 */
	@Override
	public void onSuccess(BaseResponse resp) {
		/**
		 * 请求简历列表成功回调
		 */
		onResumeListLoaded((ResumeListRspEntity) resp);
	}

	@Override
	protected List createEventList() {
		// Both events carry instanceTag, which onEvent compares before acting; 100022 becomes
		// message 7000, 100015 starts a refresh, 100115 becomes message 9900, and 100014 reaches
		// only the default branch.
		List eventList = super.createEventList();
		Event event = new Event();
		event.tag = instanceTag;
		event.key = "back2main";
		event.code = 100022;
		eventList.add(event);
		// 推送事件注册
		Event e = new Event(100014, 100015, 100115);
		e.key = "PUSH";
		e.tag = instanceTag;
		eventList.add(e);
		return eventList;
	}

	/**
	 * 从缓存中读取数据
	 */
	private void loadCachedRecords() {

		// No page limit here: the whole matching set is loaded, newest first, for lookups by
		// number in showRecordDetail; the size check always passes because two conditions are
		// always added.
		DaoSession daoSession = WeJumpProApp.instance.getDao();
		String hashedUid = Md5Digest.md5(WeJumpProApp.getUid());
		WhereCondition[] wks = null;// 查询条件
		List conditions = new ArrayList();
		// 过滤可选条件
		conditions.add(InfoDao.Properties.IsExpired.notEq(true));
		// 固定简历类型
		conditions.add(InfoDao.Properties.Type.eq(5));
		// 构造where语句
		if (conditions.size() > 0) {
			wks = new WhereCondition[conditions.size()];
			conditions.toArray(wks);
			cachedRecords = daoSession.getInfoDao().queryBuilder()
					.where(InfoDao.Properties.Userid.eq(hashedUid), wks).orderDesc(InfoDao.Properties.Date).list();
		}
	}

	/**
	 * Network load only when the stored load time is more than 600000 ms (10 minutes) old, or 0
	 * after resetRefreshTime. Otherwise clickRefresh decides whether to reload pages from the
	 * local table. Example: last load 4 minutes ago and clickRefresh false, so nothing happens.
	 */
	private void setupViews(boolean clickRefresh) {
		emptyText.setText("暂无信息，点击刷新");

		SharedPreferences prefs = AppUtils.getPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey);
		long updateTime = prefs.getLong(CacheKeys.resumeTimeoutMasterKey, 0);

		if (System.currentTimeMillis() - updateTime > 10 * 60 * 1000) {

			// Empty list: show the loading layout and request at once. A non-empty list keeps its
			// rows visible and starts the pull-to-refresh animation instead.
			if (displayedRecords.size() == 0) { // 首次立即刷新
				displayedRecords.clear();
				adapter.notifyDataSetChanged();

				pullToRefreshList.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);

				// 立即加载数据
				handleCode((Object[]) null);
				loadingBar.setVisibility(View.VISIBLE);
			} else { // 直接触发下拉刷新
				pullToRefreshList.setRefreshing(true);
				pullToRefreshList.setPullDrawable(getResources().getDrawable(R.drawable.ptr_down_arrow),
						CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			}
		} else {
			if (clickRefresh) {
				doRefresh();
			}
		}
	}

	private void showNewCountTip(int num) {// 简历刷新后新增了多少条
		tipView = (TextView) getRootView().findViewById(R.id.tip_textview);
		String content = "";
		// A count of exactly 20 is shown with a plus sign, as "20+"; 0 gets fixed text; any other
		// count is shown as is, for example "7".
		if (num == 20) {
			content = String.format(AppUtils.getStringRes(R.string.pull_to_refresh_number_tips), num + "+");
		} else if (num == 0) {
			content = "暂无新数据";
		} else {
			content = String.format(AppUtils.getStringRes(R.string.pull_to_refresh_number_tips), num + "");
		}
		tipView.setVisibility(View.VISIBLE);
		tipView.setText(content);
		Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tip_slide_in);
		tipView.startAnimation(showAnimation);
		// Message 9888, two seconds later, slides the tip out again.
		Message msg = handler.obtainMessage(9888);
		handler.sendMessageDelayed(msg, 2 * 1000);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_rec_job_master;
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		return null;
	}

	@Override
	protected void onEditModeChanged(boolean isEditMode) {
	}

	@Override
	public void onClick(View v) {
		// Routes clicks from the title bar, the empty text, the filter dialog and the form dialog
		// by view id.
		switch (v.getId()) {
		case R.id.cancel_btn:
			filterDialog.cancel();
			break;
		case R.id.list_emptyText:
			pullToRefreshList.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			// The timestamp is reset before setupViews(true), so the elapsed-time test is sure to
			// pass and a network request is sent.
			resetRefreshTime();
			setupViews(true);
			break;
		case 2131165432:
		case R.id.close_form_dialog:
			dismissFormDialog();
			break;
		case R.id.titlebar_tv_right:
		case R.id.titlebar_btn_left: {
			// A new dialog is built on every click, so the detail fields always point at the views
			// of the latest dialog.
			filterDialog = new Dialog(getActivity(), R.style.CustomDialog);
			filterDialog.setCanceledOnTouchOutside(false);
			Window win = filterDialog.getWindow();
			// 去掉Dialog顶部的空白
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams params = win.getAttributes();
			// 设置宽度充满全屏
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			// 设置高度充满全屏
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(params);
			win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			filterDialog.setContentView(createFilterDialogView());
			filterDialog.show();
			break;
		}
		case R.id.btn_simple:
		case R.id.list_send_request_master: // 咨询
			// The button's tag is the Info that showRecordDetail set on it; the form comes from
			// that record's JSON.
			selectedRecord = (Info) v.getTag();
			parseFormEntity();
			break;
		case R.id.submit_form:
			// Only verified users can submit; anyone else gets the dialog closed and
			// AuthInfoActivity opened.
			if (isVerifiedUser()) {
				submitForm();
				break;
			}
			// 未认证不能投递
			dismissFormDialog();
			startActivity(new Intent(getActivity(), AuthInfoActivity.class));
			break;
		case R.id.cancel_btn_vc:
			dismissFormDialog();
			break;
		case R.id.confirm_btn_vc:
			dismissFormDialog();
			startActivity(new Intent(getActivity(), AuthInfoActivity.class));
			break;
		case R.id.detail_view:
			filterDialog.cancel();

			Logger.log("ResumeMaster", "locationNum = " + locationNum);
			// If the target row is not loaded yet, one page is loaded for every 20 rows of
			// locationNum. Example: locationNum 45 with 20 rows shown gives page 2, so two more
			// loads reach up to 60 rows and row 45 is available.
			if (locationNum > displayedRecords.size() - 1) {
				int page = locationNum / 20;
				while (page > 0) {
					loadNextPage(loadCursor);
					page--;
				}
			}

			ListView list = pullToRefreshList.getRefreshableView();
			// Header views come before data rows in the ListView, so their count is added to the
			// index.
			list.setSelection(list.getHeaderViewsCount() + locationNum);
			break;
		default:
			break;
		}
	}

	private View createFilterDialogView() {
		// Wires the detail view, the cancel button and the number input to this fragment;
		// showRecordDetail uses the fields set here, so this must run first.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.filterout_dialog_1_to_5, null);
		detailEmptyText = (TextView) view.findViewById(R.id.detail_empty_text);
		detailLayout = (LinearLayout) view.findViewById(R.id.detail_layout);

		detailView = view.findViewById(R.id.detail_view);
		detailView.setOnClickListener(ResumeListFragment.this);

		detailCancelButton = (TextView) view.findViewById(R.id.cancel_btn);
		detailCancelButton.setOnClickListener(ResumeListFragment.this);

		// 编辑框输入监听
		messageInput = (EditText) view.findViewById(R.id.message_input);
		// The watcher gets the fragment so that text entered in messageInput can reach it.
		ResumeListVerifyCodeWatcher watcher = new ResumeListVerifyCodeWatcher(this);
		messageInput.addTextChangedListener(watcher);
		return view;
	}

	/**
	 * 重置刷新时间，使下次立即请求网络数据
	 */
	void resetRefreshTime() {
		// A stored value of 0 makes the next setupViews see more than 10 minutes elapsed and go to
		// the network.
		AppUtils.editPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey)
				.putLong(CacheKeys.resumeTimeoutMasterKey, 0L).commit();
	}

	private void parseFormEntity() {
		// The form spec is JSON in ExtraStr7. An empty value leaves form null and shows nothing.
		String s = selectedRecord.getExtraStr7();
		form = null;
		if (NullOrEmptyChecks.isNotEmpty(s)) {
			try {
				form = new FormEntity(); // 解析json数据
				JSONObject json = new JSONObject(s);
				// action, title, buttonMsg and inputList are required; any missing key or wrong
				// type throws, which sets form to null and shows the toast instead of a dialog.
				form.action = json.getString("action");
				form.title = json.getString("title");
				form.disable = json.optInt("disabled");
				form.buttonMsg = json.getString("buttonMsg");
				JSONArray inputlist = json.getJSONArray("inputList");
				int len = inputlist.length();
				for (int i = 0; i < len; i++) {
					// CategoryNode fields are reused: level holds the input type, name the
					// placeholder, code the field name, and parentCode the default value.
					CategoryNode n = new CategoryNode();
					JSONObject item = inputlist.getJSONObject(i);
					n.level = item.getInt("type");
					n.name = item.optString("placeholder");
					n.code = item.getString("name");
					n.parentCode = item.optString("value"); // 默认值
					// Type 4 items also need a select array; the value of each option is copied
					// into children as a plain string.
					if (n.level == 4) { // 下拉列表
						JSONArray arr = item.getJSONArray("select");
						for (int j = 0; j < arr.length(); j++) {
							NameHolder nh = new NameHolder();
							nh.name = arr.getJSONObject(j).getString("value");
							n.children.add(nh.name);
						}
					}
					form.mList.add(n);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				form = null;
				showToast("数据异常，请联系客服");
			}
		}
		if (form != null) { // 显示表单
			showFormDialog(form);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onPullDownToRefresh(CustomPullToRefreshBase refreshView) {
		Logger.log("ResumeDebug", "onPullDownToRefresh");
		hideEndFooter();
		pullToRefreshList.getLoadMoreLayout().setVisibility(View.GONE);
		pullDownHint.setVisibility(View.VISIBLE);
		Message msg = new Message();
		msg.what = 9919;
		handler.sendMessage(msg);

		loadingBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onPullUpToRefresh(CustomPullToRefreshBase refreshView) {
	}

	@Override
	public void onPullReset(CustomPullToRefreshBase refreshView) {
		pullDownHint.setVisibility(View.GONE);
	}

	@Override
	public boolean onLoadMore(CustomTuiKorPullToRefreshListView refreshView, EventSource eventSource) {
		handler.sendEmptyMessageDelayed(8982, 1 * 1000);
		return true;
	}

	@Override
	public void onLoadMoreFinished(CustomTuiKorPullToRefreshListView refreshView) {
	}

	@Override
	public void onResume() {
		// The first resume is skipped, because onSetupViews already ran setupViews.
		super.onResume();
		Logger.log("ResumeMaster", "master onResume; tabid =" + ((TabHost) getActivity().findViewById(android.R.id.tabhost)).getCurrentTab());

		if (0 != this.resumeCount) {
			setupViews(false);
		}

		this.resumeCount++;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same placeholder drawable is passed for both images used by loadImage.
		imageOptions = AppUtils.buildImageOptions(R.drawable.heads, R.drawable.heads);
	}

	// 加载头像
	void loadImage(ImageView view, String url) {
		// A null view is skipped, so no image load starts.
		if (view != null) {
			WeJumpProApp.getImageLoader().displayImage(url, view, imageOptions);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 7000: // 返回主页
			// Clicking a record opened from a notification leaves a pending id; passing true makes
			// setupViews reload pages even inside the 10-minute window, so doRefresh can scroll to
			// it.
			restoreBackToMaster();
			Logger.log("ResumeDebug", "WHAT_BACK2MAIN_MASTER " + pendingMasterId);
			setupViews(pendingMasterId != null);
			break;
		case 8981: // 分页加载结束
			if (pullToRefreshList != null) {
				// obj is the hasMore flag set by loadNextPage: true only when the last page was
				// full.
				boolean hasMore = ((Boolean) msg.obj).booleanValue();
				pullToRefreshList.finishLoadMore(hasMore, null);

				if (!hasMore) {
					showEndFooter();
				} else {
					hideEndFooter();
				}
			}
			break;
		case 8982: // 加载下一页
			loadNextPage(loadCursor);
			break;
		case 8997: // 请求超时
			// Timeout and failure both clear the selection and close the form, so a later success
			// animation cannot use a stale record.
			selectedRecord = null;
			hideProgress();
			dismissFormDialog();
			showToast("请求超时");
			break;
		case 8998: // 请求失败
			selectedRecord = null;
			hideProgress();
			dismissFormDialog();
			showToast(((ResponseStatus) msg.obj).message);
			break;
		case 8999: { // 邀约成功
			hideProgress();
			dismissFormDialog();
			// Writes 0 under the apply key, the same way resetRefreshTime does for the list key.
			AppUtils.editPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey)
					.putLong(CacheKeys.resumeTimeoutApplyKey, 0L).commit();
			// startFlyAnimation reads selectedRecord, so the record must be cleared only after it.
			startFlyAnimation();
			selectedRecord = null;

			showToast("邀约成功，顾问将在12小时内给予回复");
			break;
		}
		case 9888: // 隐藏提示
			Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tip_slide_out);
			// The slide-out animation starts and the view is set to GONE in the same step.
			tipView.startAnimation(hideAnimation);
			tipView.setVisibility(View.GONE);
			break;
		case 9900: // 刷新失败
			// Reached from push event 100115; event.data must be a HashMap with a ResponseStatus
			// under "fail". The empty text changes only when no cached rows exist.
			pullToRefreshList.setPullLabel("刷新失败");
			pullToRefreshList.setRefreshComplete(true);
			pullToRefreshList.getLoadMoreLayout().setVisibility(View.GONE);
			if (cachedRecords == null || cachedRecords.size() == 0) {
				HashMap failData = (HashMap) msg.obj;
				ResponseStatus status = (ResponseStatus) failData.get("fail");
				if (status.message.contains("网络不可用")) { // 无网络
					emptyText.setText("网络异常，点击刷新");
				} else {
					emptyText.setText("获取信息异常，点击刷新");
				}
			}
			updateEmptyState(null);
			break;
		case 9901:
			// Posted by onError one second after the error, to end the refresh state.
			pullToRefreshList.setPullLabel("刷新失败");
			pullToRefreshList.setRefreshComplete(true);
			pullToRefreshList.getLoadMoreLayout().setVisibility(View.GONE);
			break;
		case 9919: { // 下拉后请求列表
			handleCode((Object[]) null);
			break;
		}
		default:
			break;
		}

		return super.handleMessage(msg);
	}

	/**
	 * 读取通知点击记录，确定待定位的简历
	 */
	private void restoreBackToMaster() {
		// Only a stored tab value of "5" yields a pending id; the url falls back to "-1" when
		// absent. The whole file is then cleared, so each notification click is used once.
		SharedPreferences prefs = AppUtils.getPrefs(getActivity(), CacheKeys.xgPushClickNameKey);
		if (prefs.getString(CacheKeys.xgPushClickTabKey, "-1").equals("5")) {
			pendingMasterId = prefs.getString(CacheKeys.xgPushClickUrlKey, "-1");
		} else {
			pendingMasterId = null;
		}
		prefs.edit().clear().commit();
	}

	private void loadNextPage(long cursor) {

		DaoSession daoSession = WeJumpProApp.instance.getDao();
		String hashedUid = Md5Digest.md5(WeJumpProApp.getUid());
		WhereCondition[] wks = null;// 查询条件
		List conditions = new ArrayList();
		// 过滤可选条件
		conditions.add(InfoDao.Properties.IsExpired.notEq(true));
		// 固定简历类型
		conditions.add(InfoDao.Properties.Type.eq(5));
		// 构造where语句
		if (cursor != 0) {
			conditions.add(InfoDao.Properties.Date.lt(new Date(cursor)));
		} else {
			displayedRecords.clear();
		}
		List temprds = null;
		if (conditions.size() > 0) {
			wks = new WhereCondition[conditions.size()];
			conditions.toArray(wks);
			// Same filters as loadCachedRecords, cut to 20 rows per page, newest first.
			temprds = daoSession.getInfoDao().queryBuilder()
					.where(InfoDao.Properties.Userid.eq(hashedUid), wks).orderDesc(InfoDao.Properties.Date)
					.limit(20).list();
		}

		if (temprds.size() > 0) {
			// The cursor moves to the oldest row of this page. Example: with 35 matching rows, the
			// first call returns 20 and sends hasMore true; the second returns 15 and sends false,
			// which shows the end footer.
			loadCursor = ((Info) temprds.get(temprds.size() - 1)).getDate().getTime();
		}

		if (temprds != null && temprds.size() > 0) {
			displayedRecords.addAll(temprds);
			Message msg = handler.obtainMessage(8981);
			msg.obj = true;

			if (temprds.size() < 20) {
				msg.obj = false;
			} else {
				msg.obj = true;
			}
			handler.sendMessageDelayed(msg, 20);
		} else {
			// An empty page also reports no more rows.
			handler.sendMessageDelayed(handler.obtainMessage(8981, false), 20);
		}
		// Updates the empty views and redraws the list right after each page is added.
		updateEmptyState(null);
	}

	@Override
	public void onEvent(Event event) {
		// Events with another tag are ignored, as are null events.
		if (null != event && event.tag.equals(instanceTag)) {
			switch (event.code) {
			case 100015:
				// 刷新简历
				if (isResumed()) {
					pullToRefreshList.setRefreshing(true);
					pullToRefreshList.setPullDrawable(getResources().getDrawable(R.drawable.ptr_down_arrow),
							CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
				break;
			case 100022:
				if (null != handler) {
					handler.sendEmptyMessage(7000);
				}
				break;
			case 100115:
				if (null != handler) {
					Message msg = handler.obtainMessage(9900);
					msg.obj = event.data;
					handler.sendMessage(msg);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onSetupViews(boolean backToStack) {
		// 仅首次加载时初始化视图
		if (!backToStack) {
			contentContainer = (ViewGroup) getRootView().findViewById(R.id.container);
			titleView = (TextView) getRootView().findViewById(R.id.titlebar_tv_title);
			headerIcon = (ImageView) getRootView().findViewById(R.id.titlebar_image);
			closeButton = getRootView().findViewById(R.id.titlebar_btn_left);
			closeButton.setOnClickListener(this);
			// 设置titlebar
			headerIcon.setImageResource(R.drawable.resume_title);
			getRootView().findViewById(R.id.title_div).setVisibility(View.GONE);
			TextView rightTextView = (TextView) getRootView().findViewById(R.id.titlebar_tv_right);
			rightTextView.setText(getString(R.string.filter_title_text));
			rightTextView.setOnClickListener(ResumeListFragment.this);

			loadingBar = (ProgressBar) getRootView().findViewById(R.id.loadingBar);
			listEmptyView = getRootView().findViewById(R.id.list_button_div);
			tipsLayout = (LinearLayout) getRootView().findViewById(R.id.list_btm_tip);

			pullToRefreshList = (CustomTuiKorPullToRefreshListView) getRootView().findViewById(R.id.pullrefresh_list);
			pullToRefreshList.setMode(Mode.PULL_DOWN_TO_REFRESH);

			pullToRefreshList.setPullDrawable(getResources().getDrawable(R.drawable.ptr_down_arrow),
					Mode.PULL_DOWN_TO_REFRESH);
			pullToRefreshList.setReleaseDrawable(getResources().getDrawable(R.drawable.ptr_up_arrow),
					CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			pullToRefreshList.setLoadingDrawable(getResources().getDrawable(R.drawable.ptr_loading_icon_animation));
			pullToRefreshList.setTextColor(getResources().getColor(R.color.master_empty_text_notalk),
					TextType.BOTH);

			// The hint view lives inside the list's own ListView, not the root layout.
			pullDownHint = pullToRefreshList.getRefreshableView().findViewById(R.id.noprivates);
			pullDownHint.setVisibility(View.GONE);

			showRandomTip();

			pullToRefreshList.setOnPullEventListener(this);
			pullToRefreshList.getRefreshableView().setAdapter(adapter);
			pullToRefreshList.setOnLoadMoreListener(this);
			pullToRefreshList.setOnRefreshListener(this);
			// Empty-state views are handled by updateEmptyState rather than by the list widget.
			pullToRefreshList.setEmptyEnabled(false);

			emptyText = (TextView) getRootView().findViewById(R.id.list_emptyText);
			emptyText.setOnClickListener(this);
			emptyLayout = getRootView().findViewById(R.id.list_btm_datavalid_tip);

			// The pending id must be known before setupViews runs, which happens at the end of
			// this block.
			restoreBackToMaster();

			// Fills cachedRecords, the full set, for lookups by number; the block below loads only
			// the first 20 rows for display.
			loadCachedRecords();

			// 读取第一页缓存
			DaoSession daoSession = WeJumpProApp.instance.getDao();
			String hashedUid = Md5Digest.md5(WeJumpProApp.getUid());
			WhereCondition[] wks = null;// 查询条件
			List cachedRds = null;
			List conditions = new ArrayList();
			// 过滤可选条件
			conditions.add(InfoDao.Properties.IsExpired.notEq(true));
			// 固定简历类型
			conditions.add(InfoDao.Properties.Type.eq(5));
			// 构造where语句
			if (conditions.size() > 0) {
				wks = new WhereCondition[conditions.size()];
				conditions.toArray(wks);
				cachedRds = daoSession.getInfoDao().queryBuilder()
						.where(InfoDao.Properties.Userid.eq(hashedUid), wks).orderDesc(InfoDao.Properties.Date)
						.limit(20).list();
			}

			if (cachedRds.size() != 0) {
				displayedRecords.addAll(cachedRds);
			}
			updateEmptyState(null);
			// Passes false, so a fresh cache is shown without refreshing; a stale one starts a
			// network load.
			setupViews(false);
		}

	}

	private void showRandomTip() {
		// Tips come from the cached config for the hashed user id; with no config or no tips, the
		// labels stay as they are.
		ConfigEntity config = (ConfigEntity) ConfigEntity.getCacheData(ConfigEntity.class, Md5Digest.md5(WeJumpProApp.getUid()));
		if (config != null) {
			List tips = config.tips;
			if (NullOrEmptyChecks.isNotEmpty(tips)) {
				// Picks an index from 0 to size minus 1. Example: 3 tips with random 0.7 gives
				// 2.1, cast to index 2.
				int num = (int) (Math.random() * tips.size());
				tipText = (String) tips.get(num);
				pullToRefreshList.setPullLabel(tipText);
				pullToRefreshList.setReleaseLabel(tipText);
				pullToRefreshList.setRefreshingLabel(tipText);
			}
		}
	}

	/**
	 * Looks up the entered number among cachedRecords and fills the dialog's detail view for it,
	 * or shows the empty text if nothing matches.
	 */
	void showRecordDetail(String uniqueStamp) {
		ImageView headImage = (ImageView) detailView.findViewById(R.id.detail_resume_head_pho);
		TextView seeCardName = (TextView) detailView.findViewById(R.id.detail_resume_name);
		TextView detail_resume_id = (TextView) detailView.findViewById(R.id.detail_resume_id);
		TextView sendButton = (TextView) detailView.findViewById(R.id.list_send_request_master);// 发送邀请
		TextView detail_resume_time = (TextView) detailView.findViewById(R.id.detail_resume_time);

		TextView detail_resume_gender = (TextView) detailView.findViewById(R.id.detail_resume_gender);
		TextView detail_resume_city = (TextView) detailView.findViewById(R.id.detail_resume_city);
		TextView detail_resume_pro = (TextView) detailView.findViewById(R.id.detail_resume_pro);
		TextView detail_resume_edu = (TextView) detailView.findViewById(R.id.detail_resume_edu);
		TextView detail_resume_exp = (TextView) detailView.findViewById(R.id.detail_resume_exp);

		TextView detail_resume_pattern_1 = (TextView) detailView.findViewById(R.id.detail_resume_pattern_1);
		TextView detail_resume_pattern_2 = (TextView) detailView.findViewById(R.id.detail_resume_pattern_2);
		TextView detail_resume_pattern_3 = (TextView) detailView.findViewById(R.id.detail_resume_pattern_3);
		TextView detail_resume_pattern_0 = (TextView) detailView.findViewById(R.id.detail_resume_pattern_0);

		TextView detail_resume_other = (TextView) detailView.findViewById(R.id.detail_resume_other);

		boolean isThereData = false;// 判断输入的编号是否有对应数据
		// The loop does not stop at a match: with duplicate numbers, the last match fills the view
		// and sets locationNum.
		for (int i = 0; i < cachedRecords.size(); i++) {
			Info info = (Info) cachedRecords.get(i);
			// The stored id has its "No." prefix removed before comparing, so "No.123" matches the
			// input "123".
			if (info.getInfoId().replace("No.", "").equals(uniqueStamp)) {
				detailEmptyText.setVisibility(View.GONE);
				locationNum = i;
				isThereData = true;
				detailView.setVisibility(View.VISIBLE);// 显示详情层
				messageInput.setText("");
				detailLayout.setBackgroundColor(getResources().getColor(R.color.disable_color));

				loadImage(headImage, info.getExtraStr5());
				detail_resume_other.setText(info.getExtra());
				seeCardName.setText(info.getTitle());
				detail_resume_id.setText(String.format(getString(R.string.resume_id_value), info.getInfoId()));
				sendButton.setTag(info);
				sendButton.setOnClickListener(this);

				detail_resume_exp.setText(info.getExtraStr3());
				detail_resume_gender.setText(info.getGender());

				String tag = info.getTag();
				// The three fields are cleared first, so tags missing from this record do not show
				// values from the previous one.
				detail_resume_edu.setText("");
				detail_resume_city.setText("");
				detail_resume_pro.setText("");
				if (!TextUtils.isEmpty(tag)) {
					try {
						JSONArray array = new JSONArray(tag);
						int tagLen = array.length();
						for (int j = 0; j < tagLen; j++) {
							JSONObject curTag = array.getJSONObject(j);
							int tagType = curTag.optInt("tagType");
							String value = curTag.optString("value");
							// tagType 0 gets a "年" suffix, 1 is the city and 5 the profession;
							// other types are ignored, and a parse error leaves the fields blank.
							if (tagType == 0) {
								detail_resume_edu.setText(value + "年");
							} else if (tagType == 1) {
								detail_resume_city.setText(value);
							} else if (tagType == 5) {
								detail_resume_pro.setText(value);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// 计算距离简历时间已过去多久
				Date date = info.getDate();
				Date nowDate = new Date();
				// Hours since the resume date, and the same span in minutes. Example:
				// 1800000 ms gives 0.5 h and 30 min, shown as "30分钟前"; 5400000 ms gives 1.5 h,
				// shown as "1小时前".
				float hours = (float) ((nowDate.getTime() - date.getTime()) / 3.6E06);
				float minutes = 60.0f * hours;
				if (hours < 1 && minutes < 1) {
					detail_resume_time.setText("刚刚");
				} else if (hours < 1 && minutes >= 1) {
					String temp = minutes + "";
					temp = temp.split("\\.")[0];
					detail_resume_time.setText(temp + "分钟前");
				} else if (hours >= 1 && hours < 24) {
					String temp = hours + "";
					temp = temp.split("\\.")[0];
					detail_resume_time.setText(temp + "小时前");
				} else {
					// For one day or more, the month and day of the date are shown without leading
					// zeros.
					SimpleDateFormat sdf = new SimpleDateFormat("M");
					SimpleDateFormat sdf1 = new SimpleDateFormat("d");
					String month = sdf.format(date);
					String day = sdf1.format(date);
					detail_resume_time.setText(month + "月" + day + "日");
				}

				// At most the first four entries of the content array are used. Example: 6 entries
				// fill all four views; 2 entries leave views 2 and 3 hidden.
				String[] contentLines = { "", "", "", "" };
				// 简历内容分级
				String content = info.getContent();
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONArray array = new JSONArray(content);
						int tLen = array.length();
						int len = tLen > 4 ? 4 : tLen;
						Logger.log("ResumeDebug", "len " + len + " , " + content);
						for (int i1 = 0; i1 < len; i1++) {
							String curTag = array.getString(i1);
							contentLines[i1] = curTag;
							Logger.log("ResumeDebug", "point[i] " + contentLines[i1] + " ,i=" + i1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 显示标签数据
				TextView[] view = new TextView[4];
				view[0] = detail_resume_pattern_0;
				view[1] = detail_resume_pattern_1;
				view[2] = detail_resume_pattern_2;
				view[3] = detail_resume_pattern_3;
				for (int i2 = 0; i2 < 4; i2++) {
					if (contentLines[i2].length() == 0) {
						view[i2].setVisibility(View.GONE);
					} else {
						view[i2].setVisibility(View.VISIBLE);
						view[i2].setText(contentLines[i2]);
					}
				}
			}
		}

		// With no match, the detail layer is hidden and the empty text is shown.
		if (!isThereData) {// 没有对应数据时隐藏详情层
			detailView.setVisibility(View.GONE);
			detailEmptyText.setVisibility(View.VISIBLE);
			detailLayout.setBackgroundColor(getResources().getColor(R.color.disable_color));
		}

		// Ends the loading state and re-enables the input for the next search.
		hideProgress();
		messageInput.setEnabled(true);

	}

	// 创建列表展示的表单
	private View createFormView(FormEntity form) {
		// Builds the form from the node levels: 2 is a button, 0 a text input, 4 a drop-down, 3 a
		// legend, and 1 a hidden value that only submitForm reads. Each input view is tagged with
		// its node, which submitForm relies on.
		View formView = LayoutInflater.from(getActivity()).inflate(R.layout.inq_form_layout, null);

		TextView titleView = (TextView) formView.findViewById(R.id.form_title);
		titleView.setText(form.title);
		formView.findViewById(R.id.btn_form_cancel).setOnClickListener(this);
		SharedPreferences prefs = null;
		// 提交
		int btnCount = 0;
		List list = form.mList;
		Iterator itor = list.iterator();
		prefs = AppUtils.getPrefs(getActivity(), CacheKeys.resumeOfferInformationKey);
		while (itor.hasNext()) {
			CategoryNode node = (CategoryNode) itor.next();
			// Only the codes "close" and "submit" map to buttons, labelled with parentCode; the
			// divider appears once a second button node is seen.
			if (node.level == 2) {
				btnCount++;
				if (node.code.equals("close")) {
					Button btn = (Button) formView.findViewById(R.id.close_form_dialog);
					btn.setOnClickListener(this);
					btn.setVisibility(View.VISIBLE);
					btn.setText(node.parentCode);
				} else if (node.code.equals("submit")) {
					Button btn = (Button) formView.findViewById(R.id.submit_form);
					btn.setOnClickListener(this);
					btn.setText(node.parentCode);
					btn.setVisibility(View.VISIBLE);
				}
				if (btnCount >= 2) {
					formView.findViewById(R.id.line_btn).setVisibility(View.VISIBLE);
				}
			}
		}

		LinearLayout wrapView = (LinearLayout) formView.findViewById(R.id.form_wrap_layout);
		int len = form.mList.size();
		int bgColor = getResources().getColor(R.color.disable_color);
		int txColor = getResources().getColor(R.color.no_provide_desc);
		int hintColor = getResources().getColor(R.color.hint_text_color);
		int padding = AppUtils.dipToPx(15);

		// Inputs are added in node order, so submitForm reads them back in the same order.
		for (int i = 0; i < len; i++) {
			CategoryNode node = (CategoryNode) form.mList.get(i);
			if (node.level == 0) {
				EditText input = new EditText(getActivity());
				input.setHint(node.name);
				input.setTag(node);
				input.setBackgroundColor(bgColor);

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				param.topMargin = AppUtils.dipToPx(10);
				input.setLayoutParams(param);
				input.setPadding(padding, padding, padding, padding);
				input.setTextColor(txColor);
				input.setHintTextColor(hintColor);
				input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				// Each text input is prefilled from the value saved under its own code.
				String name = prefs.getString(node.code, "");
				if (NullOrEmptyChecks.isNotEmpty(name)) {
					input.setText(name);
				}
				wrapView.addView(input);
			} else if (node.level == 4) {
				TextView select = new TextView(getActivity());
				select.setHint(node.name);
				select.setTag(node);
				select.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				select.setTextColor(txColor);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.topMargin = AppUtils.dipToPx(10);
				select.setLayoutParams(lp);
				select.setPadding(padding, padding, padding, padding);
				select.setBackgroundColor(bgColor);
				Drawable right = getResources().getDrawable(R.drawable.dropdown);
				right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
				select.setCompoundDrawables(null, null, right, null);

				List items = node.children;
				View popupView = getActivity().getLayoutInflater().inflate(R.layout.drop_list, null, false);
				// Each drop-down has its own 100 dp wide popup, focusable so that touches outside
				// it reach the popup first.
				PopupWindow pw = new PopupWindow(popupView, AppUtils.dipToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT);
				pw.setFocusable(true);
				String salary = prefs.getString("salaryRange", "");
				String position = prefs.getString("position", "");
				// Only the codes salaryRange and position are prefilled from saved values.
				if (node.code.equals("salaryRange") && NullOrEmptyChecks.isNotEmpty(salary)) { // 薪资
					select.setText(salary);
				}
				if (node.code.equals("position") && NullOrEmptyChecks.isNotEmpty(position)) { // 期望岗位
					select.setText(position);
				}
				ListView lv = (ListView) popupView.findViewById(R.id.drop_list);
				ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.select_item, items);
				lv.setAdapter(adapter);
				// The popup's list, the select view and the popup view each get a listener holding
				// both the popup and the select view.
				lv.setOnItemClickListener(new VerifyPopupItemListener(this, pw, select));
				select.setOnClickListener(new OptionClickListener(this, pw, select));
				popupView.setOnTouchListener(new VerifyPopupTouchListener(this, pw, select));
				wrapView.addView(select);
			}
		}
		if (wrapView.getChildCount() > 0) {
			wrapView.setVisibility(View.VISIBLE);
		}

		Iterator itor2 = form.mList.iterator();
		while (itor2.hasNext()) {
			CategoryNode n = (CategoryNode) itor2.next();
			// Only the first level-3 node sets the legend.
			if (n.level == 3) {
				TextView textView = (TextView) formView.findViewById(R.id.form_legend_tv);
				textView.setText(n.parentCode);
				textView.setVisibility(View.VISIBLE);
				break;
			}
		}

		return formView;
	}

	private View createVerifyPromptView(FormEntity form) {
		View vcView = LayoutInflater.from(getActivity()).inflate(R.layout.validation_dialog, null);
		TextView title = (TextView) vcView.findViewById(R.id.vc_title);
		TextView desc = (TextView) vcView.findViewById(R.id.validation_dialog_message);
		ImageButton backBtn = (ImageButton) vcView.findViewById(R.id.cancel_btn_vc);
		Button okBtn = (Button) vcView.findViewById(R.id.confirm_btn_vc);
		// Verified users get replacement texts; otherwise the layout's own texts stay. Both
		// buttons go to onClick, which closes the dialog.
		if (isVerifiedUser()) {
			title.setText(getString(R.string.vc_tite));
			desc.setText(getString(R.string.vc_text));
			okBtn.setText(getString(R.string.vc_for_you));
		}

		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);

		return vcView;

	}

	private void showFormDialog(FormEntity form) {
		formDialog = new Dialog(getActivity());
		formDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		formDialog.setCanceledOnTouchOutside(true);
		// Unverified users see a prompt instead of the form.
		if (isVerifiedUser()) {
			formDialog.setContentView(createFormView(form));
		} else {
			formDialog.setContentView(createVerifyPromptView(form));
		}
		formDialog.show();

	}

	private void dismissFormDialog() {
		// Does nothing when no dialog was created or it is already hidden.
		if (null != formDialog) {
			if (formDialog.isShowing()) {
				formDialog.dismiss();
			}
		}
	}

	// 投递简历
	private void submitForm() {
		// Collects each input from the form dialog, saves it for prefilling next time, adds the
		// hidden values and sends the request to the form's action.
		try {
			LinearLayout wrapView = (LinearLayout) formDialog.findViewById(R.id.form_wrap_layout);
			int count = wrapView.getChildCount();
			SharedPreferences prefs;
			prefs = AppUtils.getPrefs(getActivity(), CacheKeys.resumeOfferInformationKey);
			Map params = new HashMap();
			for (int i = 0; i < count; i++) {
				View child = wrapView.getChildAt(i);
				// EditText extends TextView, so it must be checked first or text inputs would skip
				// the empty check.
				if (child instanceof EditText) {
					EditText et = (EditText) wrapView.getChildAt(i);
					CategoryNode node = (CategoryNode) et.getTag();
					String v = et.getText().toString().trim();
					if (NullOrEmptyChecks.isNotEmpty(v)) {
						params.put(node.code, v);
					} else {
						// An empty text input stops the submit with a toast naming its hint;
						// values read before it are already saved.
						showToast(String.format(getString(R.string.empty_input), et.getHint()));
						return;
					}
					prefs.edit().putString(node.code, v).commit();
				} else if (child instanceof TextView) {
					TextView tv = (TextView) child;
					CategoryNode node = (CategoryNode) tv.getTag();
					String v = tv.getText().toString();
					params.put(node.code, v);
					prefs.edit().putString(node.code, v).commit();
				}
			}
			Iterator itor = form.mList.iterator();
			while (itor.hasNext()) {
				CategoryNode node = (CategoryNode) itor.next();
				// Hidden fields send their default value unchanged.
				if (node.level == 1) { // 隐藏域
					params.put(node.code, node.parentCode);
				}
			}

			// The result goes to inviteCallback, not to this fragment's onSuccess.
			CommonRequest request = CommonRequest.create(inviteCallback, form.action, params);
			RequestManager.getInstance().sendRequest(request);
			showProgress(getString(R.string.msg_loading));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("ResumeDebug", e.getMessage());
		}
	}

	private boolean isVerifiedUser() {
		// True only when the cached profile has userState 2; a missing entity or profile counts as
		// unverified.
		EntInfoEntity entInfo = (EntInfoEntity) EntInfoEntity.getCacheData(EntInfoEntity.class,
				WeJumpProApp.getHashedUid());
		return (entInfo != null && entInfo.profile != null && entInfo.profile.userState == 2);
	}

	@Override
	public int handleCode(Object... params) {// 简历列表请求
		// The params are ignored: every call asks for type "5" from offset 0.
		return RequestManager.getInstance()
				.sendRequest(new ResumeListRequest(this, 0L, null, null, "5"));
	}

	public void updateEmptyState(ResumeListRspEntity request) {

		// With rows, the list is shown; with none, only the clickable empty text. The loading
		// layout is hidden in both cases.
		if (displayedRecords != null && displayedRecords.size() > 0) {

			pullToRefreshList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			pullToRefreshList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String errorMsg, int code, int seqNo) {
		// Chooses the empty text from the error message, then ends the pull state one second later
		// with message 9901.
		if (errorMsg.contains("网络不可用")) { // 无网络
			emptyText.setText("网络异常，点击刷新");
		} else {
			emptyText.setText("获取信息异常，点击刷新");
		}
		updateEmptyState(null);
		pullToRefreshList.setPullDrawable(getResources().getDrawable(R.drawable.ptr_to_refresh),
				CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		Message msg = handler.obtainMessage(9901);
		handler.sendMessageDelayed(msg, 1000);
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * 加载简历列表回调逻辑
	 * 
	 * @param listResp
	 */
	public void onResumeListLoaded(ResumeListRspEntity listResp) {
		int newCnt = 0;
		int oldCnt = 0;
		Logger.log("ResumeMaster", "master size = " + (listResp == null || listResp.list == null ? 0 : listResp.list.size()));

		// An empty response still stores the current time, so no new network load happens for 10
		// minutes.
		if (listResp == null || listResp.list == null || listResp.list.size() <= 0) {
			AppUtils.editPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey)
					.putLong(CacheKeys.resumeTimeoutMasterKey, System.currentTimeMillis()).commit();
			showNewCountTip(0);
			// The pull state is finished only for a null response or a refresh, and only if the
			// list is still refreshing.
			if ((listResp == null || listResp.refresh) && pullToRefreshList.isRefreshing()) {
				showRandomTip();
				pullToRefreshList.setPullLabel("刷新成功");
				pullToRefreshList.setRefreshComplete(true);
			}

		} else {
			// 保存数据
			if (listResp.refresh) { // 下拉重新刷新，清除上一次的信息数据

				DaoSession mDaoSession = WeJumpProApp.instance.getDao();

				try {
					// 统计新增的简历，再写入缓存
					String hashedUid = WeJumpProApp.getHashedUid();
					Iterator itor = listResp.list.iterator();
					while (itor.hasNext()) {
						Info info = (Info) itor.next();
						Query<Info> query = mDaoSession.queryBuilder(Info.class)
								.where(InfoDao.Properties.Userid.eq(hashedUid),
										InfoDao.Properties.Url.eq(info.getUrl()),
										InfoDao.Properties.Type.eq(info.getType()),
										InfoDao.Properties.ExtraStr4.eq(listResp.category))
								.build();
						// greenDAO's unique() throws if more than one row matches; the catch below
						// then skips the delete, insert and refresh.
						Info unique = query.unique();
						if (unique != null) {
							oldCnt++;
						} else {
							newCnt++;
						}
					}
					showNewCountTip(newCnt);
					Logger.log("ResumeMaster", "master新增数据=" + newCnt + "旧数据 =" + oldCnt + " 总数=" + listResp.list.size());
					// Deletes every INFO row of type 5, with no user filter, before inserting the
					// new list in one transaction.
					mDaoSession.getInfoDao().getDatabase().delete("INFO", "type=?", new String[] { "5" });
					mDaoSession.getInfoDao().insertInTx(listResp.list);

					cachedRecords.clear();
					// The server list becomes the lookup set for showRecordDetail.
					cachedRecords = listResp.list;
					AppUtils.editPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey)
							.putLong(CacheKeys.resumeTimeoutMasterKey, System.currentTimeMillis()).commit();
					// 刷新数据，修改状态
					doRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (listResp.refresh) {
				if (pullToRefreshList.isRefreshing()) {
					showRandomTip();
					pullToRefreshList.setPullLabel("刷新成功");
					pullToRefreshList.setRefreshComplete(true);
				}

			}
		}

		loadingBar.setVisibility(View.GONE);
		// Runs on every path, so the loading bar and empty views always match the final data.
		updateEmptyState(null);
	}

	private void showEndFooter() {
		// The footer view is built once and reused; adding it with false makes the row not
		// selectable.
		if (footerAdded == false) {
			if (endFooterView == null) {
				int dp10 = AppUtils.dipToPx(10);

				TextView tv = new TextView(getActivity());
				tv.setText("全部加载完毕");
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 0, 0, dp10);
				tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				endFooterView = tv;
			}
			ListView list = pullToRefreshList.getRefreshableView();
			list.addFooterView(endFooterView, null, false);
			footerAdded = true;
		}
	}

	private void hideEndFooter() {
		// footerAdded is reset only when a footer view exists, matching the only place that sets
		// it.
		if (endFooterView != null) {
			ListView list = pullToRefreshList.getRefreshableView();
			list.removeFooterView(endFooterView);
			footerAdded = false;
		}
	}

	/**
	 * 执行刷新数据工作
	 */
	private void doRefresh() {

		// The cursor returns to 0 so loadNextPage clears the list and starts from the newest row.
		loadCursor = 0;

		loadNextPage(loadCursor);

		Logger.log("ResumeDebug", "WHAT_BACK2MAIN_MASTER doRefresh " + pendingMasterId);
		// Only the first 20 rows are searched by url; the pending id is cleared whether or not a
		// match is found.
		if (pendingMasterId != null) {
			String id = pendingMasterId;
			for (int i = 0; i < displayedRecords.size(); i++) {
				Info o = (Info) displayedRecords.get(i);
				if (id.equals(o.getUrl())) {
					// 跳转到 匹配简历 位置
					pullToRefreshList.getRefreshableView().setSelectionFromTop(
							pullToRefreshList.getRefreshableView().getHeaderViewsCount() + i, 0);
					break;
				}
			}

			pendingMasterId = null;
		}

	}

	@Override
	public void onDestroy() {
		// callbackEnabled is cleared before inviteCallback is released.
		if (null != inviteCallback) {
			inviteCallback.callbackEnabled = false;
		}
		inviteCallback = null;
		super.onDestroy();
	}

	@Override
	public void onPullStart(CustomPullToRefreshBase refreshView, Direction direction) {
		// Restores the tip label and down arrow that earlier success or failure labels replaced.
		pullToRefreshList.setPullLabel(tipText);
		pullToRefreshList.setPullDrawable(getResources().getDrawable(R.drawable.ptr_down_arrow), Mode.PULL_DOWN_TO_REFRESH);

	}

	@Override
	public void onPullEnd(CustomPullToRefreshBase refreshView, Direction direction) {
	}

	@Override
	public void onPullProgress(CustomPullToRefreshBase refreshView, Direction direction, float value) {
	}

	private void startFlyAnimation() {
		// 找到一条item
		int index = adapter.indexOfItem(selectedRecord);
		ListView lv = pullToRefreshList.getRefreshableView();

		View view = lv.getChildAt(index - lv.getFirstVisiblePosition() + lv.getHeaderViewsCount());
		if (view != null) {

			MyLayout itemLayout = (MyLayout) view;
			pressedItemView = itemLayout;

			itemLeft = pressedItemView.getLeft();
			itemTop = pressedItemView.getTop();
			floatingCard = itemLayout.getFloatingView();
			// The row is hidden while its floating copy, added to contentContainer, is animated.
			itemLayout.setVisibility(View.INVISIBLE);
			contentContainer.addView(floatingCard, floatingCard.getLayoutParams());

			animateCardToTarget(selectedRecord);
		}
	}

	private void animateCardToTarget(final Info jobInfo) {
		// false lets each part keep its own interpolator.
		AnimationSet sticker2TopAnimation = new AnimationSet(false);

		// Shrinks to 30% width and 20% height around the center in 200 ms.
		Animation scale = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(200);
		scale.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.anim.linear_interpolator));
		sticker2TopAnimation.addAnimation(scale);

		// After 300 ms, moves from itemTop down to the screen height over 450 ms.
		Animation translate = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, itemTop, Animation.ABSOLUTE, DisplayUtils.getScreenHeight(getActivity()));
		translate.setDuration(450);
		translate.setStartOffset(300);
		translate.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.anim.anticipate_interpolator));
		sticker2TopAnimation.addAnimation(translate);

		// Horizontal move from itemLeft to half the screen width minus itemLeft. Example: width
		// 1080, itemLeft 40 gives 40 to 500.
		Animation translate2 = new TranslateAnimation(itemLeft, DisplayUtils.getScreenWidth(getActivity()) / 2
				- itemLeft, 0, 0);
		translate2.setDuration(450);
		translate2.setStartOffset(300);
		translate2.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
				android.R.anim.accelerate_interpolator));
		sticker2TopAnimation.addAnimation(translate2);

		// The listener receives the record the card belongs to.
		sticker2TopAnimation.setAnimationListener(new ItemRemoveListener(this, jobInfo));
		floatingCard.startAnimation(sticker2TopAnimation);

	}
}
