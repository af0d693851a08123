package com.baidu.navisdk.ui.routeguide.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK's store of the nodes a broken-off navigation continues to,
 * which no registry serves: the SDK is not rebuilt; this one keeps them in memory.
 */
public class ContinueNaviHistoryHelper {

    private static ContinueNaviHistoryHelper instance;
    private final List<Object> histories = new ArrayList<Object>();

    public static synchronized ContinueNaviHistoryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ContinueNaviHistoryHelper();
        }
        return instance;
    }

    public synchronized void clearAllHistories() {
        histories.clear();
    }

    public synchronized void addHistory(Object node) {
        histories.add(node);
    }
}
