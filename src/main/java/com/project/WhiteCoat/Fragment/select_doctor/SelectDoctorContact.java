/*
 * Defines the contract between the doctor-list screen and its presenter. The presenter loads,
 * filters and pages doctors, and answers through the view's callbacks for loading, refresh, a full
 * list and appended doctors.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.model.SelectDoctorModel;

import java.util.List;

public interface SelectDoctorContact {
    public interface Presenter {
        void onLoadDoctor(boolean refresh);
        void onUpdateFilter(int orderBy, int viewBy);
        void onLoadNextDoctor();
        SelectDoctorModel onGetSelectModel();
        List<DoctorInfo> getDoctors();
    }

    public interface View {
        void onLoading(boolean isLoading);
        void onLoadedDoctor(List<DoctorInfo> doctors);
        void onInsertDoctor(List<DoctorInfo> doctors);
        void onShowRefresh(boolean isShow);
    }
}
