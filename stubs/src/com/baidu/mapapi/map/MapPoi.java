// Stand-in for the Baidu Map SDK's MapPoi (not served): the stand-in map shows no POIs to click.
package com.baidu.mapapi.map;

public class MapPoi {
}
