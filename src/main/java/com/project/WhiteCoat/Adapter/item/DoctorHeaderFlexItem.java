/*
 * Shows a doctor's profile header, with avatar, name, clinic, visit count and languages, as a
 * single FlexibleAdapter row. The adapter inflates item_doctor_profile_header and builds a
 * ViewHolder whose views ButterKnife fills. bindViewHolder then hands the stored DoctorInfo to the
 * holder's onBind, which formats and writes each field.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.item.profile.ProfileItem;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.data.Language;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class DoctorHeaderFlexItem extends AbstractFlexibleItem<DoctorHeaderFlexItem.ViewHolder> {


    /**
     * The doctor shown in the header, set once in the constructor and reused on every bind.
     */
    DoctorInfo doctorInfo;

    public DoctorHeaderFlexItem(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ProfileItem) {
            return false;

        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_doctor_profile_header;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }


    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                               ViewHolder holder,
                               int position,
                               List<Object> payloads) {

        // All formatting is done in the holder, so this item only passes its DoctorInfo along.
        holder.onBind(doctorInfo);

    }


    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.imv_avatar)
        ImageView imvAvatr;


        @BindView(R.id.tv_doctor_name)
        TextView tvDoctorName;

        @BindView(R.id.tv_clinic)
        TextView tvClinic;


        @BindView(R.id.tv_consult_time)
        PrimaryText tvConsultTime;


        @BindView(R.id.tv_language)
        TextView tvLanguage;


        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);

        }

        /**
         * Writes every header field from doctorInfo. Each field is set on every call, including an
         * empty language line, so a reused holder shows no stale data.
         */
        public void onBind(DoctorInfo doctorInfo) {
            // Utility.loadImage receives the view's context, the photo, the target view, 20 and
            // the default_profile drawable.
            Utility.loadImage(getContentView().getContext(), doctorInfo.getProfilePhoto(), imvAvatr, 20, R.drawable.default_profile);
            tvDoctorName.setText(doctorInfo.getFullName());
            // The visit count is turned into a string and placed into text_consulted3, and the
            // result is set as HTML.
            tvConsultTime.setHtmlText(getContentView().getContext().getString(R.string.text_consulted3, "" + doctorInfo.getNoTimeOfVisit()));
            tvClinic.setText(doctorInfo.getCompanyName());
            // Stays empty when Utility.isNotEmpty rejects the list, which clears the language
            // text.
            String languageName = "";
            List<Language> languages = doctorInfo.getLanguages();
            if (Utility.isNotEmpty(languages)) {
                int size = languages.size();
                for (int i = 0; i < size; i++) {
                    String entry = ", ";
                    // The separator is dropped after the last entry. For example, English, Malay,
                    // Tamil gives "English, Malay, Tamil", and a single language gives just its
                    // name.
                    if (i == (size - 1)) {
                        entry = "";
                    }

                    languageName = languageName + languages.get(i).getLanguage() + entry;
                }
            }
            tvLanguage.setText(languageName);

        }
    }
}
