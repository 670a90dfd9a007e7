/*
 * Background thread that downloads the city database to the owner's path, then sets
 * CityDatabase.state to 1 when downloadFile returns 1 or -1, and to -1 otherwise.
 */
package com.welrovan.ilauncher.new_.data;

import com.welrovan.ilauncher.new_.utils.HttpUtil;

class DatabaseCopyTask extends Thread {
	final CityDatabase owner;
	final String dbPath ; 

	DatabaseCopyTask(CityDatabase owner , String dbPath) {
		this.owner = owner;
		this.dbPath = dbPath ;
	}

	@Override
	public void run() {
		String outFile = owner.getDatabasePath();
		int ret = HttpUtil.downloadFile(
				dbPath, outFile);
		if (ret == 1 || ret == -1) {
			CityDatabase.state = 1;
		} else {
			CityDatabase.state = -1;
		}
	}
}
