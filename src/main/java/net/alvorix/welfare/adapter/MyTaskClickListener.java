/*
 * On a click, fetches every installed package through the adapter's context and shows a short
 * toast when a fixed package name is absent.
 */
package net.alvorix.welfare.adapter;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Toast;

import java.util.List;

class MyTaskClickListener implements View.OnClickListener {

	final MyTaskAdapter adapter;

	MyTaskClickListener(MyTaskAdapter mytaskadapter) {
		adapter = mytaskadapter;
	}

	@Override
	public void onClick(View view) {
	final String pkg = "cn.uhongbao.uhb";
	List<PackageInfo> pis = adapter.context.getPackageManager().getInstalledPackages(0);
	// Matching is a substring search on the list's string form, so any entry whose text contains
	// the name counts as present.
	String appinfo = pis.toString();
	if(!appinfo.contains(pkg)){
	Toast.makeText(adapter.context, "没有.", Toast.LENGTH_SHORT).show();
	}
	}

}
