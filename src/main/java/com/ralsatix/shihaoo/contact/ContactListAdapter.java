/*
 * Adapts a list of Contact objects to ListView rows, each with a letter header, a name, a phone
 * number and a check box. setData takes the list, records where each pinyin first letter starts,
 * and refreshes the list. getLetterPosition maps a letter to that index, and getView draws each
 * row, showing the header only where the first letter changes. Check box toggles go to the
 * listener together with the row's Contact, and getView reads the tick back from Contact.isSelect
 * on every draw. setData must run before any row is drawn, because it creates the inflater.
 */
package com.ralsatix.shihaoo.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralsatix.shihaoo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {

    private Context mContext;
    /** 每个分组第一项位置上的拼音首字母 */
    private String[] sections;
     /**存储拼音首字母位置的索引*/
     private HashMap<String, Integer> letterIndexes;
     private LayoutInflater inflater;
     /**
      * Holds the list given to setData by reference, so later changes the caller makes to that
      * list show on the next redraw; while it is null, getCount reports no rows.
      */
     private List<Contact> mCities;

    public ContactListAdapter(Context context) {
        super();
        mContext = context;
    }

    private String search = "";
    public void setSrarch(String search){
        this.search = search ;
        notifyDataSetChanged();
    }

    public void setData(List<Contact> cities) {
        this.search = "";
        mCities = cities;
        inflater = LayoutInflater.from(mContext);
        // The null list is replaced only in the local variable, so the loop runs zero times while
        // mCities stays null.
        if (cities == null) {
            cities = new ArrayList<>();
        }
        final int int_cities_count =cities.size();

        letterIndexes = new HashMap<>();
        sections = new String[int_cities_count];

        // The loop assumes the list is sorted by pinyin, so that each letter forms one contiguous
        // run; for first letters a, a, b it records a at 0 and b at 2.
        for (int i = 0; i < int_cities_count; i++) {
            //当前汉语拼音首字母
            String currentLetter = PinyinUtils.getFirstLetter(cities.get(i).getPinyin());
            //上个首字母，第一项时为空
            String previousLetter = i >= 1 ? PinyinUtils.getFirstLetter(cities.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter,i);
                sections[i] = currentLetter;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index recorded by the last setData, or -1 when setData has not run or no contact
     * has that first letter; the lookup is by exact string, so the letter must match
     * PinyinUtils.getFirstLetter's output.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes == null ? null : letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public Contact getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder cityViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_listview, parent,
                    false);
            cityViewHolder = new ContactViewHolder();
            cityViewHolder.letter = (TextView) convertView
                    .findViewById(R.id.tv_item_contact_listview_letter);
            cityViewHolder.name = (TextView) convertView
                    .findViewById(R.id.tv_item_contact_listview_name);
            cityViewHolder.phone = (TextView) convertView
                    .findViewById(R.id.tv_item_contact_listview_phone);
            cityViewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkBox);

            convertView.setTag(cityViewHolder);
        } else {
            cityViewHolder = (ContactViewHolder) convertView.getTag();
        }
        // 先移除监听，避免复用的条目在恢复勾选状态时回调到旧的位置
        cityViewHolder.checkBox.setOnCheckedChangeListener(null);
        cityViewHolder.checkBox.setChecked(mCities.get(position).isSelect);
        // The listener captures this position, so a toggle reports the Contact now shown in this
        // row.
        cityViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onContactClickListener != null) {
                    onContactClickListener.onCityClick(isChecked,mCities.get(position));
                }
            }
        });
        // For first letters a, a, b, the header shows at rows 0 and 2 and is hidden at row 1.
        if (position >= 1) {
            String name = mCities.get(position).getName();
            cityViewHolder.name.setText(name);
            cityViewHolder.phone.setText(mCities.get(position).getPhone());
            //当前item的标记
            String currentLetter = PinyinUtils.getFirstLetter(mCities.get(position).getPinyin());
            //上个item的标记
            String previousLetter = position >= 1 ? PinyinUtils.getFirstLetter(mCities.get(position -1).getPinyin()):"";

            if (!TextUtils.equals(currentLetter, previousLetter)) {

                cityViewHolder.letter.setVisibility(View.VISIBLE);
                cityViewHolder.letter.setText(currentLetter);
            } else {
                // The hide is needed because a recycled view may still show a header from its last
                // position; GONE also frees the header's space.
                cityViewHolder.letter.setVisibility(View.GONE);
            }
            cityViewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Row 0 has no row above it, so its letter header is always shown.
            String currentLetter = PinyinUtils.getFirstLetter(mCities.get(position).getPinyin());
            cityViewHolder.letter.setText(currentLetter);
            cityViewHolder.letter.setVisibility(View.VISIBLE);
            cityViewHolder.name.setText(mCities.get(position).getName());
            cityViewHolder.phone.setText(mCities.get(position).getPhone());
        }
        return convertView;
    }

    public static class ContactViewHolder {
        TextView letter;
        TextView name;
        TextView phone;
        CheckBox checkBox ;
    }

    private OnContactClickListener onContactClickListener;

    public void setOnContactClickListener(OnContactClickListener onContactClickListener) {
        this.onContactClickListener = onContactClickListener;
    }
    /**
     * Called with the new check state and the row's contact; it is not called while getView
     * restores a tick.
     */
    public interface OnContactClickListener{
         void onCityClick(boolean isCheck,Contact bean);
    }
}
