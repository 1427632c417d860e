/*
 * Shows a list of specialisations for the user to choose from, headed by an item that carries the
 * profile's full name. The fragment must be created through newInstance, which stores the
 * SymptomListener that every later step reads. When the view is created, onUISetup builds the
 * adapter with the header, then onLoadData requests specialisations from NetworkService and
 * appends one item per entry. Tapping an item hands the chosen Specialisation to the listener and
 * asks it to move to the next page.
 */
package com.project.WhiteCoat.Fragment.select_specialist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.SpecialistFlexItem;
import com.project.WhiteCoat.Adapter.item.SpecialistHeaderFlexItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.specialist.Specialisation;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class SelectSpecialist extends BaseFragmentNew {

    @BindView(R.id.rcv_specialist)
    RecyclerView rcvSpecialist;

    FlexibleAdapter<AbstractFlexibleItem> adapter;
    SymptomContact.SymptomListener symptomListener;

    /**
     * Stores the listener directly on the instance, and onUISetup dereferences it, so the fragment
     * has to be built through this method.
     */
    public static SelectSpecialist newInstance(SymptomContact.SymptomListener listener) {
        SelectSpecialist selectSpecialist = new SelectSpecialist();
        selectSpecialist.symptomListener = listener;
        return selectSpecialist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onUISetup must run first because the network callback in onLoadData adds items to the
        // adapter that onUISetup creates.
        onUISetup();
        onLoadData();
    }

    @Override
    public void onResume() {
        super.onResume( );

        // Set on every resume, so the toolbar shows this screen's title and close icon again when
        // the user comes back to it.
        setToolbarTitle(getString(R.string.select_specialisation));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    private void onUISetup(){
        ProfileInfo2 profileInfo = symptomListener.getProfile();
        // The header is added first, so the loaded specialisations are appended after it.
        adapter = new FlexibleAdapter<>(new ArrayList<>());
        adapter.addItem(new SpecialistHeaderFlexItem(profileInfo.getFullName()));
        rcvSpecialist.setAdapter(adapter);
    }

    private void onLoadData(){
        // The loading indicator is shown on subscribe and hidden on termination (completion or
        // error) and also on unsubscribe, so it is cleared however the request ends.
        NetworkService.getSpecilisation()
                .doOnSubscribe(()->toggleLoading(true))
                .doOnTerminate(()-> toggleLoading(false))
                .doOnUnsubscribe(()-> toggleLoading(false))
                .subscribe(new SubscriberImpl<List<Specialisation>>(){
                    @Override
                    public void onNext(List<Specialisation> specialisations) {
                        super.onNext(specialisations);
                        for (int index = 0; index< specialisations.size() ; index++) {
                            // The boolean is true only for the tenth entry (index 9); with nine or
                            // fewer specialisations no item receives it.
                            adapter.addItem(new SpecialistFlexItem(specialisations.get(index), index == 9, specialisation -> {
                                symptomListener.setSpecialisation(specialisation);
                                symptomListener.onGoNextPage();
                            }));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    protected int getFragmentLayoutId() {
        // Layout resource for this fragment's view; it must contain the rcv_specialist
        // RecyclerView bound above.
        return R.layout.fragment_select_specialist;
    }
}
