/*
 * Activity-based dialog base holding button, text and layout fields; only its click handling is
 * implemented, ending the activity on any click.
 */
package com.zallevia.mpclient.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallevia.mpclient.activity.ServerActivity;

public abstract class StyledServerActivityDialog extends ServerActivity
		implements android.view.View.OnClickListener {

	//自定义参数的键值
	private static String titleKey = "title", btnPosKey = "btn_pos",
			btnNegKey = "btn_neg", layIdKey = "lay_id";

	/** 确认按钮 */
	private Button positiveButton = null;

	/** 取消按钮 */
	private Button negativeButton = null;

	/** 提示框标题 */
	private TextView titleView = null;

	/** 提示框正文 */
	private TextView messageView = null;

	/** 提示框主体内容布局 */
	private FrameLayout contentContainer = null;

	/** 内容布局ID */
	private int contentLayoutId = -1;

	/** 标题 */
	private String title = null;

	/** 提示框文本内容 */
	private String message = null;

	/** 确认按钮文本内容 */
	private String positiveText = null;

	/** 取消按钮文本内容 */
	private String negativeText = null;

	@Override
	public void onClick(View v) {
		// Only the positive button sets RESULT_OK; every other click, including the negative
		// button, finishes without setting a result.
		if (v == positiveButton)
			setResult(RESULT_OK);
		if (v == negativeButton) {
		}
		finish();
	}
}
