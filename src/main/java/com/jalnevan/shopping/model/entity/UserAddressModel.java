package com.jalnevan.shopping.model.entity;

/**
 * Type of PayOrderStateEntity.userAddress. It declares nothing.
 */
public class UserAddressModel {

}
