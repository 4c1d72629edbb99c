/*
 * Shows the daily entries of a FitnessReport as rows with a date, exercise names, minutes and a
 * ring scaled to the report's Max. As an AndroidAnnotations @EBean, it gets its Context injected
 * and builds its inflater after injection; ManagedFitnessReportAdapter performs the same two steps
 * by hand. setReport replaces the data, appendReport adds further pages, and lastDate gives the
 * caller the date the next page should continue from.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.FitnessReport;
import com.prinomex.bean.FitnessReportItem;
import com.prinomex.ui.custom.JustifyTextView;
import com.prinomex.ui.custom.RoundProgressBar;
import com.prinomex.util.CCXUtil;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class FitnessReportAdapter extends BaseAdapter {

    @RootContext
    Context context;
    private LayoutInflater inflater;
    private FitnessReport report;

    /**
     * Tomorrow's date, formatted as yyyy-MM-dd through CCXUtil; lastDate uses it when no rows are
     * loaded.
     */
    private String defaultDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        Date d = new Date(c.getTimeInMillis());
        return CCXUtil.getFormatDate("yyyy-MM-dd", d);
    }

    public void appendReport(FitnessReport newReport) {
        if (newReport == null) {
            return;
        }

        // Only the first report is kept as an object; later ones contribute just their Detail
        // entries, so Max and every other field stay those of the first report.
        if (report == null) {
            report = newReport;
        } else {
            report.Detail.addAll(newReport.Detail);
        }
        notifyDataSetChanged();
    }

    /**
     * Date of the last loaded row, used to request the next page; with no rows, tomorrow's date is
     * used.
     */
    public String lastDate() {
        if (report != null && report.Detail != null && !report.Detail.isEmpty()) {
            return report.Detail.get(report.Detail.size() - 1).Date;
        }

        return defaultDate();
    }

    /**
     * Runs after the context is injected. getView depends on this inflater, so it must run before
     * the first bind.
     */
    @AfterInject
    void initInflater() {
        inflater = LayoutInflater.from(context);
    }

    public void setReport(FitnessReport report) {
        this.report = report;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (report == null || report.Detail == null) ? 0 : report.Detail
                .size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry; rows are read from report.Detail directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sport_detail_chart,
                    null);
        }
        TextView time = (TextView) ViewFinder.find(convertView, R.id.time);
        TextView min = (TextView) ViewFinder.find(convertView, R.id.min);
        JustifyTextView title = (JustifyTextView) ViewFinder.find(convertView, R.id.title);
        RoundProgressBar bar = (RoundProgressBar) ViewFinder.find(convertView, R.id.roundProgressBar);

        FitnessReportItem item = report.Detail.get(position);
        time.setText(item.Date);

        String t = item.item;
        // Drops one trailing comma from the joined item names, so "a,b," becomes "a,b".
        if (t.endsWith(",")) {
            t = t.substring(0, t.length() - 1);
        }
        title.setMText(t);

        // Negative minutes are clamped to 0 and written back into the entry, so the stored report
        // changes on first display.
        item.Minutes = item.Minutes <= 0 ? 0 : item.Minutes;
        min.setText(item.Minutes + "\n分钟");

        bar.showText = false;
        // Every ring shares the report-wide maximum, which keeps ring sizes comparable across
        // days.
        bar.setMax(report.Max);
        bar.setProgress(item.Minutes);
        return convertView;
    }
}
