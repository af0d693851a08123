package com.baidu.navisdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK's route plan, which no registry serves: the SDK is not
 * rebuilt; its host puts the route's nodes here (start, via nodes, destination).
 */
public class RoutePlanModel {

    public static List<Object> sNavNodeList = new ArrayList<Object>();
}
