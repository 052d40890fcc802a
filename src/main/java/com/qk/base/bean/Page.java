/*
 * Paging holder whose counters default to page 1, size 10, one page, zero items.
 */
package com.qk.base.bean;

import java.util.List;

import lombok.Data;

@Data
public class Page<T> {
    private int pageIndex = 1; //当前页
    private int pageSize = 10;//每页显示的条数
    private int pageTotal = 1;//总页数
    private int amount = 0;//总条数
    private List<T> data;//返回的数据源
}
