/*
 * Pairs a view that receives appointment lists and refresh-state changes with a presenter that
 * starts a fresh load or asks for the next page.
 */
package com.project.WhiteCoat.Fragment.appointment;

import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryInfo;

import java.util.List;

public interface AppointmentContact {

    interface View {

        void onLoadedAppointment(List<AppointmentHistoryInfo> appointmentHistoryInfo);

        void onLoadedNextAppointment(List<AppointmentHistoryInfo> appointmentHistoryInfo);

        void onShowRefresh(boolean visible);
    }


    interface Presenter {

        void onLoadAppointment();

        void onLoadNextAppointment();

    }



}
