package com.jalnevan.shopping.model.entity;

import java.io.Serializable;

/**
 * 支付宝支付配置: only its presence is checked.
 */
public class AlipayConfigEntity implements Serializable {

	private static final long serialVersionUID = 1L;

}
