/*
 * Carries whether an emergency page should be shown, the message for it and the page to redirect
 * to; it is Serializable so it can be passed whole, and each value can be changed after
 * construction.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

public class EmergencyInfo implements Serializable {
    private boolean isNeedToShowEmergencyPage;
    private String emergencyMessage;
    private String emergencyRedirectPage;

    /**
     * There is no no-argument constructor, so all three values must be given up front; the strings
     * are stored as passed, null included.
     */
    public EmergencyInfo(boolean isNeedToShowEmergencyPage, String emergencyMessage, String emergencyRedirectPage) {
        this.isNeedToShowEmergencyPage = isNeedToShowEmergencyPage;
        this.emergencyMessage = emergencyMessage;
        this.emergencyRedirectPage = emergencyRedirectPage;
    }

    public boolean isNeedToShowEmergencyPage() {
        return isNeedToShowEmergencyPage;
    }

    public void setNeedToShowEmergencyPage(boolean needToShowEmergencyPage) {
        isNeedToShowEmergencyPage = needToShowEmergencyPage;
    }

    public String getEmergencyMessage() {
        return emergencyMessage;
    }

    public void setEmergencyMessage(String emergencyMessage) {
        this.emergencyMessage = emergencyMessage;
    }

    public String getEmergencyRedirectPage() {
        return emergencyRedirectPage;
    }

    public void setEmergencyRedirectPage(String emergencyRedirectPage) {
        this.emergencyRedirectPage = emergencyRedirectPage;
    }
}
