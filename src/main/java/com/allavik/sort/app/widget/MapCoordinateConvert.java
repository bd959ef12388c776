/*
 * Sends the user to a map client to navigate to a destination. onClick stores the context, title
 * bar, address, coordinates and callback in static fields. If the Gaode or Baidu client is
 * installed, it shows a bottom popup offering both; if neither is, it opens Baidu's web geocoder
 * page for the address. In the popup, Baidu launches navigation with the stored coordinates, Gaode
 * only calls back to the caller, and cancel closes the popup. Each path that finishes clears the
 * static fields, so onClick must run before the other methods, which read them.
 */
package com.allavik.sort.app.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.allavik.sort.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据经纬度调用地图客户端导航
 * 地图包名：高德：com.autonavi.minimap
 * 　　　　　百度：com.baidu.BaiduMap
 */

public class MapCoordinateConvert {

    /**
     * Holds the popup shown last; openPopUpwindow replaces it each time, and the Baidu, Gaode and
     * cancel paths dismiss it.
     */
    static PopupWindow popupWindow;
    private static String mAddress_detail;
    private static String mLongitude;
    private static String mLatitude;
    /**
     * Set only by onClick. isInstalled, the popup and the open methods read it, so they need
     * onClick to have run first.
     */
    private static Context mContext;
    private static TitleBar mTitleBar;
    /**
     * Cleared with the other fields by cancellationBinding.
     */
    private static CallBackListener callbackListener;

    /**
     * 锁等优化
     */
    private static class MapCoordinateConvertHelper {
        /**
         * The holder class creates the instance on the first getInstance call, and class
         * initialisation makes sure this happens only once.
         */
        private static MapCoordinateConvert mapCoordinateConvert = new MapCoordinateConvert();
    }

    public static MapCoordinateConvert getInstance() {
        return MapCoordinateConvertHelper.mapCoordinateConvert;
    }

    /**
     * 根据包名判断该app是否安装
     *
     * @return true 为已安装，false为未安装
     */
    public static boolean isInstalled(String packageName) {
        // Gathers the names of all installed packages and checks membership. An empty or null list
        // gives false.
        PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * activity 中调用地图按钮
     * <p>
     * 如果百度地图和高德地图都没有安装，则用浏览器打开百度提供的网页地图
     */
    public static void onClick(Context context, TitleBar titleBar, String address_detail, String longitude, String latitude, CallBackListener callbackListener) {
        mContext = context;
        mAddress_detail = address_detail;
        mLongitude = longitude;
        mLatitude = latitude;
        mTitleBar = titleBar;
        MapCoordinateConvert.callbackListener = callbackListener;
        // Any one installed client is enough for the popup, which still offers both choices;
        // openBaidu and openGaode check their own client again.
        if (isInstalled("com.autonavi.minimap") || isInstalled("com.baidu.BaiduMap")) {
            openPopUpwindow();
        }
        else {
            showWebMap();//百度提供的网页地图
        }
    }

    /**
     * 解除绑定
     */
    private static void cancellationBinding() {
        mContext = null;
        mAddress_detail = null;
        mLongitude = null;
        mLatitude = null;
        mTitleBar = null;
        callbackListener = null;
    }

    private static void showWebMap() {
        // Uri.encode escapes the address for the query, so an address "A B" becomes "A%20B".
        String mapUrl = "http://api.map.baidu.com/geocoder?address=" + Uri.encode(mAddress_detail) + "&output=html&src=demoapp";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(mapUrl));
        mContext.startActivity(intent);
        // The web path never shows a popup, so the stored request is released right after launch.
        cancellationBinding();
    }

    private static void geoCoding() {
        // The Gaode choice only notifies the caller. The fields stay bound until the popup is
        // dismissed.
        callbackListener.onCallback();
    }

    /**
     * 打开百度BaiduMap
     */
    private static void openBaidu() {
        try {
            if (isInstalled("com.baidu.BaiduMap")) {
                Intent intent = new Intent();
                String uri = "baidumap://map/navi?location=" + mLatitude + "," + mLongitude;
                intent.setData(Uri.parse(uri));
                mContext.startActivity(intent); //启动调用
                if (popupWindow != null) {
                    // Dismissing also fires the dismiss listener, which clears the fields; the
                    // next call clears them again without harm.
                    popupWindow.dismiss();
                }
                cancellationBinding();
            }
            else {
                // When the client is missing the popup stays open and the request stays bound, so
                // another choice can still be made.
                Toast.makeText(mContext, "没有安装百度地图客户端，请先下载该地图应用", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            // Any failure while launching, such as no activity handling the URI, is printed and
            // swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 打开高德地图APP
     */
    public static void openGaode(String longitude, String latitude) {
        try {
            if (isInstalled("com.autonavi.minimap")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("androidamap://navi?sourceApplication=").append("示例用户端");
                stringBuilder.append("&lat=").append(latitude);
                stringBuilder.append("&lon=").append(longitude);
                stringBuilder.append("&dev=").append(0);
                stringBuilder.append("&t=").append(2);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(stringBuilder.toString()));
                mContext.startActivity(intent);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                cancellationBinding();
            }
            else {
                Toast.makeText(mContext, "没有安装高德地图客户端，请先下载该地图应用", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出popUpwindow 以供外界调用
     */

    public static void openPopUpwindow() {
        // Inflated with no parent, so the popup's own MATCH_PARENT size decides the layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_map_view, null);
        TextView gaodeText = view.findViewById(R.id.tv_gaode_map);
        gaodeText.setOnClickListener(new PopWindowClickListener());
        TextView cancelText = view.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new PopWindowClickListener());
        TextView baiduText = view.findViewById(R.id.tv_baidu_map);
        baiduText.setOnClickListener(new PopWindowClickListener());
        //显示窗口
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(view, w, h);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);
        // Closed by the back key or an outside touch, the popup releases the stored request too.
        popupWindow.setOnDismissListener(MapCoordinateConvert::cancellationBinding);
        // The title bar provides the window the popup is attached to, so it must be attached when
        // this runs.
        popupWindow.showAtLocation(mTitleBar, Gravity.BOTTOM, 0, 0);  //这里是位置显示方式,在屏幕的底部
    }

    /**
     * Each option gets its own instance, and the click is routed by the id of the view.
     */
    public static class PopWindowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_gaode_map:
                    geoCoding();
                    break;
                case R.id.tv_cancel:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // The dismiss listener has already cleared the fields, and this call clears
                    // them a second time without effect.
                    cancellationBinding();
                    break;
                case R.id.tv_baidu_map:
                    openBaidu();
                    break;
            }
        }
    }

    /**
     * Called when the user picks Gaode in the popup.
     */
    public interface CallBackListener {
        void onCallback();
    }
}
