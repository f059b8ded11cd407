package com.jalnevan.shopping.model.entity;

/**
 * 管家添加的动态: sent as it is by ComDecoratedProtocol.myComHouseAdd.
 */
public class ComDecoratedEntity {

}
