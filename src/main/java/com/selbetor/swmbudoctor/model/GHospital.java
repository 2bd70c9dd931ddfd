/*
 * A hospital entry for a picker. The picker label is the name field, returned unchanged even when
 * it is null.
 */
package com.selbetor.swmbudoctor.model;

import com.contrarywind.interfaces.IPickerViewData;

public class GHospital implements IPickerViewData{

    public String id;
    public String name;
    public String serverAddressH5;
    public String gatewayAddress;
    public String address;
    public int status;
    public String mobile;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
