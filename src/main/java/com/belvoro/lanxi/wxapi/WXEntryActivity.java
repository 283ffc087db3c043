/*
 * Re-exposes WXEntryActivity2 under this package and class name, inheriting its behaviour
 * unchanged.
 */
package com.belvoro.lanxi.wxapi;

import com.gartetor.weixin.WXEntryActivity2;

public class WXEntryActivity extends WXEntryActivity2 {

}
