/*
 * Serializable base class for entities, holding only a fixed serialVersionUID.
 */
package com.garteno.common;

import java.io.Serializable;

/**
 * Entity 实体类基类
 *
 */
public class TABaseEntity implements Serializable {
	private static final long serialVersionUID = -7995717179024306707L;
}
