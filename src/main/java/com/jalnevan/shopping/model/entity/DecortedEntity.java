/*
 * Declares no members, so an instance holds exactly what IdEntity holds, under a separate type.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;

public class DecortedEntity extends IdEntity {

}
