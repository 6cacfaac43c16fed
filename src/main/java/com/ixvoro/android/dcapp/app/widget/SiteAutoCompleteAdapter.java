/*
 * Supplies an autocomplete dropdown with sites matching typed text. The Filter looks up sites by
 * keyword and by the business origin given to the constructor, and publishResults replaces the
 * adapter's list with the result. getCount, getItem, getSite and getView then read that list. Rows
 * show the repository's formatted label, but getItem hands back only the site name, and that name
 * is what the text field receives. findSite works apart from the list: it resolves finished text
 * against the repository by code or name.
 */
package com.ixvoro.android.dcapp.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.cache.SysSiteDbSource;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;

import java.util.List;

import app.util.UiUtils;

/**
 * Autocomplete adapter over sites; rows are filled from this adapter's list that SiteFilter
 * replaces on each publish.
 */
public class SiteAutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * Created on the first getFilter call and reused after that, so each adapter has a single
     * filter and a single origin.
     */
    private SiteFilter siteFilter;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Per adapter, so a filter run in one view does not change what another view shows.
     */
    private List<SysSite> sites;
    private SysSiteDbSource siteRepository;

    private BusinessOrigin origin;


    public SiteAutoCompleteAdapter(Context localContext, SysSiteDbSource siteRepository, BusinessOrigin origin) {
        this.context = localContext;
        inflater = LayoutInflater.from(localContext);
        this.siteRepository = siteRepository;
        this.origin = origin;
    }

    /**
     * Returns null until a filter run has published results. An index outside the current list
     * throws, as List.get does.
     */
    public SysSite getSite(int index) {

        if (sites == null) {
            return null;
        }
        return sites.get(index);
    }
    /**
     * Strips line breaks before searching by code or name. Empty text or no match returns null.
     * With several matches it warns by toast, using the unstripped text, and still returns the
     * first site in the repository's order.
     */
    public SysSite findSite(String singleCompleteText){
        if(TextUtils.isEmpty(singleCompleteText)){
            return null;
        }
        String temp = UiUtils.stripLineBreaks(singleCompleteText);
        List<SysSite> sites = siteRepository.searchSitesByCodeOrName(temp);
        if (sites.size() == 0) {
            return null;
        } else if (sites.size() != 1) {
            ToastUtil.showToastCompat(String.format("注意有多个同名站点 %s", singleCompleteText), this.context);
        }
        return sites.get(0);
    }

    @Override
    public int getCount() {
        // Null until the first publish, and null again after a run with null input, because that
        // run publishes null values.
        if (sites == null) {
            return 0;
        }
        return sites.size();
    }

    @Override
    public Filter getFilter() {
        if (siteFilter == null) {
            siteFilter = new SiteFilter(origin);
        }
        return siteFilter;
    }

    /**
     * Returns the site's name, not the SysSite, so the text placed in the field is the bare name.
     * Use getSite to get the object at the same position.
     */
    @Override
    public Object getItem(int index) {
        if (sites == null) {
            return null;
        }
        return sites.get(index).getName();
    }

    /**
     * The id is the position, so ids stay stable only until the next filter run replaces the list.
     */
    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.component_one_column_auto_complete, null);
        }
        // The row's text shows the formatted label while its tag carries the site code, so code
        // that handles the row can read the code without parsing the label.
        TextView item1 = convertView.findViewById(R.id.component_one_column_autocomplet_Item1);
        SysSite site = sites.get(position);
        item1.setText(siteRepository.formatSiteLabel(site));
        item1.setTag(site.getCode());
        return convertView;
    }

    /**
     * Keeps its own reference to the origin passed in by getFilter, so every query uses the origin
     * the adapter was built with.
     */
    private class SiteFilter extends Filter {

        private BusinessOrigin origin;

        public SiteFilter(BusinessOrigin origin) {
            this.origin = origin;
        }

        @Override
        protected FilterResults performFiltering(CharSequence input) {
            FilterResults results = new FilterResults();
            // Null input leaves values null and count 0. publishResults then sets sites to null
            // and invalidates the data set, so the dropdown shows nothing.
            if (input == null) {
                return results;
            }
            String keyword = input.toString();
            List<SysSite> sites = siteRepository.searchSites(keyword, origin);
            results.values = sites;
            results.count = sites.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the whole list. A non-empty result refreshes the rows. An empty or null result
            // invalidates the set instead.
            sites = (List<SysSite>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
