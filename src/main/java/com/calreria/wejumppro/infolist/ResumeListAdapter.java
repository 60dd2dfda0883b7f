/*
 * Binds InfoListFragment.infos to resume rows, reading the list straight from the fragment instead
 * of keeping a copy. Each row shows a title, an avatar, a status icon, a relative time, up to
 * three tags and up to four content lines. Recycled rows keep a ViewHolder, so every bind resets
 * each of these fields rather than relying on what the row showed before.
 */
package com.calreria.wejumppro.infolist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.dao.Info;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResumeListAdapter extends BaseAdapter {
	final InfoListFragment fragment;
	ResumeListAdapter(InfoListFragment fragment) {
        super();
		this.fragment = fragment;
	}
	/**
	 * Gives -1 when infos is empty, as List.indexOf does for a missing item.
	 */
	public int indexOf(Info info) {
		if (NullOrEmptyChecks.isNotEmpty(fragment.infos))
			return fragment.infos.indexOf(info);
		else
			return -1;
	}

	@Override
	public int getCount() {
		return fragment.infos.size();
	}

	/**
	 * Rows carry no item object or id here; the data is read from fragment.infos by position in
	 * getView.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and looks up its views only for a new row; a recycled convertView
		// already carries its ViewHolder as its tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.resume_item, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.item_title);
			holder.yearView = (TextView) convertView.findViewById(R.id.tag3);
			holder.tagView1 = (TextView) convertView.findViewById(R.id.tag1);
			holder.tagView2 = (TextView) convertView.findViewById(R.id.tag2);

			holder.tagContainer = convertView.findViewById(R.id.tagContainer);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.item_pic);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.item_status);

			holder.infoView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.infoView2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.infoView3 = (TextView) convertView.findViewById(R.id.textView3);
			holder.infoView0 = (TextView) convertView.findViewById(R.id.textView0);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Info in = fragment.infos.get(position);
		holder.nameView.setText(in.getTitle());

		fragment.loadImage(holder.avatarView,in.getExtraStr5());

		int state = in.getStateId();
		Integer isRead = in.getRead();
		// The status icon is shown when extraInt8 is nonzero and the item is either read or not in
		// state 4. Of those with extraInt8 nonzero, it is hidden only for an unread item in state 4.
		if(in.getExtraInt8() != 0){
			if((isRead!=null&& isRead==1) || (state!=4)){
				if(holder.statusImage.getVisibility() != View.VISIBLE){
					holder.statusImage.setVisibility(View.VISIBLE);
				}
			}else{
				if(holder.statusImage.getVisibility() == View.VISIBLE){
					holder.statusImage.setVisibility(View.GONE);
				}
			}
		}
		// extraInt8 of 0 gives the row the deleted-style mask and no status icon.
		if(in.getExtraInt8() == 0){
			convertView.findViewById(R.id.mask80).setBackgroundResource(R.drawable.deleted_shape);
			holder.statusImage.setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.mask80).setBackgroundResource(0);
		}
		Date msgdate = in.getDate();
		Date now = new Date();
		// Age in hours. For example, 45 seconds shows 刚刚, 10 minutes shows 10分钟前, 5.8 hours shows
		// 5小时前 because the value is truncated, and 24 hours or more shows the message's month and
		// day in the form M月d日.
		float timeDiff = (float) ((now.getTime() - msgdate.getTime()) / (60 * 60 * 1000.0));
		float minutes = timeDiff * 60;
		if (timeDiff < 1 && minutes < 1) {
			holder.timeView.setText("刚刚");
		} else if (timeDiff < 1&&minutes >= 1) {

			String minuteText =  (int) minutes+"";
			holder.timeView.setText(minuteText+"分钟前");
		} else if (timeDiff >= 1 && timeDiff < 24) {

			String Hour = (int) timeDiff +"";
			holder.timeView.setText(Hour+"小时前");
		} else {

			SimpleDateFormat sdf = new SimpleDateFormat("M");
			SimpleDateFormat sdf2 = new SimpleDateFormat("d");
			String Month = sdf.format(msgdate);
			String Day = sdf2.format(msgdate);
			holder.timeView.setText("" + Month + "月" + Day + "日");
		}
		holder.yearView.setText("");
		holder.tagView1.setText("");
		holder.tagView2.setText("");
		// tagType 0 fills yearView with the 年 suffix, 1 fills tagView1 and 5 fills tagView2; any
		// other type is ignored. The container is shown after a good parse, hidden when there is
		// no tag string, and left as it was when parsing fails.
		if(!TextUtils.isEmpty(in.getTag())){
			try {
				JSONArray tagarray = new JSONArray(in.getTag());
				int l = tagarray.length();
				for (int i = 0; i < l; i++) {
					JSONObject tagobj = tagarray.getJSONObject(i);
					int tid = tagobj.optInt("tagType");
					String value = tagobj.optString("value");
					if(tid == 0){
						holder.yearView.setText(value+"年");
					}else if(tid == 1){
						holder.tagView1.setText(value);
					}else if(tid == 5){
						holder.tagView2.setText(value);
					}
				}
				if(holder.tagContainer.getVisibility()!=View.VISIBLE){
					holder.tagContainer.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			//有些没有标签
			holder.tagContainer.setVisibility(View.GONE);
		}

		{//这里给content标签赋值


			// Up to the first four strings of the content JSON array go to infoView0 through
			// infoView3 in order; each empty or missing slot is hidden, so a two-element array
			// hides infoView2 and infoView3.
			String cs[] = {"","","",""};
			String jsdata = in.getContent();
			if (!TextUtils.isEmpty(jsdata)) {
				try {
					JSONArray jarray = new JSONArray(jsdata);
					int len = jarray.length();
					len = len>4?4:len;
					for(int i=0;i<len;i++){
						cs[i] = jarray.getString(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			TextView infoViews[] = {holder.infoView0, holder.infoView1, holder.infoView2, holder.infoView3};
			for(int i=0;i<4;i++){
				if(cs[i].length()==0){
					infoViews[i].setVisibility(View.GONE);
				}else{
					infoViews[i].setVisibility(View.VISIBLE);
					infoViews[i].setText(cs[i]);
				}
			}
		}
		return convertView;
	}
}
