/*
 * Event holding one AddressInfo in a public field, set directly from the constructor argument.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.AddressInfo;

public class SelectAddressEvent {
    public AddressInfo addressInfo;

    public SelectAddressEvent(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }
}
