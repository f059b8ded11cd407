package com.jalnevan.shopping.model.entity;

/**
 * Base of AppNavBarEntity. It declares nothing.
 */
public class PushEntity {

}
