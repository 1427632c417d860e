/*
 * Builds a titled list of payment instruction steps for one payment code, pairing a string
 * resource title with a string array resource of steps. getHowToPay maps the code constants
 * inherited from PaymentInfoModel to one of three builders, and the getters then expose the title
 * and steps for display.
 */
package com.project.WhiteCoat.Adapter.item.howToPay;

import android.content.Context;

import com.project.WhiteCoat.Adapter.item.paymentMethod.PaymentInfoModel;
import com.project.WhiteCoat.R;

/**
 * Extends PaymentInfoModel so the code constants and its static helpers can also be reached
 * through this class name.
 */
public class HowToPayModel extends PaymentInfoModel {
    String paymentTitle;
    String[] data;

    public HowToPayModel(String paymentTitle, String[] data) {
        this.paymentTitle = paymentTitle;
        this.data = data;
    }

    public static HowToPayModel getHowToPay(Context context, String paymentCode) {
        // Any code other than the three constants, for example "xyz", falls back to the BCA
        // transfer instructions; a null code throws NullPointerException from the string switch.
        switch (paymentCode) {
            case BCA_TRANSFER:
                return getBCA_Transer(context);
            case BCA_VIRTUAL_ACCOUNT_ID:
                return getBCA_Virtual(context);
            case PERMATAVA:
                return getPermataVirtual(context);
            default:
                return getBCA_Transer(context);
        }
    }

    public static HowToPayModel getBCA_Transer(Context context) {
        String[] bca_transfer = context.getResources().getStringArray(R.array.bca_transfer_instruction);
        return new HowToPayModel(context.getString(R.string.bca_transfer), bca_transfer);
    }

    public static HowToPayModel getBCA_Virtual(Context context) {
        String[] bca_virtual = context.getResources().getStringArray(R.array.bca_virtual_instruction);
        return new HowToPayModel(context.getString(R.string.bca_virtual_account), bca_virtual);
    }

    public static HowToPayModel getPermataVirtual(Context context) {
        String[] permata_virtual = context.getResources().getStringArray(R.array.permata_virtual_instruction);
        return new HowToPayModel(context.getString(R.string.permata_virtual_account), permata_virtual);
    }

    public String getPaymentTitle() {
        return paymentTitle;
    }

    public String[] getData() {
        return data;
    }
}
