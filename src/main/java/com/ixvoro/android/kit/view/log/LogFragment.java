/*
 * A dialog fragment that shows a long text log as a list of small black text rows, one row for
 * each 4000-character chunk. fromActivity builds one only when the config is enabled and the
 * activity's intent carries a non-empty "logId" extra, and it starts the fragment with the title
 * "Log" and empty content. onAfterActivityCreated sets the title, loads the content from the store
 * by that logId if it is still empty, splits it inside executeAsync, and observes the result to
 * fill the adapter. A long press on any row copies the whole log, not only that row.
 */
package com.ixvoro.android.kit.view.log;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.util2.BaseUtil;

import com.ixvoro.android.kit.view.BaseDialogFragment;
import com.ixvoro.android.kit.view.list.ListItemAdapter;
import com.ixvoro.android.kit.view.recycler.PlainRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LogFragment extends BaseDialogFragment {

    /**
     * Rows are plain TextViews built in code, so viewType 0 is never used to pick a layout.
     */
    private ListItemAdapter<String> adapter = new ListItemAdapter<String>(0) {

        @Override
        protected ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            TextView holderText = new TextView(getContext());
            holderText.setTextSize(9f);
            holderText.setTextColor(Color.BLACK);
            return super.createHolder(holderText);
        }

        @Override
        public void bindItem(ItemHolder holder, int position) {
            View view = holder.itemView;
            if (view instanceof TextView)
                ((TextView) view).setText(getItem(position));
        }

        @Override
        public boolean onItemLongClick(ItemHolder holder, int position) {
            // Copies the full logContent. The toast appears only when copyText reports success,
            // and returning true consumes the long click either way.
            if (getKitComponent().getClipboard().copyText(getContext(), logContent))
                showToast("Copy to clipboard");
            return true;
        }
    };

    private String logTitle;
    private String logContent;

    public static LogFragment fromActivity(Activity activity) {
        if (!BaseUtil.getInstance().getConfig().isEnabled() || activity == null || activity.getIntent() == null)
            return null;

        String logId = activity.getIntent().getStringExtra("logId");
        if (BaseUtil.getInstance().isNotEmpty(logId)) {
            LogFragment fragment = new LogFragment();
            // Content is left empty so the load step in onAfterActivityCreated fetches it from the
            // store by logId.
            fragment.setLog("Log", "");
            return fragment;
        }

        return null;
    }

    @Override
    protected void onAfterActivityCreated() {
        super.onAfterActivityCreated();

        if (getActivity() != null) {
            updateTitle(logTitle);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // The callable fills logContent from the store when it is empty and returns the chunks.
        // Any Throwable is logged, and the chunks gathered up to that point are returned, which
        // may be none.
        LiveData<List<String>> items = executeAsync(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> logs = new ArrayList<>();
                try {
                    if (getKitComponent().isEmpty(logContent)) {
                        String logId = requireActivity().getIntent().getStringExtra("logId");
                        if (getKitComponent().isNotEmpty(logId)) {
                            logContent = getKitComponent().getStore().get(logId, String.class);
                        }
                    }

                    // Split the log into chunks of 4000 characters
                    if (getKitComponent().isNotEmpty(logContent)) {
                        int length = logContent.length();
                        // Ceiling division. Example: length 9000 gives 9000 / 4000 = 2 with
                        // remainder 1000, so 3 chunks: [0, 4000), [4000, 8000), [8000, 9000).
                        // Length 8000 gives exactly 2.
                        int logCount = length % 4000 == 0 ? length / 4000 : length / 4000 + 1;
                        for (int i = 0; i < logCount; i++) {
                            // The last chunk ends at length rather than (i + 1) * 4000, so
                            // substring never runs past the end.
                            logs.add(logContent.substring(i * 4000, (i == logCount - 1) ? length : (i + 1) * 4000));
                        }
                    }
                } catch (Throwable x) {
                    logError(x);
                }

                return logs;
            }
        });

        asFragment();

        // The fragment is the lifecycle owner, and each emitted list replaces all of the adapter's
        // rows.
        items.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> data) {
                adapter.setItems(data);
            }
        });
    }

    /**
     * Takes effect only if it is called before onAfterActivityCreated, which reads the title and
     * content.
     */
    public void setLog(String logTitle, String logContent) {
        this.logTitle = logTitle;
        this.logContent = logContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The recycler itself is the fragment's whole view, with no layout file. setPadding takes
        // raw pixels, not dp.
        PlainRecyclerView recyclerView = new PlainRecyclerView(inflater.getContext());
        applyRecyclerView(recyclerView, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(5, 5, 5, 5);

        return recyclerView;
    }
}
