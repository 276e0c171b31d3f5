package com.pelvevia.baby.activity.discover;

import com.pelvevia.baby.activity.record.DietRecordActivity;

/**
 * 记录饮食的旧名字：食材库记录饮食模式把选中的食物交回给它。现在就是饮食记录页。
 */
public class RecordDietActivity extends DietRecordActivity {
}
