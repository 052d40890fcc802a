package com.qk.zjgd.bean;

/**
 * Has no accessors, so its fields can be reached only through reflection.
 */
public class QKLocation {
    private String name;//名字
    private double latitude;//纬度
    private double longitude;//经度
    private String code;//区号
    private String country;//国家
    private String province;//省
    private String city;//市
    private String district;//区
}
