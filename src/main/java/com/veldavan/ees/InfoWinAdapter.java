/*
 * Supplies the custom info-window view for map markers: each request inflates the info_windows
 * layout and shows the marker's title in its location text view.
 */
package com.veldavan.ees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class InfoWinAdapter implements AMap.InfoWindowAdapter, View.OnClickListener {
    private Context mContext;
    private TextView mLocation;
    private String name;

    public InfoWinAdapter(final Context context){
        mContext = context;
    }
    @Override
    public void onClick(View view) {
    }
    public View getInfoWindow(Marker marker){
        // A fresh view is inflated on every call, so mLocation only ever holds the text view of
        // the latest window.
        View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.info_windows,null);
        mLocation = infoWindow.findViewById(R.id.location);

        name = marker.getTitle();
        mLocation.setText(name);
        return  infoWindow;
    }
    public View getInfoContents(Marker marker){
        return null;
    }
}
