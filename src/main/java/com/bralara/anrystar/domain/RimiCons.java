/*
 * Stores a Context given at construction and defines integer mode constants for language, font
 * size and theme.
 */
package com.bralara.anrystar.domain;

import android.content.Context;

 /** 
 * 此类作为生成实例，用于存放全局变量     
 */  
public class RimiCons {
	private Context context;
	 
    private static RimiCons filter;  
    private int filterModel = 1;
    
    /**
     * The groups reuse values: MODE_CH equals MODE_BIGER and MODE_EN equals MODE_DEFAULT, so a
     * value only means something within its own group.
     */
    public static final int MODE_CH = 1;
    public static final int MODE_EN = 0;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_BIGER = 1;
    public static final int MODE_BIGGER = 2;
    
    public static final int MODE_DEFAULT_THEME = 0;
    public static final int MODE_THEME_BLACK = 1;

    public static final int MODE_THEME_BLUE = 2;

    
    /** 
    * 构造方法 
    */  
    public RimiCons(Context context) {  
    this.context = context;  
    }     

}
