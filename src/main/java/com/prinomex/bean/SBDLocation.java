/*
 * Serializable snapshot of a Baidu BDLocation, kept in the app cache under two keys. BDLocation
 * holds the latest location result, and LastGpsLocation holds the latest GPS attempt with its time
 * and success flag. saveBDLocation and saveGpsLocation write these entries, and getCacheLocation
 * rebuilds a BDLocation from the first. isNeedStartGps reads both to decide whether GPS
 * positioning should start again. Address details pass through CCXLocationAddress, with a
 * converter in each direction.
 */
package com.prinomex.bean;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.prinomex.CCXApplication;
import com.prinomex.system.LocationManager2;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.MyLogger;

import java.io.Serializable;

public class SBDLocation implements Serializable{
		/**
		 * Identifies the serialized form; Java serialization refuses stored instances written
		 * under a different value.
		 */
		private static final long serialVersionUID = 3L;
		private static MyLogger log = MyLogger.getLogger(SBDLocation.class.getSimpleName());

	    /** 将缓存的地址转换为百度地址 */
	    private static Address CCXAddressToBaiDuAddress(CCXLocationAddress address) {
	    	// Copies every address part except the full address text, which the builder is not
	    	// given; a null cAddress throws here, and getCacheLocation's catch turns that into a
	    	// null result.
	    	return new Address.Builder().city(address.city)
		    	.cityCode(address.cityCode)
		    	.country(address.country)
		    	.countryCode(address.countryCode)
		    	.district(address.district)
		    	.province(address.province)
		    	.street(address.street)
		    	.streetNumber(address.streetNumber).build();
	    }
		private static CCXLocationAddress baiDuAddressToCCXAddress(Address address) {
			CCXLocationAddress cAddress = new CCXLocationAddress();
			cAddress.address = address.address;
			cAddress.city = address.city;
			cAddress.cityCode = address.cityCode;
			cAddress.country = address.country;
			cAddress.countryCode = address.countryCode;
			cAddress.district = address.district;
			cAddress.province = address.province;
			cAddress.street = address.street;
			cAddress.streetNumber = address.streetNumber;
			return cAddress;
		}

	    
		// 纬度
	    public double lat = 0;
	    // 经度
	    public double longt = 0;
	    // 地址信息(当发起的是逆地址解析时)
	    public String address;
	    
	    public CCXLocationAddress cAddress;
	    // 半径
	    public float radius;
	    // 地址的定位类型
	    public int locType;
	    // 位置的创建时间
	    public long saveTime;
	    // 方向
	    public float direction;
	    
	    //是否成功定位到GPS
	    public boolean isLocationSuccess = false;
		
	    /**
	     * 获取本地现在已经保存的位置
	     */
	    public static BDLocation getCacheLocation() {
	    	// Any failure while reading or converting, such as a wrongly typed cache entry, yields
	    	// null just as a missing entry does.
	    	try {
				Object obj = CacheUtil.getDataFromCache(CCXApplication.getInstance(), "BDLocation");
				if(obj != null) {
					SBDLocation bDlocation = (SBDLocation)obj;
					BDLocation location = new BDLocation();
					location.setAddrStr(bDlocation.address);
					location.setLatitude(bDlocation.lat);
					location.setLongitude(bDlocation.longt);
					location.setLocType(bDlocation.locType);
					location.setRadius(bDlocation.radius);
					location.setDirection(bDlocation.direction);
					// The time is passed as the decimal text of saveTime.
					location.setTime(String.valueOf(bDlocation.saveTime));
					location.setAddr(CCXAddressToBaiDuAddress(bDlocation.cAddress));
		            return location;
				}
			} catch (Exception e) {
			}
	    	return null;
	    }
	    
	    /**
	     * 判断当前是否需要重新打开GPS定位
	     */
	    public static boolean isNeedStartGps(BDLocation newLocation) {
	    	//当系统的GPS未打开时直接返回FALSE
	    	if(!CCXUtil.isOPen(CCXApplication.getInstance())) {
	    		log.d("系统gps未打开");
	    		return false;
	    	}
	    	
	    	//读取上次GPS定位记录
			Object obj = CacheUtil.getDataFromCache(CCXApplication.getInstance(), "LastGpsLocation");
			log.d("上次是否成功定位gps" + (obj != null));
			if(obj == null) {
				return true;
			}
			
			//判断上次是否成功定位GPS，如果成功定位GPS，则返回true（下次直接开启GPS定位）
			SBDLocation lastLocation = (SBDLocation)obj;
			log.d("上次gps定位是否成功" + lastLocation.isLocationSuccess);
			if(lastLocation.isLocationSuccess) {
				return true;
			}
			
			//距离上次gps定位的时间超过5分钟时，返回true
			if(System.currentTimeMillis() - lastLocation.saveTime >= 5 * 60 * 1000) {
				log.d("距离上次成功gps定位的时间超过5min");
				return true;
			}else {
				log.d("距离上次成功gps定位的时间未超过5min");
			}
			//计算上次定位成功的经纬度和现在的经纬度的距离是否超过300
			BDLocation existlLocation = getCacheLocation();
			log.d("计算上次定位成功的经纬度和现在的经纬度的距离是否超过300");
			// If either location is missing, no distance test is made and the method returns
			// false.
			if(newLocation != null && existlLocation != null) {
				// With a threshold of 300, a distance of 450 returns true while 120 falls through
				// to false.
				double distance = LocationManager2.getInstanceAndStart(false).distanceBetween(newLocation,existlLocation);
				log.d("上次定位成功的经纬度和现在的经纬度的距离是否超过300" + (distance > 300));
				if(distance > 300) {
					return true;
				}
			}
	    	return false;
	    }
	    
	    
	    /**
	     * 储存定位结果
	     */
	    
	    public static void saveBDLocation(BDLocation bdlocation) {
	    	// Overwrites the BDLocation entry that getCacheLocation reads and isNeedStartGps
	    	// compares against; bdlocation and its address are read without null checks.
	    	SBDLocation SDBLocation = new SBDLocation();
	    	SDBLocation.lat = bdlocation.getLatitude();
			SDBLocation.longt = bdlocation.getLongitude();
			SDBLocation.address = bdlocation.getAddrStr();
			SDBLocation.radius = bdlocation.getRadius();
			SDBLocation.locType = bdlocation.getLocType();
			SDBLocation.direction = bdlocation.getDerect();
			SDBLocation.cAddress = baiDuAddressToCCXAddress(bdlocation.getAddress());
			CacheUtil.saveDataToCache(CCXApplication.getInstance(), "BDLocation", SDBLocation);
	    }
	    
	    public static void saveGpsLocation(BDLocation bdlocation,boolean isLocationSuccess) {
	    	SBDLocation SDBLocation = new SBDLocation();
	    	// A null location still records the attempt, leaving coordinates at 0 and no address
	    	// alongside the time and flag.
	    	if(bdlocation != null) {
	    		SDBLocation.lat = bdlocation.getLatitude();
				SDBLocation.longt = bdlocation.getLongitude();
				SDBLocation.address = bdlocation.getAddrStr();
				SDBLocation.radius = bdlocation.getRadius();
				SDBLocation.direction = bdlocation.getDerect();
				SDBLocation.cAddress = baiDuAddressToCCXAddress(bdlocation.getAddress());
	    	}
	    	// isNeedStartGps measures its 5-minute window from this time, so it is set even when
	    	// bdlocation is null.
	    	SDBLocation.saveTime = System.currentTimeMillis();
	    	SDBLocation.isLocationSuccess = isLocationSuccess;
			CacheUtil.saveDataToCache(CCXApplication.getInstance(), "LastGpsLocation", SDBLocation);
	    }
	}
