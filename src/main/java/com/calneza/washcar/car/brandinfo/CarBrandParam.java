/*
 * Builds a paged brand request: "row" carries the start offset and "size" the limit.
 */
package com.calneza.washcar.car.brandinfo;

import com.calneza.washcar.base.request.WashRequestParam;

public class CarBrandParam extends WashRequestParam {

    public CarBrandParam(int start, int limit) {
        addParam("row", start);
        addParam("size", limit);
    }
}
