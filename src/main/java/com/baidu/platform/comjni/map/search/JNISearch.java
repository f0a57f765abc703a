package com.baidu.platform.comjni.map.search;

import android.os.Bundle;

/**
 * Thin Java face over a native search library; every method is native. The long handle returned by
 * Create is the first argument of every other call, and Release is documented as freeing the
 * instance behind it, so a handle should not be used after Release. Search calls only return a
 * boolean; result text is read separately through GetSearchResult with a result-type code.
 * Coordinates cross as int values, not doubles.
 */
public class JNISearch
{

	/**
	 * 创建本地搜索实例，返回其句柄
	 */
	public native long Create();
	
	/**
	 * 释放指定句柄的本地搜索实例
	 */
	public native int Release(long id);
	
	/**
	 * 得到搜索结果
	 */
	public native String GetSearchResult(long id, int res_types);
	/**
	 * 进行搜索城市搜索
	 */
	public native boolean ForceSearchByCityName(long id, Bundle bundle);
	
	/**
	 * 进行区域搜索
	 */
	public native boolean AreaSearch(long id, Bundle bundle);
	
	/**
	 * 进行公交换乘
	 */
	public native boolean RoutePlanByBus(long id, Bundle bundle);
	
	/**
	 * 进行驾车策略
	 */
	public native boolean RoutePlanByCar(long id, Bundle bundle);
	
	/**
	 * 通过步行规划路线
	 */
	public native boolean RoutePlanByFoot(long id, Bundle bundle);
	
	/**
	 * 搜索pid的详细地址信息
	 * @param pid 详情id
	 */
	public native boolean POIDetailSearchPlace(long id, String pid);
	
    /**
     * 获取公交线路详细信息
     * @param busUid 公交线路的唯一标识符
     * @param busName 公交线路名称
     */
    public native boolean BusLineDetailSearch(long id, String busUid, String busName);
    
    /**
     * 联想词搜索
     */
    public native boolean SuggestionSearch(long id, Bundle bundle);
    
    /**
     * 反地理编码
     * @param geoX 地理位置经度
     * @param geoY 地理位于维度
     */
    public native boolean ReverseGeocodeSearch(long id, int geoX, int geoY);
    /**
     * 正地理编码搜索
     * @param addr 要搜索的地址关键字
     * @param city 城市名称
     */
    public native boolean geocode(long id, String addr, String city);
    
    /**
     * 反地理编码分享
     * @param geoX 地理位置经度
     * @param geoY 地理位置纬度
     * @param name 反地理编码名称
     * @param city 城市名称
     */
    public native boolean PoiRGCShareUrlSearch(long id, int geoX, int geoY, String name, String city);
    
    /**
     * poi详情分享
     * @param strUid poi唯一标识符
     */
    public native boolean PoiDetailShareUrlSearch(long id, String strUid);

    /**
     * 地图范围内搜索
     */
    public native boolean MapBoundSearch(long id, Bundle bundle);
}
