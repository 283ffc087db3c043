package com.gartetor.ui;

/** 排行页的横幅（BestLibsRankingFragment只声明了它的字段）。 */
public class BannerHelper {
}
