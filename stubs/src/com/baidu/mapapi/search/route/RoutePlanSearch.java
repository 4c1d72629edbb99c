// Stand-in for the Baidu route search RoutePlanSearch (not served): routes over the data LocalData holds.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

/**
 * Walking and driving go straight from start to end (great-circle distance, fixed speed). Transit
 * rides one held line of the city whose stations lie within walking range of the start and of the
 * end, the one with the least walking; without such a line the answer is RESULT_NOT_FOUND.
 */
public class RoutePlanSearch {
    private static final double WALK_METRES_PER_MINUTE = 80;
    private static final double DRIVE_METRES_PER_MINUTE = 500;
    private static final double MAX_WALK_METRES = 1000;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        WalkingRouteLine line = new WalkingRouteLine();
        line.getAllStep().add(new WalkingRouteLine.WalkingStep(
                "从起点" + leg(option.from.location, option.to.location, WALK_METRES_PER_MINUTE)));
        line.getAllStep().add(new WalkingRouteLine.WalkingStep("到达终点"));
        result.getRouteLines().add(line);
        LocalData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        DrivingRouteLine line = new DrivingRouteLine();
        line.getAllStep().add(new DrivingRouteLine.DrivingStep(
                "从起点" + leg(option.from.location, option.to.location, DRIVE_METRES_PER_MINUTE)));
        line.getAllStep().add(new DrivingRouteLine.DrivingStep("到达终点"));
        result.getRouteLines().add(line);
        LocalData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
    }

    public void transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        LatLng from = option.from.location, to = option.to.location;
        TransitRouteLine best = null;
        double bestWalk = Double.MAX_VALUE;
        for (PoiInfo info : LocalData.findPlaces(null, option.city, null, 0)) {
            Object[] row = LocalData.line(info.uid);
            if (row == null) {
                continue;
            }
            int board = nearestStation(row, from), alight = nearestStation(row, to);
            double walkIn = DistanceUtil.getDistance(from, station(row, board));
            double walkOut = DistanceUtil.getDistance(station(row, alight), to);
            if (board == alight || walkIn > MAX_WALK_METRES || walkOut > MAX_WALK_METRES
                    || walkIn + walkOut >= bestWalk) {
                continue;
            }
            bestWalk = walkIn + walkOut;
            // Rows hold name, latitude, longitude per station from index 3 on.
            String boardName = (String) row[3 + board * 3], alightName = (String) row[3 + alight * 3];
            String terminal = (String) row[board < alight ? row.length - 3 : 3];
            best = new TransitRouteLine();
            best.getAllStep().add(new TransitRouteLine.TransitStep("步行" + metres(walkIn) + "，约"
                    + minutes(walkIn, WALK_METRES_PER_MINUTE) + "分钟，到" + boardName + "站",
                    TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING));
            best.getAllStep().add(new TransitRouteLine.TransitStep("乘坐" + info.name + "，往" + terminal
                    + "方向，经过" + Math.abs(alight - board) + "站，在" + alightName + "站下车",
                    info.type == PoiInfo.POITYPE.SUBWAY_LINE ? TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY
                            : TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE));
            best.getAllStep().add(new TransitRouteLine.TransitStep("步行" + metres(walkOut) + "，约"
                    + minutes(walkOut, WALK_METRES_PER_MINUTE) + "分钟，到达终点",
                    TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING));
        }
        if (best == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.getRouteLines().add(best);
        }
        LocalData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
    }

    /** After destroy no answer is delivered any more. */
    public void destroy() {
        listener = null;
    }

    private static LatLng station(Object[] row, int index) {
        return new LatLng((Double) row[4 + index * 3], (Double) row[5 + index * 3]);
    }

    private static int nearestStation(Object[] row, LatLng point) {
        int nearest = 0;
        for (int i = 1; 3 + i * 3 < row.length; i++) {
            if (DistanceUtil.getDistance(point, station(row, i)) < DistanceUtil.getDistance(point, station(row, nearest))) {
                nearest = i;
            }
        }
        return nearest;
    }

    /** E.g. "向东北直行1.2公里，约3分钟". */
    private static String leg(LatLng from, LatLng to, double metresPerMinute) {
        double metres = DistanceUtil.getDistance(from, to);
        double bearing = Math.toDegrees(Math.atan2((to.longitude - from.longitude)
                * Math.cos(Math.toRadians(from.latitude)), to.latitude - from.latitude));
        String direction = DIRECTIONS[(int) Math.round((bearing + 360) / 45) % 8];
        return "向" + direction + "直行" + metres(metres) + "，约" + minutes(metres, metresPerMinute) + "分钟";
    }

    private static String metres(double metres) {
        return metres < 1000 ? Math.round(metres) + "米" : String.format(Locale.US, "%.1f公里", metres / 1000);
    }

    private static long minutes(double metres, double metresPerMinute) {
        return Math.max(1, Math.round(metres / metresPerMinute));
    }
}
