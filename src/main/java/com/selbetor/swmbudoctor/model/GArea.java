/*
 * An area node for picker views. children holds nested areas, which forms a tree, and the picker
 * shows name.
 */
package com.selbetor.swmbudoctor.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class GArea implements IPickerViewData {

    public String id;
    public String code;
    public String name;
    public int status;
    public int sortId;
    public String parentId;
    public String createId;
    public String createTime;
    public String modifyId;
    public String modifyTime;
    public List<GArea> children;

    @Override
    public String getPickerViewText() {
        // Returns name as is, even when it is null.
        return name;
    }
}
