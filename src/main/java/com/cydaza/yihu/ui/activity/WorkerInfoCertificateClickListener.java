/*
 * Opens the certificate page for a clicked certificate view. The view's tag must hold a
 * WorkerCertificate, which is passed under the key certificate to a root fragment that the
 * activity starts.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cydaza.yihu.model.WorkerCertificate;
import com.cydaza.yihu.ui.invoice.CertificateFragment;

class WorkerInfoCertificateClickListener implements View.OnClickListener {
	final WorkerInfoActivity activity;
	WorkerInfoCertificateClickListener(WorkerInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		WorkerCertificate certificate = (WorkerCertificate) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putSerializable("certificate", certificate);
		activity.startRootFragment(CertificateFragment.class.getName(), bundle);
	}

}
