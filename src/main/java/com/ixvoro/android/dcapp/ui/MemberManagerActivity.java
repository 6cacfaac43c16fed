/*
 * Lists the codes of the members stored for the current shift. A scan adds a member and a long
 * press on a row deletes it. After every change, loadMembers queries the DAO again and rebuilds
 * the adapter from the members list, which keeps list rows and members aligned by position. If no
 * work time is stored, the list stays empty and nothing is queried.
 */
package com.ixvoro.android.dcapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.data.db.bean.Member;
import com.ixvoro.android.dcapp.data.network.bean.DistributionWorkTime;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

import app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本班人员: a scanned member code joins the current shift's team, a long press on a member quits.
 * The joined members are uploaded by UploadService.
 */
public class MemberManagerActivity extends TitleBarActivity {

    private EditTextScanner scanner;
    private ArrayAdapter<String> adapter;
    private MemberDao memberDao;
    /**
     * Same order as the adapter's rows. The long-press handler relies on this to map a row
     * position to a Member.
     */
    private List<Member> members = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MemberManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_manager);
        // Created before loadMembers runs at the end of onCreate, which needs it.
        memberDao = new MemberDao(this);

        getTitleBar().setCenterText(getString(R.string.member_manager_title));
        getTitleBar().addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView listView = findViewById(R.id.list_view);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes members directly, which holds because loadMembers fills the
                // adapter from members in the same order. Returning true consumes the press.
                memberDao.deleteMember(members.get(position));
                loadMembers();
                return true;
            }
        });

        scanner = findViewById(R.id.scanner);
        scanner.setOnScanListener(new EditTextScanner.OnScanListener() {
            @Override
            public void onScan(EditTextScanner editText, String data, boolean isScanned) {
                // The scanned text goes through UiUtils.filterNonAlphanumeric before it is added.
                addMember(UiUtils.filterNonAlphanumeric(data));
            }
        });
        focusView = scanner;
        autoFocus = true;
        scanner.requestFocus();

        loadMembers();
    }

    private void addMember(String code) {
        // The field is cleared first, so the next scan starts empty even when this code is
        // rejected.
        scanner.setError(null);
        scanner.setText("");
        // Covers a scan that comes out empty after filtering. The error is shown on the field.
        if (TextUtils.isEmpty(code)) {
            UiUtils.showErrorOnEdit(scanner, "人员编号不能为空");
            return;
        }
        // Duplicates are checked only against the list loaded for this shift, by exact code match.
        for (Member member : members) {
            if (code.equals(member.getCode())) {
                ToastUtil.showMessage(this, code + " 已在本班");
                return;
            }
        }
        // After the insert, the list is reloaded, so the new code shows only if findMembersInShift
        // returns it for the current shift.
        memberDao.insertMember(Member.newMember(code, UserPrefs.getUserIdAlias()));
        loadMembers();
    }

    private void loadMembers() {
        DistributionWorkTime workTime = UserPrefs.getDistributionWorkTime();
        // A missing work time skips the query entirely.
        List<Member> list = workTime == null ? null
                : memberDao.findMembersInShift(UserPrefs.getUserIdAlias(), workTime);
        // A null result from the DAO is treated as an empty list.
        members = list == null ? new ArrayList<Member>() : list;
        // The old rows are cleared before the codes are added again in members' order.
        adapter.clear();
        for (Member member : members) {
            adapter.add(member.getCode());
        }
    }
}
