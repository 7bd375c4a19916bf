package com.zalsania.common;

/**
 * 普通常量
 */
public class OrdinaryCommonDefines
{
    // 搭配的喜欢类型 (the item type of a collocation in execItemLike)
    public static final int COLLOCATION_TYPE_ID = 1;
}
