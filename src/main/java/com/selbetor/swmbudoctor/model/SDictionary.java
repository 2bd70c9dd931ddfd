/*
 * A dictionary entry for pickers, with a local isSelect flag that starts as false.
 */
package com.selbetor.swmbudoctor.model;

import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class SDictionary implements IPickerViewData, Serializable{

    public String name;
    public int sortId;
    public String value;


    //自定义属性
    public boolean isSelect = false;

    @Override
    public String getPickerViewText() {
        // A null or empty name shows as an empty string, so the picker never gets null.
        return TextUtils.isEmpty(name) ? "" : name;
    }
}
