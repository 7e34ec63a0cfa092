/*
 * Callback that receives the letter string the finger is now over.
 */
package com.obvalio.chezhu.widget;

/**
 * 字母侧边栏的回调：手指移到某个字母上时调用
 */
public interface SideBarListener {

	void onLetterChanged(String letter);
}
