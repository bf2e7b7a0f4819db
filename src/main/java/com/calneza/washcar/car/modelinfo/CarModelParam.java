/*
 * Builds the model-list request for one brand, sending the brand id as vbtid together with the
 * given row and size. CarModelInfoActivity passes row 0 and size 30.
 */
package com.calneza.washcar.car.modelinfo;

import com.calneza.washcar.base.request.WashRequestParam;

public class CarModelParam extends WashRequestParam {
    public CarModelParam(int row, int size, long vbTid){
        addParam("vbtid",vbTid);
        addParam("row",row);
        addParam("size",size);
    }
}
