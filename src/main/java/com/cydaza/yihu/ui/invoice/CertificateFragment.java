/*
 * Shows one worker certificate as a full-screen image. The certificate object arrives in the
 * argument bundle under "certificate", and view creation loads its credential URL with Glide and
 * uses its type as the title, so arguments must be set before the view is created.
 */
package com.cydaza.yihu.ui.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.WorkerCertificate;
import com.cydaza.yihu.ui.base.BaseFragment;

public class CertificateFragment extends BaseFragment {
    private WorkerCertificate certificate;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Setup runs only when the base class hands back no view. A returned view is reused as is,
        // so the image is not loaded again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_fullscreen_image, null);
            this.imageView = (ImageView) rootView.findViewById(R.id.image_view);
            // Glide crops the image to fill the view and shows the default profile drawable until
            // the load completes.
            Glide.with(getActivity())
                    .load(certificate.getCredential_url())
                    .centerCrop()
                    .placeholder(R.drawable.default_profile_image)
                    .into(imageView);
            setTitleText(certificate.getType());
            setBackButton();
        }
        return this.rootView;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        this.certificate = (WorkerCertificate) bundle.getSerializable("certificate");
    }
}
