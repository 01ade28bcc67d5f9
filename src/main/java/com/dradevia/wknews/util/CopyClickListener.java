/*
 * Click handler for the share sheet's copy-link button: passes the stored url and context to
 * AppUtils.copyText, then shows a toast.
 */
package com.dradevia.wknews.util;

import android.content.Context;
import android.view.View;

class CopyClickListener  implements View.OnClickListener {
	final ShareHelper outer;
	final String url;
	final Context context;

	CopyClickListener(ShareHelper outer,String url,Context context) {
		this.outer = outer;
		this.url = url;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		AppUtils.copyText(url, context);
		ToastUtil.show("复制成功");
	}
}
