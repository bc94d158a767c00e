/*
 * Holds the styling and scale settings for a line chart: text sizes and colours, chart margins,
 * line and dot look, a style number, grid row and column counts, and a lower and upper bound.
 * Pixel sizes come from ScreenUtil.sp2px, so they scale with the device's font density.
 * ConfigBuilder fills in a single Config and hands it back from build().
 */
package com.nornenix.lifecalendar.view.weather;

import android.graphics.Color;

import com.nornenix.riliframwork.utils.ScreenUtil;

public class Config {
    public int rowTextSize = ScreenUtil.sp2px(12);
    public int rowTextColor = Color.WHITE;
    public int columnTextSize = ScreenUtil.sp2px(12);
    public int columnTextColor = Color.WHITE;
    
    public int chartMarginLeft = ScreenUtil.sp2px(30);
    public int chartMarginTop = ScreenUtil.sp2px(10);
    public int chartMarginRight = ScreenUtil.sp2px(0);
    public int chartMarginButtom = ScreenUtil.sp2px(30);
    
    public int lineColor = Color.RED;
    public int dotColor = Color.RED;
    public int lineWidth = ScreenUtil.sp2px(3);
    public int dotRadius = ScreenUtil.sp2px(5);
    
    /**
     * A plain number that nothing in this class interprets; its default is 0.
     */
    public int chartStyle = 0;
    
    public int rowCount = 6;
    public int columnCount = 10;
    /**
     * The lower and upper bounds default to 0 and 100. Nothing here checks that the lower one
     * stays below the upper one.
     */
    public int belowRowNum = 0;
    public int topRowNum = 100;
    
    /**
     * Has setters only for line and dot colour, line width, style, row and column counts and the
     * two bounds. Text settings, margins and dot radius keep their defaults unless the public
     * fields are set directly.
     */
    public static class ConfigBuilder{
        /**
         * Every setter changes this one instance, so calling a setter after build() also changes
         * the Config that was already returned.
         */
        Config config = new Config();
        
        public ConfigBuilder setLineColor(int lineColor){
            config.lineColor = lineColor;
            return this;
        }
        
        public ConfigBuilder setDotColor(int dotColor){
            config.dotColor = dotColor;
            return this;
        }
        
        public ConfigBuilder setLineWidth(int lineWidth){
            config.lineWidth = lineWidth;
            return this;
        }
        
        public ConfigBuilder setChartStyle(int chartStyle){
            config.chartStyle = chartStyle;
            return this;
        }
        
        public ConfigBuilder setRowCount(int rowCount){
            config.rowCount = rowCount;
            return this;
        }
        
        public ConfigBuilder setColumnCount(int columnCount){
            config.columnCount = columnCount;
            return this;
        }
        
        public ConfigBuilder setBelowRowNum(int belowRowNum){
            config.belowRowNum = belowRowNum;
            return this;
        }
        
        public ConfigBuilder setTopRowNum(int topRowNum){
            config.topRowNum = topRowNum;
            return this;
        }
        
        public Config build(){
            return config;
        }
        
    }

}
