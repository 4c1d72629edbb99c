/*
 * Shows Baidu map search suggestions, each row holding the suggestion key and an optional
 * city-plus-district line, and can narrow them through a text Filter. setSuggestions and
 * replaceSuggestions swap the held list and refresh the view. getFilter lazily creates a single
 * SuggestionFilter, which matches the query against each suggestion's city and key and passes a
 * non-empty result back through setSuggestions. init creates the LayoutInflater after the context
 * is injected, so getView depends on init having run.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.prinomex.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SuggestionAdapter extends BaseAdapter implements Filterable {
    @RootContext
    Context context;
    private LayoutInflater inflater;
    private Filter filter;
    private List<SuggestionInfo> suggestions;

    /**
     * Returns the suggestion's key, or "" when no list is set or the entry is null, so callers
     * always get a string.
     */
    @Override
    public String getItem(int position) {
        String sug = "";
        if (suggestions != null) {
            SuggestionInfo _temp = suggestions.get(position);
            if (_temp != null) return _temp.key;
        }
        return sug;
    }
    /**
     * Returns null when no list is set. An out-of-range position still throws.
     */
    public SuggestionInfo getSuggestion(int position) {
        return suggestions == null ? null : suggestions.get(position);
    }
    @AfterInject
    void init() {
        inflater = LayoutInflater.from(context);
    }

    public void setSuggestions(ArrayList<SuggestionInfo> _suggestions) {
        suggestions = _suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) filter = new SuggestionFilter();
        return filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address_search, null);
        }

        SuggestionInfo latlngBean = suggestions.get(position);
        TextView addressTextView = (TextView) ViewFinder.find(convertView, R.id.sug_address);
        TextView cityTextView = (TextView) ViewFinder.find(convertView, R.id.sug_city);
        String key = latlngBean.key;
        if (key == null)
            key = "";
        addressTextView.setText(key);

        // Joins city and district with no separator, treating null as empty. The line is hidden
        // when both are empty.
        String city = latlngBean.city, district = latlngBean.district;
        if (city == null) {
            city = "";
        }
        if (TextUtils.isEmpty(district)) {
            district = "";
        }
        city += district;
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        cityTextView.setText(!TextUtils.isEmpty(city) ? city : "");
        cityTextView.setVisibility(TextUtils.isEmpty(city) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class SuggestionFilter extends Filter {
        public ArrayList<SuggestionInfo> filtered = new ArrayList<>();
        /**
         * Runs on the Filter's worker thread. The query is lowercased and matched as a substring
         * of the lowercased city and key, so "bei" matches a city of "Beijing". With no list set,
         * the results carry null values and a count of 0.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if(!TextUtils.isEmpty(constraint)) {
                constraint = constraint.toString().toLowerCase();
            }
            if (suggestions == null) {
                return results;
            }
            // Each pass searches the list held now, which after a publish is the previous result,
            // so a wider query cannot bring back suggestions dropped earlier. An empty query
            // returns the held list unchanged.
            if(constraint != null && !constraint.equals("")){
                filtered = new ArrayList<>();
                for (int i = 0; i < suggestions.size(); i++) {
                    SuggestionInfo user = suggestions.get(i);
                    String city = user.city.toLowerCase();
                    String key = user.key.toLowerCase();
                    if(city.contains(constraint.toString()) || key.contains(constraint.toString())){
                        filtered.add(user);
                    }
                }
            }else{
                // Casts the held list to ArrayList, so this branch relies on the list being one.
                // setSuggestions ensures that; a list given to replaceSuggestions must also be an
                // ArrayList.
                filtered = (ArrayList<SuggestionInfo>) suggestions;
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        /**
         * Runs on the UI thread. Null or empty results are ignored, so a query with no matches
         * leaves the previous suggestions shown.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<SuggestionInfo> mFiltered = (ArrayList<SuggestionInfo>)results.values;
            if(mFiltered != null && !mFiltered.isEmpty()){
                setSuggestions(mFiltered);
            }
        }
    }

    /**
     * Accepts any List, unlike setSuggestions.
     */
    public void replaceSuggestions(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();

    }
}
