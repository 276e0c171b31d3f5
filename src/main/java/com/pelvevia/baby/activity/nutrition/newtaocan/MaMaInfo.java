/*
 * Serializable type that declares only its version id and holds no data.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import java.io.Serializable;

/**
 * 套餐详情中的妈妈评价（TaoCanInfo.mama_bbs 的元素）。
 */
public class MaMaInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
