/*
 * Base dialog that fills a shared layout with a title, a message, an optional content layout and
 * two optional buttons. The constructors only store these values. onCreate binds the views, hides
 * the title and message when they are null, and inflates the content layout when its id is
 * non-negative. It then shows each button only if its text is set, calls onContentReady and makes
 * the dialog non-cancelable. Button clicks pass through onClick to onPositiveClick or
 * onNegativeClick, which subclasses override.
 */
package com.zallevia.mpclient.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallevia.mpclient.R;

/**
 * 所有服务器版提示框的基类
 */
public abstract class StyledDialog extends AlertDialog implements
		android.view.View.OnClickListener {

	/** 确认按钮 */
	private Button positiveButton = null;

	/** 取消按钮 */
	private Button negativeButton = null;

	/** 提示框正文 */
	private TextView messageView = null;

	private TextView titleView = null;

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

	protected Activity activity;

	/**
	 * 构造函数,通过传入文本内容，按钮内容，内容布局初始化
	 * 
	 * @param activity
	 *            上下文环境
	 * @param title
	 *            标题
	 * @param message
	 *            提示框文本内容
	 * @param contentLayoutId
	 *            Layout布局Id
	 */
	public StyledDialog(Activity activity, String title, String message,
			int contentLayoutId) {
		super(activity, R.style.DialogNoTitleBarNoMinWidth);

		this.activity = activity;
		this.title = title;
		this.message = message;
		this.contentLayoutId = contentLayoutId;
	}

	public StyledDialog(Activity activity, int titleId, int msgId) {
		// Both ids are resolved at once against the activity, so they must be valid string
		// resources; -1 means no custom content layout.
		this(activity, activity.getString(titleId), activity.getString(msgId),
				-1);
	}

	//没有message的情况
	public StyledDialog(Activity activity, String title, int contentLayoutId) {
		this(activity, title, null, contentLayoutId);
	}

	//没有contentLayoutId的情况
	public StyledDialog(Activity activity, String title, String message) {
		this(activity, title, message, -1);
	}

	/**
	 * 设置Dialog
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_base);

		positiveButton = (Button) this.findViewById(R.id.btn_positive);
		negativeButton = (Button) this.findViewById(R.id.btn_negative);
		contentContainer = (FrameLayout) this.findViewById(R.id.container);
		messageView = (TextView) this.findViewById(R.id.text);
		titleView = (TextView) this.findViewById(R.id.title);

		//按顺序初始化各个部件
		if (title != null)
			titleView.setText(title);
		// GONE rather than INVISIBLE, so a missing title takes no space in the layout.
		titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);

		if (message != null)
			messageView.setText(message);
		messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);

		// The -1 passed by the shorter constructors skips inflation, leaving the container's
		// visibility as the layout defines it.
		if (contentLayoutId >= 0) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(contentLayoutId, contentContainer);
			contentContainer.setVisibility(View.VISIBLE);
		}

		// A button appears only if its text was set before onCreate; calling setPositiveText later
		// changes the text but neither shows the button nor attaches the listener.
		if (positiveText != null) {
			positiveButton.setText(positiveText);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setOnClickListener(this);
		}

		if (negativeText != null) {
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setOnClickListener(this);
		}
		onContentReady();
		// Neither an outside touch nor the back key dismisses the dialog, so subclasses must
		// dismiss it from a click handler.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	/**
	 * Before onCreate this only stores the text for binding; afterwards it updates the view, but a
	 * message that started as null stays hidden.
	 */
	public final void setMessageText(String s) {
		message = s;
		if (messageView != null)
			messageView.setText(s);
	}

	public final void showReconnectFailed() {
		setMessageText(activity.getResources().getString(
				com.galvotix.dominoes.R.string.diag_con_reconnect_failed));
	}

	/**
	 * Runs at the end of view setup, after any content layout is inflated, so subclasses can look
	 * up their own views here.
	 */
	public void onContentReady() {

	}

	@Override
	public void onClick(View v) {
		if (v == positiveButton)
			onPositiveClick();
		if (v == negativeButton)
			onNegativeClick();
	}

	/**
	 * 点击确定后，可以由子类按需重载
	 */
	public void onPositiveClick() {
	}

	/**
	 * 点击放弃后，可以由子类按需重载
	 */
	public void onNegativeClick() {
	}

	/**
	 * 从一个字符串Id设置确认Button的内容
	 */
	public final void setMessageRes(int stringId) {
		setPositiveText(activity.getResources().getString(stringId));
	}

	/**
	 * 设置确认Button的内容
	 */
	public final void setPositiveText(String text) {
		positiveText = text;
		if (positiveButton != null)
			positiveButton.setText(text);
	}

	/**
	 * 从一个字符串Id设置取消Button的内容
	 * 
	 */
	public final void setPositiveTextRes(int stringId) {
		setNegativeText(activity.getResources().getString(stringId));
	}

	/**
	 * 设置取消Button的内容
	 * 
	 */
	public final void setNegativeText(String text) {
		negativeText = text;
		if (negativeButton != null)
			negativeButton.setText(text);
	}
}
