package com.syronor.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * 
 * 所有Sip Activity的基类 通过判断SipCoreManager实例是否存在来决定是否继续用户界面的逻辑
 */
public class SipGenericActivity extends Activity {

	/**
	 * 说明: Activity 创建事件处理
	 * 
	 * @param savedInstanceState
	 *            : 当时的状态保存[没有使用]
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a SipCoreManager instance the activity finishes, but a subclass's onCreate still
		// runs after this returns.
		if (!SipCoreManager.isInstanciated()) {
			finish();
			return;
		}
	}
}
