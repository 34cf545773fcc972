// Stand-in for the Youme IM SDK: location data passed to LocationListen.OnUpdateLocation.
package com.youme.imsdk.internal;

public class GeographyLocation {
	public String strCity;
	public String strCountry;
	public String strDistrictCounty;
	public String strProvince;
	public String strStreet;
}
