// Stand-in for ActionBarSherlock (served only as an apklib): the menu type this app's activities receive; the app calls none of its members.
package com.actionbarsherlock.view;

public interface Menu {
}
