// Stand-in for AMap's search SDK PoiItemDetail: the answer to a detail search, which the app never starts.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
