/*
 * Callbacks for the subscription screen: rerun the profile check and clear pushed fragments.
 */
package com.project.WhiteCoat.activities.citi_family_programme;

public interface CitiSubscriptionContact {
    void onCheckSubscriptionProfile();
    void removeAllFagment();
}
