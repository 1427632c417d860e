/*
 * Holds the three payment code strings and maps a code to its info text array and to its bank icon
 * resource. Both lookups fall back to the BCA resources for codes they do not list.
 */
package com.project.WhiteCoat.Adapter.item.paymentMethod;

import android.content.Context;

import com.project.WhiteCoat.R;

public class PaymentInfoModel {
    public static final String BCA_VIRTUAL_ACCOUNT_ID = "bcava";
    public static final String BCA_TRANSFER = "bcatransfer";
    public static final String PERMATAVA = "permatava";

    public static String[] getPaymentInfo(Context context, String paymentCode) {
        switch (paymentCode) {
            case BCA_TRANSFER:
                return context.getResources().getStringArray(R.array.bca_transfer_info);
            case BCA_VIRTUAL_ACCOUNT_ID:
                return context.getResources().getStringArray(R.array.bca_virtual_info);
            case PERMATAVA:
                return context.getResources().getStringArray(R.array.permata_virtual_info);

            default:
                // Unknown codes get the BCA transfer info; a null code throws
                // NullPointerException.
                return context.getResources().getStringArray(R.array.bca_transfer_info);
        }
    }


    public static int getDrawbleIdByMethodId(String paymentCode){
        switch (paymentCode){
            // Only the Permata code has its own icon; both BCA codes use the BCA icon.
            case PERMATAVA:
                return R.drawable.ic_permata_bank;

            default:
                return R.drawable.ic_bca_bank;
        }
    }
}
