package com.drabetro.cloud.entities;

//刷新数据事件
public class RefreshDataEventBus {
}
