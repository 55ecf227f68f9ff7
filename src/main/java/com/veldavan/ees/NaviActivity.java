/*
 * Shows one destination on a map. onResume reads the elat, elon and name extras from the launching
 * intent and passes them to initMap. initMap fetches the map once, centres the camera at zoom 18
 * and adds a draggable marker whose info window comes from InfoWinAdapter. The activity forwards
 * its create, resume, pause and destroy calls to the MapView.
 */
package com.veldavan.ees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class NaviActivity extends AppCompatActivity implements View.OnClickListener{
    private InfoWinAdapter adapter;
    private MarkerOptions markerOption;
    private Marker marker;
    private UiSettings uiSettings;
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_navi);
        mapView = findViewById(R.id.map);
        // The MapView must receive onCreate before onResume asks it for its map.
        mapView.onCreate(savedInstanceState);
        adapter = new InfoWinAdapter(NaviActivity.this);

    }

    private void initMap(LatLng latLng,String name){
        // aMap doubles as a first-run flag, so later resumes neither move the camera nor add a
        // duplicate marker.
        if(aMap == null){
            aMap = mapView.getMap();
            //map设置默认界面比例
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom
                    (latLng ,  18));//设置地图显示范围
            addMarkersToMap(latLng,name);
        }
    }

    private void addMarkersToMap(LatLng latLng,String name) {
            // Hue 210 sets the default pin's colour, and the 0.5,0.5 anchor centres the icon on
            // the point.
            markerOption = new MarkerOptions().anchor(0.5f,0.5f).
                    icon(BitmapDescriptorFactory.defaultMarker(210f)).position(latLng).
                    title(name).draggable(true);
            marker = aMap.addMarker(markerOption);
            aMap.setInfoWindowAdapter(adapter);
            marker.showInfoWindow();
    }

    @Override
    protected void onResume(){
        super.onResume();
        Intent intent = getIntent();
        // Missing extras default to 0, so a bare intent centres on latitude 0, longitude 0.
        double elat = intent.getDoubleExtra("elat",0);
        double elon = intent.getDoubleExtra("elon",0);
        String name = intent.getStringExtra("name");
        LatLng latLng= new LatLng(elat,elon);
        initMap(latLng,name);
        mapView.onResume();
    }
    @Override
    protected  void onPause(){
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected  void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }
}
