/*
 * Contract between a doctor list screen and its presenter. The view shows loading and refresh
 * states and receives a full or an appended doctor list. The presenter loads and pages doctors,
 * sets the country and filters, and exposes the selection model.
 */
package com.project.WhiteCoat.Fragment.select_doctor_indo;

import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.model.SelectDoctorModel;

import java.util.List;

public interface SelectDoctorIndoContact {
    interface View {
        void onLoading(boolean loading);

        void onShowRefresh(boolean refresh);

        void onLoadedDoctor(List<DoctorInfo> data);

        void onInsertDoctor(List<DoctorInfo> data);
    }

    interface Presenter {
        void onLoadDoctor(boolean showLoading);

        void setCountry(int countryId);

        void onLoadNextDoctor();

        SelectDoctorModel onGetSelectModel();

        List<DoctorInfo> getDoctors();

        void onUpdateFilter(int countryId, int languageId);
    }
}
