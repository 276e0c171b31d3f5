package com.pelvevia.baby.activity.discover;

/**
 * 糖妈妈入口（问卷完成后）：就是 SugarmamaActivity 的每日血糖日记，在此换用新名字。
 */
public class SugarmamaNewActivity extends SugarmamaActivity {
}
