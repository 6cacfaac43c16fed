/*
 * Dropdown adapter for site jobs with type-ahead filtering. setJobs keeps a private copy of the
 * full list as the filter source and shows all of it. JobFilter builds a matching subset from that
 * copy, and publishResults copies the subset into displayedJobs, which getCount, getItem and
 * getView read. Each row shows the job code, followed by the licence plate when there is one.
 */
package com.ixvoro.android.dcapp.ui.weight;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.data.network.bean.SiteJob;

import java.util.ArrayList;
import java.util.List;

public class SiteJobAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * This list object stays the same for the adapter's lifetime; updateDisplayedJobs clears and
     * refills it, so getDisplayedJobs returns a live list that changes with each filter pass.
     */
    private List<SiteJob> displayedJobs = new ArrayList<>();
    private List<SiteJob> allJobs = new ArrayList<>();
    private JobFilter filter;

    public SiteJobAdapter(Context context) {
        this.context = context;
    }

    public List<SiteJob> getDisplayedJobs() {
        return displayedJobs;
    }

    public void setJobs(List<SiteJob> allJobs) {
        // The list passed in is copied, so the caller's later changes do not reach the filter
        // source; a new copy, so a filter pass still running goes on over the old one.
        this.allJobs = new ArrayList<>(allJobs);
        // The displayed rows are filled from the argument; the copy made above is used only as the
        // filter source.
        updateDisplayedJobs(allJobs);
    }

    @Override
    public int getCount() {
        return displayedJobs.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new JobFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return displayedJobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflated without a parent view; the holder caches the TextView so recycled rows skip
            // findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_site_job, null);
            vh = new ViewHolder();
            vh.text = convertView.findViewById(R.id.tvContent);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        SiteJob job = (SiteJob) getItem(position);
        String shortCode = job.getCode();

        if (!TextUtils.isEmpty(job.getLicensePlate())) {
            // Example: code "J1" with plate "P9" shows as "J1 P9"; an empty or null plate leaves
            // just the code.
            shortCode = job.getCode() + " " + job.getLicensePlate();
        }
        vh.text.setText(shortCode);

        return convertView;
    }

    public void updateDisplayedJobs(List<SiteJob> siteJobs) {
        displayedJobs.clear();
        displayedJobs.addAll(siteJobs);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView text = null;
    }

    private class JobFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults fr = new FilterResults();
            String condition = charSequence.toString();

            // 如果为空，则显示所有
            if (TextUtils.isEmpty(condition)) {
                // An empty query returns the source list itself; updateDisplayedJobs copies its
                // contents, so displayedJobs never shares it.
                fr.count = allJobs.size();
                fr.values = allJobs;
            } else {
                // Matching is a case-insensitive substring test on the code, so the query "ab1"
                // matches the code "XAB12". The short code is tried only when the code does not
                // match and the query is exactly 6 characters long, so a 5-character query never
                // matches on the short code.
                List<SiteJob> display = new ArrayList<SiteJob>();
                // 过滤数据
                for (SiteJob job : allJobs) {
                    // 转全大写
                    if (job.getCode().toUpperCase().contains(condition.toUpperCase())) {
                        display.add(job);
                        // 用短码判断，只用判断条件为6位的
                    } else if (condition.length() == 6 && job.getShortCode() != null && job.getShortCode().toUpperCase().contains(condition.toUpperCase())) {
                        display.add(job);
                    }
                }

                fr.count = display.size();
                fr.values = display;
            }

            return fr;
        }

        @Override
        // 将筛选出来的结果集更新到显示的数据源上
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // A null values field leaves the current rows unchanged.
            if (filterResults.values != null) {
                updateDisplayedJobs((List<SiteJob>) filterResults.values);
            }
        }
    }
}
