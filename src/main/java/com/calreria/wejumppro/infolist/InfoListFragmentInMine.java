/*
 * Shows one tab of the user's Info rows in a pull-to-refresh list, reading pages from the local
 * greenDAO cache and asking the server for fresh rows by posting event 100012. setupViews decides
 * between the two: a per-tab timestamp in shared preferences that is more than ten minutes old
 * causes the tab's cached rows to be deleted and refetched, and otherwise a page is read from the
 * database. Server results return as events 100014 and 100115, which onEvent turns into handler
 * messages 9996 and 9900, and handleMessage then reloads pages and updates the footer and refresh
 * indicator. An item's action button either opens a web page or builds a form dialog from the
 * item's JSON, and submits the entered values while saving them in preferences to prefill the next
 * form.
 */
package com.calreria.wejumppro.infolist;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.libs.crypto.Md5Digest;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.activity.CommonWebviewActivity;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.CommonRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.dao.DaoSession;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.dao.InfoDao;
import com.calreria.wejumppro.entity.CategoryNode;
import com.calreria.wejumppro.entity.FormEntity;
import com.calreria.wejumppro.entity.NameHolder;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;
import com.calreria.wejumppro.widget.pulltorefresh.CustomPullToRefreshBase;
import com.calreria.wejumppro.widget.pulltorefresh.CustomPullToRefreshBase.Direction;
import com.calreria.wejumppro.widget.pulltorefresh.CustomPullToRefreshBase.Mode;
import com.calreria.wejumppro.widget.pulltorefresh.CustomTuiKorPullToRefreshListView;
import com.calreria.wejumppro.widget.pulltorefresh.CustomTuiKorPullToRefreshListView.EventSource;
import com.calreria.wejumppro.widget.pulltorefresh.OnPullEventListener;
import com.calreria.wejumppro.widget.pulltorefresh.OnLoadMoreListener;
import com.calreria.wejumppro.widget.pulltorefresh.OnRefreshListener;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoListFragmentInMine extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,
OnRefreshListener,OnPullEventListener,OnLoadMoreListener{

	/**
	 * Date in milliseconds of the oldest row shown so far. loadNextPage asks for rows older than
	 * this, and 0 means start from the newest row.
	 */
	public long lastTime = 0;
	private int counter = 0;
	private boolean handlerReady;
	private View footerView;
	/**
	 * Records whether the all-loaded footer is attached, so addFooter never adds it twice and
	 * removeFooter can reset it.
	 */
	private boolean footerAdded;

	protected int firstVisible = -1;
	protected int lastVisible = -1;
	
	/**
	 * Rows behind the adapter. loadPage replaces them for the first page and appends to them for
	 * later pages, and every change is followed by notifyDataSetChanged.
	 */
	List<Info> infos = new ArrayList<Info>();
	private DisplayImageOptions imageOptions = null;
	BaseAdapter adapter = new ResumeAdapter(this);
	
	/**
	 * Read only in newInstance, where 0 switches the fragment into edit mode.
	 */
	private int category = 0;
	
	TextView emptyView;
	View loadingView;
	CustomTuiKorPullToRefreshListView refreshList;
	FormEntity form = null;
	/**
	 * The row whose form dialog is open. Message 8999 removes it from the list, and 8997, 8998 and
	 * 8999 all reset it to null.
	 */
	Info selectedInfo = null;
	Dialog formDialog = null;
	/**
	 * Passed as the callback of the request that submitForm sends.
	 */
	MineInviteCallback requestCallback = new MineInviteCallback(this);
    /**
     * Stays true until the tab is first set up, so only that first setup reads a page from the
     * local cache.
     */
    boolean firstLoad = true;
    
    /**
     * onResume re-checks the cache age only when this is non-zero.
     */
    int resumeCount = 0;
    
    // list tab, "1" to "4"
    String tab;
	
	/**
	 * The tab must be a numeric string because queries call Integer.valueOf on it, which throws on
	 * anything else. A category of 0 turns on edit mode, and then onSetupViews loads data as soon
	 * as the views exist instead of waiting for onEditModeChanged.
	 */
	public static InfoListFragmentInMine newInstance(String tab, int category){
	    InfoListFragmentInMine fragment = new InfoListFragmentInMine();
	    fragment.category = category;
	    if (fragment.handler != null){
	    	fragment.handlerReady = false;
	    }else{
	    	fragment.handlerReady = true;
	    }
	    
	    fragment.tab = tab;
	    fragment.setEditMode(category == 0);
	    Logger.debug("vktan", "InfoListFragmentInMine newInstance "+ fragment.tab+", " + category);
	    return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handlerReady = true;
		// Prepares the image options that loadImage passes to the image loader.
		imageOptions = AppUtils.buildImageOptions(R.drawable.default_photo, R.drawable.default_photo);
	}
	
	@Override
	protected List createEventList() {
		List list = super.createEventList();
		// Subscribes to the three codes that onEvent handles. The tag is set to this instance's
		// tag because onEvent drops any event that carries another tag.
		Event event = new Event(100014, 100015, 100115);
		event.key = "PUSH";
		event.tag = instanceTag;
		list.add(event);
		
		return list;
	}

	private List cache = null;
	List cachedList = null;
	
	/**
	 * Tabs "1" to "4" each map to their own timestamp key, and any other tab leaves the key null.
	 * A timestamp of 0, written by resetLoadTime and clearLoadTime, is always stale, so the next
	 * call refetches. When the cache is fresh and loadLocal is false, nothing happens.
	 */
	void setupViews(boolean loadLocal){
	    String timeKey = null;
	    Logger.debug("vktan", "loadLocalData -----------");
	    
	    if(tab.equals("2")){
	    	timeKey = CacheKeys.resumeTimeoutApplyKey;
	    }else if(tab.equals("1")){
	    	timeKey = CacheKeys.resumeTimeoutApprovedKey;
	    }else if(tab.equals("3")){
	    	timeKey = CacheKeys.resumeTimeoutRejectKey;
	    }else if(tab.equals("4")){
	    	timeKey = CacheKeys.resumeTimeoutFavKey;
	    }
	    
	    SharedPreferences prefs = AppUtils.getPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey);
        long cachedTime = prefs.getLong(timeKey, 0);
        
        // local cache of this tab is dropped after 10 minutes
        if (System.currentTimeMillis() - cachedTime > 10 * 60 * 1000){
        	// Deletes by the type column alone, so this tab's rows are removed for every user id
        	// stored in the table.
        	WeJumpProApp.instance.getDao().getInfoDao().getDatabase().delete("INFO", "type=?", new String[]{tab});
        	
        	// With nothing on screen, the loading view replaces the list while the server request
        	// is pending. When rows are already shown, they stay visible and only the refresh
        	// indicator is displayed.
        	if (infos.size() == 0){
        		lastTime = 0;
        		infos.clear();
        		adapter.notifyDataSetChanged();
        		
        		refreshList.setVisibility(View.GONE);
        		emptyView.setVisibility(View.GONE);
        		loadingView.setVisibility(View.VISIBLE);
        		
        		requestInfos(lastTime);
        	}else{
        		refreshList.setRefreshing(true);
        		refreshList.setPullDrawable(
                        getResources().getDrawable(R.drawable.ic_pull_down_to_refresh_normal),
                        Mode.PULL_DOWN_TO_REFRESH);
        	}
        	// Stores 0 rather than the current time, so the tab keeps counting as stale until a
        	// successful first-page response calls saveLoadTime in message 9996.
        	resetLoadTime();
        }else if (loadLocal){
        	loadFirstPage();
        }
	}

	@Override
	public int handleCode(Object... args) {
		return 0;
	}

	/**
	 * The response argument is not read. Only whether infos is empty decides if the list or the
	 * empty text is shown, and the loading view is hidden in both cases.
	 */
	public void updateViews(BaseResponse response) {
		Logger.debug("vktan"," notifyDataSetChanged");
		if (infos == null || infos.size() <= 0){
			refreshList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}else{
			refreshList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String errorMsg, int code, int seqNo) {
	}

	@Override
	public void onSuccess(BaseResponse response) {
	}
	
	@Override
    public void onEvent(Event event) {
	    Logger.debug("vktan", "InfoListFragmentInMine infolist fragment onNofity");
        // Events that belong to another instance of this fragment are ignored here, before any
        // casting of their data.
        if (event == null || !event.tag.equals(instanceTag)){
            return;
        }
        switch(event.code)
        {
        // Failure of a list request, forwarded to the handler as message 9900 with the same data.
        case 100115:
        	if (handler != null){
        		Message msg = handler.obtainMessage(9900);
        		msg.obj = event.data;
        		handler.sendMessage(msg);
        	}
            break;
        case 100015:
        	// Shows the refreshing indicator only on the tab currently in edit mode.
        	if(editMode){
        		refreshList.setRefreshing(true);
        		refreshList.setPullDrawable(
                        getResources().getDrawable(R.drawable.ic_pull_down_to_refresh_normal),
                        Mode.PULL_DOWN_TO_REFRESH);
        	}
        	break;
        case 100014:
        	
        	HashMap rspData = (HashMap)event.data;
        	// The map must hold a Boolean under this key; if the key is missing, unboxing throws a
        	// NullPointerException.
        	boolean isRspValid = (Boolean) rspData.get("isRspValid");
        	
        	if(isRspValid){
        		
        		boolean needRefresh = (Boolean) rspData.get("needRefresh");

        		String rspCategory = (String)rspData.get("category");
            	String rspPostion = (String)rspData.get("position");
        		String rspTab = (String)rspData.get("tab");//判断此事件返回是否在当前list
        		long requestedTime = (Long)rspData.get("lastTime");
        		
            	
            	// Valid responses for another tab stop here. Invalid responses are forwarded
            	// whatever their tab, and message 9996 repeats the tab check.
            	if (rspTab == null || !tab.equals(rspTab)){
                    Logger.debug("vktan", "vk2015  resumeInMine list should not be refresh");
            		break;
            	}
            	
            	Logger.debug("vktan", "vk2015  resumeInMine list need be refresh tab=" + tab + " ,rspTab="+rspTab);
            	
        	}

        	if (handler != null){
        		Message msg = handler.obtainMessage(9996);
        		msg.obj = event.data;
        		handler.sendMessage(msg);
        		// The two HomeFragment codes are not matched in handleMessage below, so they reach
        		// only the base class handler. The hide message follows the reload message one
        		// second later.
        		handler.sendEmptyMessage(HomeFragment.ACTION_RELOAD_INFOS_NOW);
        		handler.sendEmptyMessageDelayed(HomeFragment.ACTION_RELOAD_INFOS_HIDE, 1000);
        	}
        	break;
        default:
        	break;
        }
    }

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_info_list;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onSetupViews(boolean isReady)
	{
		// Everything in this branch runs only while the views are not yet ready, so listeners and
		// labels are attached once.
		if (!isReady){
			
			refreshList = (CustomTuiKorPullToRefreshListView) getRootView().findViewById(R.id.list);
			refreshList.getRefreshableView().setOnItemClickListener(this);

			refreshList.setMode(Mode.PULL_DOWN_TO_REFRESH);
			refreshList.setPullLabel("下拉刷新");
			refreshList.setReleaseLabel("释放立刻刷新");
			
			refreshList.setPullDrawable(
					getResources().getDrawable(R.drawable.ic_pull_down_to_refresh_normal),
					Mode.PULL_DOWN_TO_REFRESH);
			refreshList.setReleaseDrawable(
					getResources().getDrawable(R.drawable.ic_pull_up_to_load_more_normal),
					Mode.PULL_DOWN_TO_REFRESH);
			refreshList.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_indicator_at_top));
			
			refreshList.setOnRefreshListener(this);
			refreshList.setOnPullEventListener(this);
			refreshList.setTextColor(getResources().getColor(R.color.text_light_grey), CustomPullToRefreshBase.TextType.BOTH);
			refreshList.getRefreshableView().setAdapter(adapter);
			refreshList.setEmptyEnabled(false);

            refreshList.setOnLoadMoreListener(this);
            refreshList.setOnRefreshListener(this);
            
            emptyView = (TextView) getRootView().findViewById(R.id.empty_view);
            emptyView.setOnClickListener(this);
            loadingView = getRootView().findViewById(R.id.loading_view);
            
            Logger.debug("vktan", "isSelectedBeCurrentPage :" + this.editMode + ",tab: " + tab);
			// In edit mode the data is loaded immediately, and firstLoad is cleared so
			// onEditModeChanged later skips the local load.
			if (this.editMode){
				setupViews(true);
				firstLoad = false;
			}
		
			DaoSession dao = WeJumpProApp.instance.getDao();
	        // Rows are keyed by the MD5 of the user id, so this query and loadPage only ever see
	        // the current user's rows.
	        String uid = Md5Digest.md5(WeJumpProApp.getUid());
	        List<WhereCondition> expressions = new ArrayList<WhereCondition>();

	        // Unlike loadPage, this query keeps expired rows and has no date bound, so a tab that
	        // is not selected still shows its newest 20 cached rows.
	        expressions.add(InfoDao.Properties.Type.eq(Integer.valueOf(tab)));
	        List cachedList = null;
	        if (expressions.size() > 0){
	            WhereCondition[] w = new WhereCondition[expressions.size()];
	            expressions.toArray(w);
	            cachedList = dao.getInfoDao().queryBuilder().where(InfoDao.Properties.Userid.eq(uid), w)
	                    .orderDesc(InfoDao.Properties.Date).limit(20).list();
	        }
	        // setupViews(true) above may already have loaded this page.
	        if (cachedList.size() != 0 && infos.isEmpty())
	        {
	            infos.addAll(cachedList);
	        }
	        updateViews(null);
		}
	}
	
	
	/**
	 * Passing 0 removes the date bound and makes loadPage replace the list instead of appending to
	 * it.
	 */
	private void loadFirstPage()
	{
		loadPage(0);
	}
	
	private void loadNextPage()
	{
		loadPage(lastTime);
	}
	
	private void loadPage(long fromTime) {
		// loads up to 20 cached infos of this tab older than fromTime, else requests them
		DaoSession dao = WeJumpProApp.instance.getDao();
		String uid = Md5Digest.md5(WeJumpProApp.getUid());
		
		List<WhereCondition> expressions = new ArrayList<WhereCondition>();
		
		expressions.add(InfoDao.Properties.IsExpired.notEq(true));
		
		if ( fromTime != 0){
			expressions.add( InfoDao.Properties.Date.lt(new Date(fromTime)) );
		}
		expressions.add(InfoDao.Properties.Type.eq(Integer.valueOf(tab)));
		
		List cachedList = null;
		if (expressions.size() > 0){
			WhereCondition[] w = new WhereCondition[expressions.size()];
			expressions.toArray(w);
			cachedList = dao.getInfoDao().queryBuilder().where(InfoDao.Properties.Userid.eq(uid), w)
					.orderDesc(InfoDao.Properties.Date).limit(20).list();
		}
		
		List trueList = new ArrayList();
		for ( int i=0;i<cachedList.size();i++ ){
			Info info = (Info)cachedList.get(i);
			if ( info.getIsExpired() ){
				Date date = info.getDate();
				// expired infos are still shown for one day
				if ( ((new Date().getTime()/(1000*60)) - (date.getTime()/(1000*60))) < 24*60 )	{
					trueList.add(info);
				}
				
			} else {
				trueList.add(info);
			}
		}
		
		if (trueList.size() > 0){
			// Rows are sorted newest first, so the last kept row is the oldest one and becomes the
			// bound for the next page.
			lastTime = ((Info)trueList.get(trueList.size()-1)).getDate().getTime();
		}
		
		if (fromTime == 0){
			infos.clear();
		}
		
		if (trueList != null && trueList.size() > 0)
		{
			infos.addAll(trueList);
			// Sent 20 ms later as message 1121. A full page of 20 rows reports that more may
			// follow, while 12 rows, for example, reports the end, and the footer is then added.
			Message msg = handler.obtainMessage(1121);
			if (trueList.size() < 20) {
				msg.obj = false;
			} else {
				msg.obj = true;
			}
			handler.sendMessageDelayed(msg, 20);
		}else{
			// With no local rows, the server is asked for rows older than lastTime. lastTime still
			// holds its earlier value here, because no row was found to update it.
			requestInfos(lastTime);
		}
		updateViews(null);
	}
	
	/**
	 * The server reply arrives as event 100014 carrying the tab and this lastTime, and message
	 * 9996 uses them to pick between a first-page reload and a later page.
	 */
	private void requestInfos(long fromTime) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("position","");
		data.put("category", "");
		data.put("lasttime", ""+fromTime);
		data.put("tab", tab);
		
		Event event = new Event();
		event.code  = 100012;
		event.key   = "PUSH";
		event.data  = data;
		WeJumpProApp.instance.postEvent(event);
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		// The index is shifted by the header count because the list's own positions include its
		// header views.
		Info info = infos.get(position - refreshList.getRefreshableView().getHeaderViewsCount());
		info.setRead(1);
		// Marks the row as read in the database before redrawing, so the read state survives a
		// reload from the cache.
		saveInfo(info);
		adapter.notifyDataSetChanged();
		int newLink = info.getExtraInt8();
		// A web page opens only when ExtraInt9 is not 1 and ExtraInt8 is 1. Otherwise the click
		// only marks the row read.
		if(info.getExtraInt9()!= 1)
		{
			if (newLink == 1)
			{
				Intent intent = new Intent(getActivity(), CommonWebviewActivity.class);
				intent.putExtra("title", info.getTitle());
				intent.putExtra("url", info.getUrl());
				intent.putExtra("id", info.getInfoId());
				startActivity(intent);
			}
		}
	}
	
	
	void loadImage(ImageView image, String url){
		if(image != null)
			WeJumpProApp.getImageLoader().displayImage(url, image, imageOptions);
	}

	private void saveInfo(Info info){
		DaoSession dao = WeJumpProApp.instance.getDao();
		// greenDAO update writes the entity back by its key, so the row must already be in the
		// database.
		dao.update(info);
	}
	
	/**
	 * Called only after a successful first-page response, so the ten-minute window counts from the
	 * last completed refresh.
	 */
	void saveLoadTime(){
		String timeKey = null;
	    
	    if(tab.equals("2")){
	    	timeKey = CacheKeys.resumeTimeoutApplyKey;
	    }else if(tab.equals("1")){
	    	timeKey = CacheKeys.resumeTimeoutApprovedKey;
	    }else if(tab.equals("3")){
	    	timeKey = CacheKeys.resumeTimeoutRejectKey;
	    }else if(tab.equals("4")){
	    	timeKey = CacheKeys.resumeTimeoutFavKey;
	    }
		
	    AppUtils.editPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey).putLong(timeKey, System.currentTimeMillis()).commit();
	}
	
	/**
	 * Writing 0 makes the next setupViews call treat this tab's cache as stale.
	 */
	void resetLoadTime() {
		String timeKey = null;
	    
	    if(tab.equals("2")){
	    	timeKey = CacheKeys.resumeTimeoutApplyKey;
	    }else if(tab.equals("1")){
	    	timeKey = CacheKeys.resumeTimeoutApprovedKey;
	    }else if(tab.equals("3")){
	    	timeKey = CacheKeys.resumeTimeoutRejectKey;
	    }else if(tab.equals("4")){
	    	timeKey = CacheKeys.resumeTimeoutFavKey;
	    }
	    
	    clearLoadTime(timeKey);
	}
	
	void clearLoadTime(String timeKey) {
	    AppUtils.editPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey).putLong(timeKey, 0).commit();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Each case falls through to the base class handler, and its result is returned.
		switch (msg.what) {
		case 100:
			// load more for the tab in msg.obj
			String target = (String)msg.obj;
			Logger.debug("vktan", " msgTab "+target);
			// A delayed load-more message that names another tab is ignored.
			if (target.equals(tab)){
				loadNextPage();
			}
			break;
		case 1121:
			// load more completed, msg.obj tells whether more may follow
			if (refreshList != null) {
				// msg.obj must be a Boolean. When it is false the footer is attached, and when it
				// is true any footer is removed so loading can continue.
				boolean hasMore = (Boolean)msg.obj;
				Logger.debug("vktan","WHAT_LOAD_MORE_COMPLETED tab: " + tab + " msgTab: " + (String) null);
				refreshList.finishLoadMore(hasMore,null);
				if (!hasMore) {
					addFooter();
				} else {
					removeFooter();
				}
			}
			break;
		case 9996:
			// info list response
			HashMap data = (HashMap)msg.obj;
			boolean isRspValid = (Boolean) data.get("isRspValid");
			String msgTab = (String)data.get("tab");
    		Logger.debug("vktan", "rspTab : " + msgTab +" ,tab: " + tab);
    		if (msgTab == null || !msgTab.equals(tab)){
            	break;
        	}
			// With needRefresh, a requested time of 0 stamps the cache and rereads the first page,
			// and any other time appends the rows older than it. Without needRefresh, a valid
			// response to a later-page request means nothing more exists, so loading is finished
			// and the footer is added.
			boolean needRefresh = (Boolean)data.get("needRefresh");
			long requestedTime = (Long)data.get("lastTime");
			if (needRefresh){
				if (requestedTime == 0){
					saveLoadTime();
					loadFirstPage();
				} else {
					loadPage(requestedTime);
				}
			} else {
				if (requestedTime != 0 && isRspValid) {
					refreshList.finishLoadMore(false,null);
	        		addFooter();
				}
				updateViews(null);
			}
	        // Only an active pull-down refresh gets the success or failure label before it is
	        // completed.
	        if (refreshList.isRefreshing()) {
	        	if(isRspValid)
	        		refreshList.setPullLabel("刷新成功");
	        	else{
	        		refreshList.setPullDrawable(
	        			getResources().getDrawable(R.drawable.ic_pull_down_to_refresh_error),
	                    Mode.PULL_DOWN_TO_REFRESH);
	        		refreshList.setPullLabel("刷新失败");
	        	}
	        		
	        	refreshList.setRefreshComplete(true);
	        }
			break;
		case 9900:
			// info list request failed
			refreshList.setPullDrawable(
					getResources().getDrawable(R.drawable.ic_pull_down_to_refresh_error),
                    Mode.PULL_DOWN_TO_REFRESH);
       		refreshList.setPullLabel("刷新失败");
       		refreshList.setRefreshComplete(true);
       		refreshList.getLoadMoreLayout().setVisibility(View.GONE);
       		
       		// The empty text is changed only when nothing is shown. msg.obj must be a map holding
       		// a ResponseStatus under "fail", and the text depends on whether its message contains
       		// the network-unavailable phrase.
       		if (infos == null || infos.size() == 0){
       			ResponseStatus status = 
       					(ResponseStatus) ((HashMap)msg.obj).get("fail");
       			if (status.message.contains("网络不可用")){
       				emptyView.setText("网络异常，点击刷新");
       			}else{
       				emptyView.setText("获取信息异常，点击刷新");
       			}
       		}
       		updateViews(null);
			break;
		case 9901:
			// Same indicator reset as 9900, but it leaves the empty text and the view visibility
			// unchanged.
			refreshList.setPullDrawable(
					getResources().getDrawable(R.drawable.ic_pull_down_to_refresh_error),
                    Mode.PULL_DOWN_TO_REFRESH);
       		refreshList.setPullLabel("刷新失败");
       		refreshList.setRefreshComplete(true);
       		refreshList.getLoadMoreLayout().setVisibility(View.GONE);
			break;
		case 9919:
			// pull-down refresh requests the first page
			requestInfos(0);
			break;
		case 8997:
			// Clears the selected row, the progress indicator and the form dialog, then shows a
			// timeout toast.
			selectedInfo = null;
			hideProgress();
			dismissDialog();
			showToast("请求超时");
			break;
		case 8998:
			selectedInfo = null;
			hideProgress();
			dismissDialog();
			// msg.obj must be a ResponseStatus, and its message is shown as the toast.
			ResponseStatus status = 
       			(ResponseStatus) msg.obj;
			showToast(status.message);
			break;
		case 8999:
			hideProgress();
			dismissDialog();
			// The row is removed from the list only. Its database record is left as it is.
			if (infos != null && selectedInfo != null){
				infos.remove(selectedInfo);
				adapter.notifyDataSetChanged();
			}
			selectedInfo = null;
			showToast("邀约成功，顾问将在12小时内给予回复");
			
			//邀约成功之后重置邀约缓存时间
			clearLoadTime(CacheKeys.resumeTimeoutApplyKey);
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}
	
	
	@Override
	public boolean onLoadMore(CustomTuiKorPullToRefreshListView listView,
			EventSource eventSource) {
		Logger.info("vktan","onLoadMore");
		// Waits one second before loading, and tags the message with this tab so case 100 can
		// reject messages meant for other tabs.
		Message msg = handler.obtainMessage(100);
		msg.obj = tab;
		handler.sendMessageDelayed(msg, 1000);
		return true;
	}

	@Override
	public void onLoadMoreFinished(CustomTuiKorPullToRefreshListView view) {
	}

	@Override
	public void onPullDownToRefresh(CustomPullToRefreshBase refreshView) {
		// Removes the all-loaded footer and hides the load-more row before the refresh, so a new
		// first page can be paged through again.
		removeFooter();
		refreshList.getLoadMoreLayout().setVisibility(View.GONE);
        Message msg = new Message();
    	msg.what = 9919;
        handler.sendMessage(msg);
	}

	@Override
	public void onPullUpToRefresh(CustomPullToRefreshBase refreshView) {
	}

	@Override
	public void onPullProgress(CustomPullToRefreshBase refreshView,
			Direction direction, float progress) {
	}

	@Override
	public void onPullEnd(CustomPullToRefreshBase refreshView,
			Direction direction) {
		
	}

	@Override
	public void onPullReset(CustomPullToRefreshBase refreshView) {
		
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		MineResumeReceiver resumeReceiver = new MineResumeReceiver(this);
		// The receiver gets system time changes, the minute tick and the custom action named
		// below. The registration is made on the hosting activity.
		IntentFilter timeOutFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		timeOutFilter.addAction(Intent.ACTION_TIME_TICK);
		timeOutFilter.addAction("intent.action.resume_req_sucess");
		getActivity().registerReceiver(resumeReceiver,timeOutFilter);
		return resumeReceiver;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void addFooter() {
		if(footerAdded == false){
			if(footerView == null){
				// The footer view is built once, 10 dp of bottom padding included, and reused on
				// every later add.
				int padding = AppUtils.dipToPx(10);
				TextView tv = new TextView(getActivity());
				tv.setText("全部加载完毕");
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 0, 0, padding);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				footerView = tv;
			}
			// Added as not selectable, so the footer is not treated as a list item.
			refreshList.getRefreshableView().addFooterView(footerView,null, false);
			footerAdded = true;
		}
	}
	
	private void removeFooter(){
		if(footerView != null){
			refreshList.getRefreshableView().removeFooterView(footerView);
			// The flag is reset only when a footer view exists, because without one nothing could
			// have been attached.
			footerAdded = false;
		}
	}

	@Override
    protected void onEditModeChanged(boolean isSelected){
	    DaoSession dao = WeJumpProApp.instance.getDao();
	    Logger.debug("vktan", "onSelected " + isSelected + " ,tab: "+ tab);
	    // Only the first selection reads the local cache; later selections just re-check the cache
	    // age. Tabs "1" and "3" also post event 100018 with the values 1 and 2.
	    if (isSelected){
	    	setupViews(firstLoad);
	    	firstLoad = false;
	    	if(tab.equals("1")||tab.equals("3")){
	    		Event event = new Event();
	    		event.key = "REFRESH_MINE_NUM_VIEW";
	    		event.code = 100018;
	    		event.data = tab.equals("1")?1:2;
	    		WeJumpProApp.instance.postEvent(event);
	    	}	    
	    }
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (resumeCount != 0){
			setupViews(false);
		}
	}
	
	@Override
    public void onClick(View view) {
        switch(view.getId())
        {
            
        case R.id.item_resume_action_button:
            // The button's tag must hold its Info. A state id of 1 opens the web page and 2 opens
            // the form dialog; any other value does nothing.
            Info info = (Info)view.getTag();
            
            int action = info.getStateId();
            
            if (action == 1){
            	Intent intent = new Intent(getActivity(), CommonWebviewActivity.class);
            	intent.putExtra("title", info.getTitle());
		        intent.putExtra("url", info.getUrl());
		        intent.putExtra("id", info.getInfoId());
		        startActivity(intent);
            }else if(action == 2){
		        selectedInfo = info;
		        parseForm();
	        }
            
            break;
        case R.id.empty_view:
        	// Resetting the timestamp first makes setupViews see a stale cache. With an empty list
        	// it then requests the first page from the server.
        	refreshList.setVisibility(View.GONE);
    		emptyView.setVisibility(View.GONE);
    		loadingView.setVisibility(View.VISIBLE);
    		resetLoadTime();
    		setupViews(true);
        	break;
        case R.id.form_submit:
        	submitForm();
        	break;
        case R.id.form_close:
        	dismissDialog();
        	break;
        default:
        	break;
        }
    }
	
	/**
	 * Reads action, title, buttonMsg, an optional disabled flag and an inputList from the JSON.
	 * Each input maps type to level, placeholder to name, name to code and value to parentCode,
	 * and type 4 also collects the value of each select option. A missing required key clears the
	 * form and shows an error toast. An empty string gives no dialog and no toast.
	 */
	private void parseForm() {
		String str = selectedInfo.getExtraStr7();
		form = null;
		if(NullOrEmptyChecks.isNotEmpty(str)){
			try {
				form = new FormEntity();
				JSONObject json = new JSONObject(str);
				form.action = json.getString("action");
				form.title = json.getString("title");
				form.disable = json.optInt("disabled");
				form.buttonMsg = json.getString("buttonMsg");
				
				JSONArray inputList = json.getJSONArray("inputList");
				
				int count = inputList.length();
				for(int i =0; i < count; i++){
					CategoryNode cn = new CategoryNode();
					JSONObject item = inputList.getJSONObject(i);
					cn.level = item.getInt("type");
					cn.name = item.optString("placeholder");
					cn.code = item.getString("name");
					cn.parentCode = item.optString("value");
					if(cn.level == 4){
						JSONArray arr = item.getJSONArray("select");
						for (int j = 0; j < arr.length(); j ++){
							NameHolder nh = new NameHolder();
							nh.name = arr.getJSONObject(j).getString("value");
							cn.children.add(nh.name);
						}
					}
					form.mList.add(cn);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				form = null;
				this.showToast("数据异常，请联系客服");
			}
		}
		if(form != null){
			showDialog(form);
		}
	}
	
	
	private void showDialog(FormEntity form){
		// Kept in formDialog so submitForm can find its fields and dismissDialog can close it. A
		// touch outside the dialog cancels it.
		formDialog = new Dialog(getActivity());
		formDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		formDialog.setCanceledOnTouchOutside(true);
		formDialog.setContentView(buildFormView(form));
		formDialog.show();
	}
	
	/**
	 * Levels decide rendering: 0 becomes a text input, 2 becomes a close or submit button labelled
	 * from its value, 3 becomes the hint line and 4 becomes a dropdown. Level 1 entries are not
	 * shown; submitForm sends them as fixed values.
	 */
	private View buildFormView(FormEntity form){
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.view_resume_reqest_form, null);
		
		TextView formTitle = (TextView)view.findViewById(R.id.form_title);
		formTitle.setText(form.title);
		
		int buttonCount = 0;
		for(CategoryNode cn : (List<CategoryNode>) form.mList){
			if(cn.level == 2){
				buttonCount++;
				
				if(cn.code.equals("close")){
					Button button = (Button)view.findViewById(R.id.form_close);
					button.setOnClickListener(this);
					button.setVisibility(View.VISIBLE);
					button.setText(cn.parentCode);
				}
				else if(cn.code.equals("submit")){
					Button button = (Button)view.findViewById(R.id.form_submit);
					button.setOnClickListener(this);
					button.setText(cn.parentCode);
					button.setVisibility(View.VISIBLE);
				}
				// The divider appears once two level-2 entries have been seen, whatever their
				// codes are.
				if(buttonCount >= 2){
					view.findViewById(R.id.form_button_devider).setVisibility(View.VISIBLE);
				}
			}
		}
		
		SharedPreferences preferences = AppUtils.getPrefs(getActivity(), CacheKeys.resumeOfferInformationKey);
		LinearLayout mLayout = (LinearLayout)view.findViewById(R.id.form_layout);
		int count = form.mList.size();
		int bgColor = getResources().getColor(R.color.white);
		int textcolor = getResources().getColor(R.color.text_dark_grey);
		int hintcolor = getResources().getColor(R.color.text_light_colorGrey);
		int padding = AppUtils.dipToPx(15);
		for(int i = 0; i < count; i++){
			CategoryNode cn = (CategoryNode) form.mList.get(i);
			if(cn.level == 0){
				EditText et = new EditText(getActivity());
				et.setHint(cn.name);
				et.setTag(cn);
				et.setBackgroundColor(bgColor);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.topMargin = AppUtils.dipToPx(10);
				
				et.setLayoutParams(params);
				et.setPadding(padding, padding, padding, padding);
				et.setTextColor(textcolor);
				et.setHintTextColor(hintcolor);
				et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				
				// Each text input is prefilled from the value last saved under its own field key.
				String name = preferences.getString(cn.code,"");
				if (NullOrEmptyChecks.isNotEmpty(name)){
					et.setText(name);
				}
				mLayout.addView(et);
			}
			else if(cn.level == 4){
				TextView tv = new TextView(getActivity());
				tv.setHint(cn.name);
				tv.setTag(cn);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setTextColor(textcolor);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.topMargin = AppUtils.dipToPx(10);
				tv.setLayoutParams(params);
				tv.setPadding(padding, padding, padding, padding);
				tv.setBackgroundColor(bgColor);
				Drawable rd = getResources().getDrawable(R.drawable.ic_dowm_arrow_grey);
				rd.setBounds(0, 0, rd.getMinimumWidth(), rd.getMinimumHeight());
				tv.setCompoundDrawables(null, null, rd, null);
				
				List<String> data = cn.children;
				View contentView = getActivity().getLayoutInflater().inflate(
						R.layout.layout_resume_form_popup_list, null, false);
				// Each dropdown gets its own 100 dp wide popup, which its click, item and touch
				// listeners share with the text view.
				final PopupWindow window = new PopupWindow(contentView, AppUtils.dipToPx(100),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setFocusable(true);
				String salary = preferences.getString("salaryRange","");
				String position = preferences.getString("position","");
				// Dropdowns are prefilled only for the codes "salaryRange" and "position". Other
				// dropdowns start empty and show their hint.
				if(cn.code.equals("salaryRange")){
					if (NullOrEmptyChecks.isNotEmpty(salary)) {
						tv.setText(salary);
					}
				}
				if (cn.code.equals("position")) {
					if (NullOrEmptyChecks.isNotEmpty(position)) {
						tv.setText(position);
					}
				}
				
				ListView listView = (ListView)contentView.findViewById(R.id.form_popup_list);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_form_popup_item, data);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new ResumePopupItemListener(this, window, tv));
				tv.setOnClickListener(new ResumePopupClickListener(this, window, tv));
				contentView.setOnTouchListener(new ResumePopupTouchListener(this, window, tv));

				mLayout.addView(tv);
			}
		}
		// The field container is shown only when at least one text input or dropdown was added.
		if(mLayout.getChildCount()>0){
			mLayout.setVisibility(View.VISIBLE);
		}
		for(CategoryNode cn : (List<CategoryNode>) form.mList){
			// Only the first level-3 entry fills the hint line.
			if(cn.level == 3){
				TextView formHint = (TextView)view.findViewById(R.id.form_hint);
				formHint.setText(cn.parentCode);
				formHint.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		return view;
	}
	
	private void dismissDialog(){
		if(formDialog != null && formDialog.isShowing()){
			formDialog.dismiss();
		}
	}
	
	private void submitForm(){
		try {
			LinearLayout container = (LinearLayout)formDialog.findViewById(R.id.form_layout);
			int count = container.getChildCount();
			
			SharedPreferences preferences = AppUtils.getPrefs(getActivity(), CacheKeys.resumeOfferInformationKey);
			Map<String, String> data = new HashMap<String, String>();
			// EditText must be tested before TextView: EditText extends TextView, so the reverse
			// order would send text inputs down the dropdown branch, skipping the empty check.
			for(int i = 0; i < count; i++){
				View view = container.getChildAt(i);
				if(view instanceof EditText){
					EditText et = (EditText)container.getChildAt(i);
					CategoryNode cn = (CategoryNode) et.getTag();
					String val = et.getText().toString().trim();
					// An empty text input stops the submit with a toast naming its hint. Values
					// stored before it in this loop stay saved in preferences even though nothing
					// is sent.
					if(!NullOrEmptyChecks.isNotEmpty(val)){
						showToast(String.format(getString(R.string.form_validate_message), et.getHint()));
						return;
					}
					data.put(cn.code, val);
					
					// Each value is saved under its field name, which buildFormView reads back to
					// prefill each text input and the "salaryRange" and "position" dropdowns.
					preferences.edit().putString(cn.code, val).commit();
				}else if(view instanceof TextView){
					TextView tv = (TextView)view;
					CategoryNode cn = (CategoryNode) tv.getTag();
					String val = tv.getText().toString();
					// Dropdown values are not checked, so an unselected dropdown is sent as an
					// empty string.
					data.put(cn.code, val);
					
					preferences.edit().putString(cn.code, val).commit();
				}
			}
			// Fixed level-1 values are added last, so they replace any field with the same code.
			for(CategoryNode cn : (List<CategoryNode>) form.mList){
				if(cn.level == 1){
					data.put(cn.code, cn.parentCode);
				}
			}
			// The request goes to the form's action with the collected map, and the progress
			// indicator stays up until a result message hides it.
			CommonRequest request = CommonRequest.create(requestCallback, form.action, data);
			RequestManager.getInstance().sendRequest(request);
			this.showProgress(getString(R.string.loading_msg));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("vktan", e.getMessage());
		}
		
	}

	@Override
	public void onPullStart(CustomPullToRefreshBase refreshView,
			Direction direction) {
		// Restores the normal label and arrow, because a failed refresh may have left the error
		// drawable and failure text in place.
		refreshList.setPullLabel("下拉刷新");
		refreshList.setPullDrawable(
			getResources().getDrawable(R.drawable.ic_pull_down_to_refresh_normal),
            Mode.PULL_DOWN_TO_REFRESH);
	}
}
