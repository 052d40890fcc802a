package com.qk.zjgd.bean;

import com.qk.base.bean.Page;

/**
 * One page of the live list (readyList): pageTotal and the lives in data.
 */
public class LiveListData extends Page<ActivityResponse> {
}
