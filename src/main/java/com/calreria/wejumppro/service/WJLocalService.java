/*
 * Background service that keeps the local resume rows and the company list in step with the
 * server. onStartCommand builds the handler, registers the receivers, subscribes to PUSH events
 * and creates the two helper callbacks. A push event with code 100012, or a connectivity message,
 * leads to requestUpdate. It checks the network and the login, then sends a resume list request
 * with this service as the callback. The reply reaches handleResumeList, which updates or inserts
 * Info rows and posts a PUSH 100014 event; every failure path posts PUSH 100115 with a status
 * message. onDestroy undoes the setup and disables the callbacks.
 */
package com.calreria.wejumppro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calreria.libs.util.NetworkUtil;
import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.libs.crypto.Md5Digest;
import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.Subscriber;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.ResumeListRequest;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.dao.Company;
import com.calreria.wejumppro.dao.CompanyDao;
import com.calreria.wejumppro.dao.DaoSession;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.dao.InfoDao;
import com.calreria.wejumppro.entity.CompanyListRspEntity;
import com.calreria.wejumppro.entity.ResumeListRspEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WJLocalService extends Service implements Handler.Callback, Subscriber, ProtocolCallback {

	@Override
	public void onSucceeded(BaseResponse response) {
		// The only request shown that uses the service as its callback is the resume list request
		// in sendUpdateReq, so the response is cast to the resume list entity.
		handleResumeList((ResumeListRspEntity) response);
	}

	@Override
	public boolean isEnabled() {
		// Set false in onDestroy, so isEnabled reports false after teardown.
		return active;
	}

	/**
	 * 更新resume数据库逻辑
	 * 
	 * @param result
	 */
	public void handleResumeList(ResumeListRspEntity result) {
		// A null result posts no event at all, neither success nor failure.
		if (result == null) {
			return;
		}
		// A null list here throws NullPointerException at the size check; the catch below posts
		// the failure event.
		DaoSession daoSession = WeJumpProApp.instance.getDao();
		try {
			// With an empty list, the reply is valid but has nothing to store. The 100014 event
			// therefore carries needRefresh false and no newCount.
			if (result.list.size() <= 0) {
				Event event = new Event();
				event.key = "PUSH";
				event.code = 100014;
				HashMap<String, Object> eventData = new HashMap<String, Object>();
				eventData.put("isRspValid", true);// 有返回数据没有更新
				eventData.put("needRefresh", false);
				eventData.put("category", result.category);
				eventData.put("position", result.position);
				eventData.put("tab", result.tab);
				eventData.put("lastTime", result.lastTime);
				event.data = eventData;
				WeJumpProApp.instance.postEvent(event);
				return;
			}
			// 本地登录的userid
			String useridMd5 = WeJumpProApp.getHashedUid();
			Logger.log("zubin", "wjservice  list.size = " + result.list.size());
			// 全量刷新时将已有数据标记为过期
			if (result.lastTime == 0) {
				ContentValues values = new ContentValues();
				values.put(InfoDao.Properties.IsExpired.columnName, true);
				daoSession.getDatabase().update(
						"INFO",
						values,
						InfoDao.Properties.Userid.columnName + "=? and " + InfoDao.Properties.Type.columnName
								+ "=? and " + InfoDao.Properties.ExtraStr4.columnName + "=? ",
						new String[] { useridMd5, result.tab, result.category });
			}

			// 获取最近的20条
			List<Info> maxDateInfos = daoSession.getInfoDao()
					.queryBuilder()
					.where(InfoDao.Properties.Userid.eq(useridMd5),
							InfoDao.Properties.ExtraStr4.eq(result.category)).orderDesc(InfoDao.Properties.Date)
					.limit(20).list();
			// The baseline is read before the loop on purpose: inserts below must not move it.
			// updatedCount counts updated rows. newCount counts inserts dated after the
			// newest stored row. Example: newest stored 10:00, new items 09:00, 10:30, 11:00 gives
			// newCount 2. With no stored rows, every insert counts.
			int updatedCount = 0;
			int newCount = 0;
			for (Info info : result.list) {
				// unique() throws if several rows share user, url, type and category; the outer
				// catch then aborts the remaining items and posts the failure event.
				Info oldMatched = (Info) daoSession.queryBuilder(Info.class)
						.where(InfoDao.Properties.Userid.eq(useridMd5),
								InfoDao.Properties.Url.eq(info.getUrl()),
								InfoDao.Properties.Type.eq(info.getType()),
								InfoDao.Properties.ExtraStr4.eq(result.category)).build().unique();
				if (oldMatched != null) {
					// it already exists, so just update the record.
					info.setId(oldMatched.getId());
					info.setRead(oldMatched.getRead());
					daoSession.update(info);
					updatedCount++;
				} else { // the new insert.
					// insert to info table
					info.setId(daoSession.insert(info));

					if (NullOrEmptyChecks.isNotEmpty(maxDateInfos)) {
						// Only dates strictly after the baseline count, so an item with the same
						// time as the newest stored row is not new.
						if (info.getDate().after(maxDateInfos.get(0).getDate())) {
							newCount++;
						}
					} else {
						newCount++;
					}

				}
			}

			Logger.log("zubin", "service新增数据=" + newCount + "旧数据 =" + updatedCount + " 总数=" + result.list.size());
			// 通知更新ui
			Event event = new Event();
			event.key = "PUSH";
			event.code = 100014;
			HashMap<String, Object> eventData = new HashMap<String, Object>();
			eventData.put("needRefresh", true);
			eventData.put("isRspValid", true);
			eventData.put("category", result.category);
			eventData.put("position", result.position);
			eventData.put("tab", result.tab);
			eventData.put("lastTime", result.lastTime);
			eventData.put("newCount", newCount);
			event.data = eventData;
			WeJumpProApp.instance.postEvent(event);
			Logger.log("vktan", "resume service updated ");
		} catch (Exception e) {
			// Any exception, including database errors, is reported through onFailed(null), which
			// posts the generic failure event.
			e.printStackTrace();
			onFailed(null);
		}
	}

	@Override
	public void onFailed(ResultBase result) {
		ResponseStatus status;
		// A null result, or a payload that is not a status object, falls back to a default
		// message.
		if (result != null && result.payload instanceof ResponseStatus) {
			status = (ResponseStatus) result.payload;
		} else {
			status = new ResponseStatus();
			status.message = "请求失败！";
		}
		Logger.print("onRequestFailed " + status.message);
		Event event = new Event();
		event.key = "PUSH";
		// Code 100115 is shared by onFailed, onTimeout, onCanceled and the no-network path in
		// requestUpdate; only the status message differs.
		event.code = 100115;
		HashMap<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("isRspValid", false);
		eventData.put("fail", status);
		event.data = eventData;
		WeJumpProApp.instance.postEvent(event);
	}

	@Override
	public void onTimeout() {
		Event event = new Event();
		event.key = "PUSH";
		event.code = 100115;
		HashMap<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("isRspValid", false);
		ResponseStatus status = new ResponseStatus();
		status.message = "请求超时";
		eventData.put("fail", status);
		event.data = eventData;
		WeJumpProApp.instance.postEvent(event);
	}

	@Override
	public void onCanceled() {
		Event event = new Event();
		event.key = "PUSH";
		event.code = 100115;
		HashMap<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("isRspValid", false);
		ResponseStatus status = new ResponseStatus();
		status.message = "请求取消";
		eventData.put("fail", status);
		event.data = eventData;
		WeJumpProApp.instance.postEvent(event);
	}

	private boolean running = false;// 该服务是否正在运行状态
	private boolean active = true;
	private BroadcastReceiver actionReceiver = null;
	/**
	 * Package-private so ServiceActionReceiver can post to it. It is null before the first start
	 * and after onDestroy.
	 */
	Handler handler = null;
	private BroadcastReceiver xmppReceiver = new XmppMessageReceiver(this);

	private Event pushEvent;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("vktan", "WJLocalService onStartCommand");
		// onStartCommand may run many times. The handler, the action receiver and the two
		// callbacks are created only while null, so a repeated start reuses them.
		initHandler();
		registerActionReceiver();
		registerPushEvent();
		if (companyCallback == null) {
			companyCallback = new CompanyListCallback(this);
		}
		if (entInfoCallback == null) {
			entInfoCallback = new EntInfoCallback(this);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void initHandler() {
		if (handler == null) {
			handler = new Handler(this);
		}
	}

	private void registerActionReceiver() {
		registerXmppReceiver();
		if (actionReceiver == null) {
			actionReceiver = new ServiceActionReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction("wj.req.entinfo");
			filter.addAction("wj.cplist_cache_check");
			register(actionReceiver, filter);
		}
	}

	private void registerPushEvent() {
		Logger.log("vktan", "LocalService registerEvent");
		// The timestamp makes the tag differ on each registration. onEvent accepts only events
		// with the tag of the latest pushEvent.
		pushEvent = new Event(100012);
		pushEvent.key = "PUSH";
		pushEvent.tag = "es_" + System.currentTimeMillis();
		WeJumpProApp.instance.subscribe(this, pushEvent);
	}

	@Override
	public void onEvent(Event event) {
		Logger.log("vktan","接到resume更新请求");
		if (event != null && event.tag.equals(pushEvent.tag)) {
			Logger.log("vktan", "vk2015 service  onNotify WHAT_PUSH ");
			// Only code 100012 starts an update, and the event's data becomes the request
			// parameters.
			switch (event.code) {
			case 100012:
				requestUpdate(event.data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * resume数据更新请求接口
	 * 
	 * 推送,network等原因调用此接口请求更新resume
	 */
	private void requestUpdate(Object data) {
		// 只有网络连接不能使用，用户没有登录才不能获取resume更新
		if (!NetworkUtil.isNetworkConnected(getApplicationContext()) || !WeJumpProApp.isLoggedIn()) {
			// Without network or login, the UI gets the 100115 failure event instead of a request.
			Event event = new Event();
			event.key = "PUSH";
			event.code = 100115;
			HashMap<String, Object> eventData = new HashMap<String, Object>();
			eventData.put("isRspValid", false);
			ResponseStatus status = new ResponseStatus();
			status.message = "网络不可用";
			eventData.put("fail", status);
			event.data = eventData;
			WeJumpProApp.instance.postEvent(event);
			return;
		}
		Map params = null;
		if(data != null)
		{
			// A non-null payload must be a Map; anything else throws ClassCastException here.
			params = (Map)data;
		}
		
		sendUpdateReq(params);
	}

	/**
	 * 
	 * 向服务器端发送请求获取最新的resume数据
	 * 
	 * @param params
	 *            请求参数，可为null
	 */
	private void sendUpdateReq(Map params) {
		DaoSession daoSession = WeJumpProApp.instance.getDao();
		String useridMd5 = Md5Digest.md5(WeJumpProApp.getUid());
		List<Info> maxDateInfos = daoSession.getInfoDao().queryBuilder()
				.where(InfoDao.Properties.Userid.eq(useridMd5)).orderDesc(InfoDao.Properties.Date).limit(1)
				.list();
		// Stays 0 unless the parameters carry a lasttime.
		long lastTime = 0;
		
		Logger.log("vktan", "vk2015 sendUpdateReq " + lastTime);
		String category = "-1";
		String position = "";
		String tab = "0";
		if(params != null)
		{
			// There are two parameter shapes. Without isXrg, category, position, tab and lasttime
			// are read, and a missing tab becomes "0". lasttime is a string of milliseconds
			// divided down to seconds: "1500000000000" gives 1500000000. A missing or non-numeric
			// lasttime makes parseLong throw NumberFormatException.
			if(params.get("isXrg") == null)
			{
				category = (String)params.get("category");
				position = (String)params.get("position");
				tab = (String)params.get("tab");
				if(tab == null)
				{
					tab = "0";
				}
				lastTime = Long.parseLong((String)params.get("lasttime"))/1000L;
			}
			else
			{
				// With isXrg present, only the value "1" switches the tab to "5". Any other value
				// keeps category "-1", position "" and tab "0".
				String isXrg = (String)params.get("isXrg");
				if(isXrg.equals("1"))
				{
					tab = "5";
				}
			}
		}
		Logger.log("zubin","tab = " + tab);
		RequestManager.getInstance().sendRequest(new ResumeListRequest(this, lastTime, category, position, tab));
	}

	private void registerXmppReceiver() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		mIntentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		// BroadcastReceiver的intent-filter
		mIntentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
		register(xmppReceiver, mIntentFilter);
	}

	/**
	 * From API 33 a receiver of app broadcasts must say whether other apps may send to it; a target
	 * of 34 throws without it.
	 */
	private void register(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Pending messages are dropped so that a queued 1000 message cannot start an update
			// after teardown.
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		active = false;
		running = false;
		WeJumpProApp.instance.unsubscribe(pushEvent);
		pushEvent = null;
		if (actionReceiver != null) {
			// An unregister error is ignored, and the field is cleared either way.
			try {
				unregisterReceiver(actionReceiver);
			} catch (Exception e) {
			} finally {
				actionReceiver = null;
			}
		}
		if (companyCallback != null) {
			// Each callback's flag is cleared before the reference is dropped, so a reply that
			// arrives later sees isEnabled false.
			companyCallback.enabled = false;
		}
		companyCallback = null;
		if (entInfoCallback != null) {
			entInfoCallback.enabled = false;
		}
		entInfoCallback = null;
		unregisterReceiver(xmppReceiver);
		super.onDestroy();
	}

	/**
	 * 请求resume数据
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Only message 1000 starts an update. true is returned for every message, marking it as
		// handled.
		switch (msg.what) {
		case 1000:
			requestUpdate(null);
			break;
		}
		return true;
	}

	/**
	 * Package-private so ServiceActionReceiver can hand them to its requests. Both are null before
	 * the first start and after onDestroy.
	 */
	CompanyListCallback companyCallback = null;
	EntInfoCallback entInfoCallback = null;

	private Object lock = new Object();
	/**
	 * Guards the company list timestamp and the table writes, shared with ServiceActionReceiver's
	 * seven-day check.
	 */
	Object cacheLock = new Object();

	void saveCompanyList(CompanyListRspEntity response) {
		CompanyDao companyDao = WeJumpProApp.instance.getDao().getCompanyDao();
		List<Company> entries = response.list;
		// A null or empty list leaves the timestamp unchanged, so the seven-day check still fires.
		if (entries != null && entries.size() > 0) {
			synchronized (cacheLock) {
				// The time is stored as int epoch seconds; ServiceActionReceiver multiplies it by
				// 1000 when it reads it back.
				int current = (int) (System.currentTimeMillis() / 1000);
				this.getSharedPreferences(CacheKeys.companyListKey, Context.MODE_PRIVATE).edit()
						.putInt(CacheKeys.companyListLastTimeKey, current).commit();
				List<Company> toInsert = new ArrayList<Company>();
				for (Company c : entries) {
					// Entries with position 1 skip the lookup and keep their own id. The others
					// take the id of the stored row with the same cpid, so insertOrReplace
					// overwrites that row instead of adding a new one. unique() throws if several
					// rows share that cpid.
					if (c.position != 1) {
						Company old = (Company) companyDao.queryBuilder().where(CompanyDao.Properties.Cpid.eq(c.getCpid()))
								.build().unique();
						if (old != null) {
							// old data existed
							c.setId(old.getId());
						}
					}
					toInsert.add(c);
				}
				// All entries are written in a single transaction.
				companyDao.insertOrReplaceInTx(toInsert);
			}
		}
	}
}
