/*
 * Shows short toasts with the application context. Before Android P one Toast is reused, so a new
 * message replaces the text of the current one instead of queueing. From P on, every call creates
 * a new Toast.
 */
package com.qk.base.util;

import android.os.Build;
import android.widget.Toast;

import com.qk.base.QkApplication;

/**
 * 用来处理Toast，防止同一时间弹出多个Toast
 */
public class ToastUtils
{

	private static Toast mToast;

	private ToastUtils()
	{
	}

	public static void shortShow(String msg)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			Toast.makeText(QkApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
		}
		else
		{
			if (mToast == null)
			{
				mToast = Toast.makeText(QkApplication.getContext(), msg, Toast.LENGTH_SHORT);
			}
			else
			{
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setText(msg);
			}
			mToast.show();
		}
	}

	public static void showText(String copyText)
	{
	}
}
