/*
 * Event wrapping a PlaceModel in a package-private field; other packages read it only through
 * getPlaceModel.
 */
package com.project.WhiteCoat.eventbus.event;

import com.project.WhiteCoat.module.location.model.PlaceModel;

public class LocationEvent {
    PlaceModel placeModel;

    public LocationEvent(PlaceModel placeModel){
        this.placeModel = placeModel;
    }

    public PlaceModel getPlaceModel() {
        return placeModel;
    }
}
