/*
 * Single callback that receives a result object, two integer codes and an untyped view holder.
 */
package com.project.WhiteCoat.Connection;

public interface PopupCallback {
    public void callBackPopup(Object json, int result, int method, Object viewHolder);
}
