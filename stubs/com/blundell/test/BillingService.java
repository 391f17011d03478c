// Stand-in for the in-app billing service: the store is not part of this project.
package com.blundell.test;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
