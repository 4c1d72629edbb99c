/*
 * Lists map search results as POI rows with an ad slot mixed in. AndroidAnnotations injects the
 * root context, and then init builds the inflater, the location helper and the distance formatter.
 * addPois records the category and appends a batch, possibly with an ad placeholder. getView sends
 * placeholders to the ad manager. It binds every other row through bindItem, which computes the
 * distance, picks colors and an icon by distance tier, sets visibility and then the address.
 * Transit stop addresses become links that open the stops screen, and a row click opens either the
 * stops screen for a line or route planning.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.prinomex.R;
import com.prinomex.manager.ListAdManager;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.BusStopsActivity_;
import com.prinomex.ui.RoutePlanActivity_;
import com.prinomex.ui.custom.NewJustifyTextView;
import com.prinomex.util.CCXUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class PoiListAdapter extends BaseAdapter {
    /**
     * There are two row kinds, ad placeholders and POI rows, so the list recycles their views
     * separately.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A row with an empty or null name is type 0, the ad slot; addPois builds its placeholder
        // without setting a name, so this check is what routes it to the ad manager.
        String name = pois.get(position).name;
        if (TextUtils.isEmpty(name))
            return 0;
        else
            return 1;
    }

    @RootContext
    Context context;

    private LayoutInflater inflater;

    private List<PoiInfo> pois;

    private LocationManager2 locationHelper;

    private DecimalFormat distanceFormat;

    /**
     * Category of the latest addPois batch; getIconResource matches it against fixed category
     * strings to choose an icon family.
     */
    private String category;

    private boolean enableBook;

    private ListAdManager adManager;

    /**
     * Runs once, after the root context is injected, so the inflater can be built from it; the
     * "#.0" pattern gives the one-decimal distance labels.
     */
    @AfterInject
    void init() {
        inflater = LayoutInflater.from(context);
        locationHelper = LocationManager2.getInstanceAndStart(false);
        distanceFormat = new DecimalFormat("#.0");
        System.currentTimeMillis();
    }

    public void setAdManager(ListAdManager adManager) {
        this.adManager = adManager;
    }

    public void setRouteEnabled(boolean enableBook) {
        this.enableBook = enableBook;
    }

    /**
     * Picks the icon family in a fixed order (bus, subway, bank, hospital, pharmacy, toilet, park,
     * shopping, then default), and the first match wins. Near is up to 2000, middle up to 15000
     * and far is beyond that. Example: category 公交站 at 3500 gives v2_icon_bus_middle. An empty
     * category returns -1 before any type check.
     */
    private int getIconResource(double distance, PoiInfo poiInfo) {
        if (TextUtils.isEmpty(category))
            return -1;
        // A BUS_LINE or SUBWAY_LINE type selects the bus or subway icons, whatever the category
        // text says.
        boolean isBus = poiInfo.type == PoiInfo.POITYPE.BUS_LINE
                || category.equals("公交站");
        final PoiInfo.POITYPE type = poiInfo.type;
        boolean isSubway = category.equals("地铁站") || PoiInfo.POITYPE.SUBWAY_LINE == type;
        boolean isBank = category.equals("银行");
        boolean isHospital = category.equals("医院");
        boolean isPharmacy = category.equals("药店") || category.equals("药房");
        boolean isWc = category.equals("厕所") || category.equals("洗手间")
                || category.equals("卫生间");
        boolean isPark = category.equals("公园") || category.equals("景区");
        boolean isShopping = category.equals("超市") || category.equals("商场") || category.equals("便利店") || category.equals("购物");

        if (isBus && distance <= 2000)
            return R.drawable.v2_icon_bus_near;
        if (isBus && distance <= 15000)
            return R.drawable.v2_icon_bus_middle;
        if (isBus)
            return R.drawable.v2_icon_bus_far;

        if (isSubway && distance <= 2000)
            return R.drawable.v2_icon_subway_near;
        if (isSubway && distance <= 15000)
            return R.drawable.v2_icon_subway_middle;
        if (isSubway)
            return R.drawable.v2_icon_subway_far;

        if (isBank && distance <= 2000)
            return R.drawable.v2_icon_bank_near;
        if (isBank && distance <= 15000)
            return R.drawable.v2_icon_bank_middle;
        if (isBank)
            return R.drawable.v2_icon_bank_far;

        if (isHospital && distance <= 2000)
            return R.drawable.v2_icon_hospital_near;
        if (isHospital && distance <= 15000)
            return R.drawable.v2_icon_hospital_middle;
        if (isHospital)
            return R.drawable.v2_icon_hospital_far;

        if (isPharmacy && distance <= 2000)
            return R.drawable.v2_icon_pharmacy_near;
        if (isPharmacy && distance <= 15000)
            return R.drawable.v2_icon_pharmacy_middle;
        if (isPharmacy)
            return R.drawable.v2_icon_pharmacy_far;

        if (isWc && distance <= 2000)
            return R.drawable.v2_icon_wc_near;
        if (isWc && distance <= 15000)
            return R.drawable.v2_icon_wc_middle;
        if (isWc)
            return R.drawable.v2_icon_wc_far;

        if (isPark && distance <= 2000)
            return R.drawable.v2_icon_park_near;
        if (isPark && distance <= 15000)
            return R.drawable.v2_icon_park_middle;
        if (isPark)
            return R.drawable.v2_icon_park_far;

        if (isShopping && distance <= 2000)
            return R.drawable.v2_icon_shopping_near;
        if (isShopping && distance <= 15000)
            return R.drawable.v2_icon_shopping_middle;
        if (isShopping)
            return R.drawable.v2_icon_shopping_far;

        if (distance <= 2000)
            return R.drawable.v2_icon_default_near;
        if (distance <= 15000)
            return R.drawable.v2_icon_default_middle;

        return R.drawable.v2_icon_default_far;
    }

    /**
     * Turns a semicolon-separated stop list into one anchor per non-empty stop, each with href
     * city_stop; e.g. address "A;;B" with city "C" yields links to C_A and C_B. An empty address
     * gives an empty string.
     */
    private String buildLinkHtml(String address, String city) {
        if (TextUtils.isEmpty(address))
            return "";

        StringBuffer buffer = new StringBuffer();
        String[] stops = address.split(";");
        for (String stop : stops) {
            if (TextUtils.isEmpty(stop))
                continue;
            buffer.append("<a style=\"color:'#16bded';\" href='" + city + "_"
                    + stop + "'>" + stop + "</a>&nbsp&nbsp");
        }
        return buffer.toString();
    }

    /**
     * True for a line rather than a stop, detected by the detail tag or by the POI type; the row
     * click and bindVisibility both use it.
     */
    public static boolean isBusOrSubway(PoiInfo poiInfo) {
        PoiDetailInfo poiDetailInfo = poiInfo.poiDetailInfo;
        return (poiDetailInfo != null && ("公交线路".equals(poiDetailInfo.tag) || "地铁线路"
                .equals(poiDetailInfo.tag))) || poiInfo.type == PoiInfo.POITYPE.BUS_LINE
                || poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE;
    }

    /**
     * Covers more than isBusOrSubway: both stations and lines, detected by detail tag or POI type.
     */
    private boolean isTransitStop(PoiInfo poiInfo) {
        PoiDetailInfo poiDetailInfo = poiInfo.poiDetailInfo;
        return (poiDetailInfo != null && ("公交车站".equals(poiDetailInfo.tag)
                || "公交线路".equals(poiDetailInfo.tag)
                || "地铁站".equals(poiDetailInfo.tag) || "地铁线路"
                .equals(poiDetailInfo.tag)))
                || poiInfo.type == PoiInfo.POITYPE.BUS_LINE
                || poiInfo.type == PoiInfo.POITYPE.BUS_STATION
                || poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE
                || poiInfo.type == PoiInfo.POITYPE.SUBWAY_STATION;
    }

    /**
     * Stands in for the URLSpans made by Html.fromHtml, so tapping a stop opens the stops screen
     * instead of following the href.
     */
    private static class LinkSpan extends ClickableSpan {

        private String url;
        private Context context;

        LinkSpan(String url, Context context, int type) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // url has the form "city_stop"
            String[] params = url.split("_");
            // Index 0 becomes the city and index 1 the bus name; any text after a second
            // underscore is dropped.
            BusStopsActivity_.builder(context).city(params[0]).busName(params[1]).start();
        }
    }

    /**
     * Transit stops get a clickable list of stop links; every other POI gets plain address text.
     */
    private void bindAddress(TextView addressView, PoiInfo poiInfo, View v_line) {
        String address = poiInfo.address;
        if (isTransitStop(poiInfo)) {
            addressView.setClickable(true);
            if (!TextUtils.isEmpty(address)) {
                addressView.setText(Html.fromHtml(buildLinkHtml(address,
                        poiInfo.city)));
                addressView.setMovementMethod(LinkMovementMethod
                        .getInstance());
                CharSequence text = addressView.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) addressView.getText();
                    // Collects each URLSpan with its range from the view's text before the copy's
                    // spans are cleared, so a LinkSpan can be laid over exactly the same range.
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(
                            text);
                    style.clearSpans();// should clear old spans
                    for (URLSpan url : urls) {
                        LinkSpan myURLSpan = new LinkSpan(url.getURL(),
                                context, 0);
                        style.setSpan(myURLSpan, sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    addressView.setText(style);
                }
            } else {
                // A transit stop without an address hides both the address and the separator
                // passed in.
                addressView.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }
        } else {
            // Rows are recycled, so a view that last showed links must lose its LinkMovementMethod
            // here.
            addressView.setMovementMethod(null);
            addressView.setText(CCXUtil.ToDBC(address));
        }
    }

    /**
     * bindVisibility must run before bindAddress, because it resets the address and separator to
     * VISIBLE and bindAddress may hide them again.
     */
    private void bindItem(View convertView, PoiInfo poiInfo) {
        double distance = locationHelper.distanceTo(poiInfo.location);

        TextView nameView = (NewJustifyTextView) ViewFinder.find(convertView, R.id.item_name);
        TextView mobileView = (TextView) ViewFinder.find(convertView, R.id.item_mobile);
        TextView addressView = (TextView) ViewFinder.find(convertView, R.id.item_address);
        TextView distanceView = (TextView) ViewFinder.find(convertView, R.id.item_distance);
        View v_line = ViewFinder.find(convertView, R.id.v_line);
        View v_two = ViewFinder.find(convertView, R.id.line);
        ImageView iconView = (ImageView) ViewFinder.find(convertView, R.id.icon);

        // Same tiers as the icons: up to 2000 is near, up to 15000 is middle, anything else is
        // far.
        if (distance <= 2000) {
            distanceView.setTextColor(context.getResources().getColor(R.color.v2_color_4));
            v_line.setBackgroundResource(R.drawable.v2_split_line_near);
        } else if (distance <= 15000) {
            distanceView.setTextColor(context.getResources().getColor(R.color.v2_color_7));
            v_line.setBackgroundResource(R.drawable.v2_split_line_middle);
        } else {
            distanceView.setTextColor(context.getResources().getColor(R.color.v2_color_3));
            v_line.setBackgroundResource(R.drawable.v2_split_line_far);
        }

        int resource = getIconResource(distance, poiInfo);

        iconView.setImageResource(resource);

        mobileView.setText(poiInfo.phoneNum);
        nameView.setText(poiInfo.name);
        nameView.invalidate();
        // Above 1000 the label shows km with one decimal, e.g. 3456 gives 3.5km. At 1000 or less
        // it shows the raw value with an m suffix, e.g. 800 gives 800.0m. A distance of exactly -1
        // hides the label.
        double dis = distance / 1000;
        distanceView.setVisibility(View.VISIBLE);
        if (dis > 1)
            distanceView.setText(distanceFormat.format(dis) + "km");
        else if (distance == -1)
            distanceView.setVisibility(View.GONE);
        else
            distanceView.setText(distanceFormat.format(distance) + "m");

        bindVisibility(mobileView, addressView, poiInfo, v_two);

        bindAddress(addressView, poiInfo, v_two);

    }

    /**
     * All three views are reset to VISIBLE first, because recycled rows keep the previous row's
     * state. Transit stops then hide the phone, and other rows hide it only when the phone number
     * is empty.
     */
    private void bindVisibility(TextView mobileView, TextView addressView, PoiInfo poiInfo, View v_two) {
        addressView.setVisibility(View.VISIBLE);
        mobileView.setVisibility(View.VISIBLE);
        v_two.setVisibility(View.VISIBLE);

        if (isTransitStop(poiInfo)) {
            mobileView.setVisibility(View.GONE);
        } else if (isBusOrSubway(poiInfo)) {
            mobileView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(poiInfo.phoneNum)) {
            mobileView.setVisibility(View.GONE);
        }
    }

    /**
     * When a batch has more than two items and an ad is loaded, a placeholder goes in at index 2
     * of that batch; its area holds the current time as text, and getView later parses that as the
     * ad key. setAdManager must be called before such a batch. The first batch becomes the backing
     * list itself, so later batches are appended to the caller's list; a null batch only
     * refreshes.
     */
    public void addPois(List<PoiInfo> dataList, String category) {
        this.category = category;
        //添加广告
        if (dataList != null && dataList.size() > 2) {
            if (adManager.hasLoadedAd()) {
                PoiInfo adItem = new PoiInfo();
                adItem.area = String.valueOf(System.currentTimeMillis());
                dataList.add(2, adItem);
            }
        }
        if (pois == null)
            pois = dataList;
        else if (dataList != null)
            pois.addAll(dataList);

        notifyDataSetChanged();
    }

    /**
     * Notifies only when something was actually removed.
     */
    public void clearPois() {
        if (this.pois != null && !this.pois.isEmpty()) {
            this.pois.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Zero until the first non-null batch arrives.
        return pois == null ? 0 : pois.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rows are inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PoiInfo poiInfo = pois.get(position);

        // Ad rows come straight from the ad manager, keyed by the timestamp stored in area, and
        // ignore convertView.
        if (getItemViewType(position) == 0) {
            return adManager.getView(Long.valueOf(poiInfo.area));
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_poi, null);
        }

        bindItem(convertView, poiInfo);

        // Set on every bind so the listener captures this row's POI, not the POI of the row this
        // view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isBusOrSubway(poiInfo)) {
                    String name = poiInfo.name;
                    if (name.contains("("))
                        name = name.substring(0, name.indexOf("("));

                    BusStopsActivity_.builder(context).uid(poiInfo.uid).busName(name)
                            .city(poiInfo.city).start();
                } else {
                    // Other POIs open route planning to their coordinates, with the POI name plus
                    // a suffix as the title.
                    RoutePlanActivity_.intentBuilder(context).latitude(poiInfo.location.latitude)
                            .longitude(poiInfo.location.longitude).city(poiInfo.city)
                            .title(poiInfo.name + "路线").start();
                }
            }
        });

        return convertView;
    }
}
