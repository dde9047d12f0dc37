/*
 * Shows the phone's contacts in a searchable list indexed by letter, and tracks which contacts the
 * user checks. setView wires the views and creates the adapter, then calls check, which reads the
 * contacts once READ_CONTACTS is granted. readContact loads and sorts the contacts and hands them
 * to the adapter. Search text switches the adapter between the full list and the matches collected
 * in temp. The side letter bar scrolls to a letter's start index, and check box toggles update
 * selects and the count label.
 */
package com.ralsatix.shihaoo.contact;

import android.Manifest;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonix.net.base.imp.BaseMvpActivityImp;
import com.alvonix.net.base.mvp.BaseModel;
import com.luck.picture.lib.permissions.RxPermissions;
import com.telrenex.library.weight.SideLetterBar;
import com.ralsatix.shihaoo.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class InviteContactActivity extends BaseMvpActivityImp {
    /**
     * Read as the phone number in readContact; for rows of the phone content URI this data column
     * holds the number.
     */
    public final static String NUM = "data1";
    public final static String NAME = ContactsContract.Contacts.DISPLAY_NAME;

    private ListView mListView ;
    private TextView tvInvite ,tvSelect;
    private EditText editText ;

    private SideLetterBar mLetterBar;
    private ContactListAdapter contactListAdapter;
    private List<Contact> contacts ;

    /**
     * Holds the matches for the search; it is cleared and refilled on each non-empty query, and
     * the adapter keeps this same list object.
     */
    private List<Contact> temp =  new ArrayList<>();
    /**
     * Holds the same Contact objects as contacts, so checks stay valid when the search changes.
     */
    private List<Contact> selects =  new ArrayList<>();

    @Override
    protected void setView() {
        fullScreenNoTitle();
        editText =  (EditText) findViewById(R.id.et_activity_invite_contact_search);
        mListView = (ListView) findViewById(R.id.lv_activity_contact_list);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);

        tvInvite =  (TextView)findViewById(R.id.tv_activity_invite_contact_wc);
        tvSelect = (TextView)findViewById(R.id.tv_activity_invite_contact_select);


        findViewById(com.aliyun.demo.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // contacts stays null until readContact has run, so typing before then does
                // nothing.
                if (contacts == null) {
                    return;
                }
                if(!TextUtils.isEmpty(editable.toString()) ){
                    String search =  editable.toString();
                    temp.clear();
                    // Observable.from emits synchronously, so every match is in temp before
                    // doOnCompleted runs; matching is a case-sensitive substring test on the
                    // display name, not on the pinyin.
                    Observable.from(contacts).filter(new Func1<Contact, Boolean>() {
                        @Override
                        public Boolean call(Contact contact) {
                            return contact.name.contains(search);
                        }
                    }).doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            contactListAdapter.setData(temp);
                        }
                    }).subscribe(new Action1<Contact>() {
                        @Override
                        public void call(Contact contact) {

                            temp.add(contact);
                        }
                    });
                }else{
                    // An empty query restores the full list and rebuilds its letter indexes.
                    contactListAdapter.setData(contacts);
                    Log.e("----------","  "+contacts.toString());
                }
            }
        });

        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(contacts != null){
                    Log.e("--------","selects  "+selects.toString());
                }
            }
        });

        // The adapter must exist before check runs, because readContact calls setData on it
        // directly.
        contactListAdapter = new ContactListAdapter(this);

        contactListAdapter.setOnContactClickListener(new ContactListAdapter.OnContactClickListener() {
            @Override
            public void onCityClick(boolean isCheck, Contact bean) {
                if(isCheck){
                    // The contains check stops a contact from being added twice, and isSelect lets
                    // getView restore the tick after recycling or a search.
                    if(!selects.contains(bean)){
                        bean.isSelect = true;
                        selects.add(bean);
                        Log.e("----------",selects.size()+" ----添加   "+bean.name);
                    }

                }else{
                    selects.remove(bean);
                    bean.isSelect = false ;
                    Log.e("----------"," ----移除   "+bean.name);

                }
                // For example, after two contacts are checked the label reads 已选择2人.
                tvSelect.setText(String.format("已选择%d人" ,selects.size()));
            }
        });
        mListView.setAdapter(contactListAdapter);

        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = contactListAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        check();
    }


    private void check() {
        //读取权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // When the permission is already held, the contacts are read at once; otherwise the result
        // arrives later in the consumer. On denial only a log line is written and contacts stays
        // null.
        if (rxPermissions.isGranted(Manifest.permission.READ_CONTACTS)) {
            //说明已经获取到该权限
            contacts = readContact();
        } else {
            rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        //获取到了权限
                        contacts = readContact();
                    } else {
                        Log.e("=--------", " 获取联系人失败  ");

                    }
                }
            });
        }
    }


    /**
     * 加载本地联系人数据库
     */
    private List<Contact> readContact() {
        // 查询所有联系人
        Cursor cursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                        NUM, NAME}, null, null, null);
        List<Contact> contacts = new ArrayList<>();
        // Each phone row becomes one Contact, so a person with several numbers gives several
        // entries; a row is skipped only when contains finds an equal Contact, which depends on
        // Contact.equals.
        while (cursor.moveToNext()) {
            int name_index = cursor.getColumnIndex(NAME);
            String contactsName = cursor.getString(name_index);
            int num_index = cursor.getColumnIndex(NUM);
            String phoneNumber = cursor.getString(num_index);
            //字母列表要按照人名的拼音顺序顺序排列

            Contact contactBean = new Contact(contactsName, phoneNumber, PinyinUtils.getPinYin(contactsName));

            if (!contacts.contains(contactBean))
                contacts.add(contactBean);
        }
        cursor.close();
        //对contacts进行排序
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact lhs, Contact rhs) {
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        });
        // The adapter receives the list here, and the caller stores the returned list in contacts
        // for later searches.
        contactListAdapter.setData(contacts);
        return contacts;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_invite_contact;
    }

    @Override
    public void onSuccess(@NotNull BaseModel<?> baseModel, @NotNull String where) {

    }
}
