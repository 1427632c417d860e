/*
 * Receives the profile fetched by the forward-to-AIA action; it keeps the pager, but onNext does
 * nothing.
 */
package com.project.WhiteCoat.Adapter;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.network.SubscriberImpl;

class ProfileInfoSubscriber extends SubscriberImpl<ProfileInfo2> {

    final MedicalDocumentViewPager pager;

    ProfileInfoSubscriber(MedicalDocumentViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onNext(ProfileInfo2 profileInfo2) {

    }
}
