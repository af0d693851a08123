package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.util.jar.JarUtils;

/**
 * Stand-in for the Baidu navigation SDK's map control, which no registry serves: the map engine is
 * not rebuilt. Its host sets the zoom level (3 to 20); at level 18 one pixel is one meter, and each
 * level up halves that. The scale bar's distances step 1-2-5 from 10 m at level 20.
 */
public class MapController {

    private static final int[] SCALE_DISTANCES = {5000000, 2000000, 1000000, 500000, 200000, 100000,
            50000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10};
    private static final MapController instance = new MapController();
    private int zoomLevel = 18;

    public static MapController getInstance() {
        return instance;
    }

    public void setZoomLevel(int level) {
        zoomLevel = Math.max(3, Math.min(20, level));
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public int getScreenWidth() {
        return JarUtils.getResources().getDisplayMetrics().widthPixels;
    }

    public double getUnitsPerPixel() {
        return Math.pow(2, 18 - zoomLevel);
    }

    public static int getScaleDistance(int level) {
        return SCALE_DISTANCES[level - 3];
    }
}
